package com.lannovan.ebookreader.utils.viewbindingdelegate

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A delegate that gives the view binding of its owner.
 */
interface ViewBindingProperty<in R : Any, T : ViewBinding> : ReadOnlyProperty<R, T>

/**
 * Binds on first access while the fragment has a view, keeps the binding until that view is
 * destroyed, and binds again for the next view.
 */
class FragmentViewBindingProperty<in F : Fragment, T : ViewBinding>(
    private val viewBinder: (F) -> T
) : ViewBindingProperty<F, T> {
    private var viewBinding: T? = null

    override fun getValue(thisRef: F, property: KProperty<*>): T {
        viewBinding?.let { return it }
        val binding = viewBinder(thisRef)
        if (thisRef.viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return binding
        thisRef.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                viewBinding = null
            }
        })
        viewBinding = binding
        return binding
    }
}
