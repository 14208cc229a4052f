@file:JvmName("ReflectionFragmentViewBindings")

package com.lannovan.ebookreader.utils.viewbindingdelegate

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * The other overloads route through this one; their binders call requireView, which throws
 * IllegalStateException when the fragment has no view.
 */
fun <F : Fragment, T : ViewBinding> Fragment.viewBindingFragment(viewBinder: (F) -> T): ViewBindingProperty<F, T> =
    FragmentViewBindingProperty(viewBinder)

// Binds the view returned by viewProvider (the fragment's root view by default)
fun <F : Fragment, T : ViewBinding> Fragment.viewBindingFragment(
    vbFactory: (View) -> T,
    viewProvider: (F) -> View = Fragment::requireView
): ViewBindingProperty<F, T> =
    viewBindingFragment { fragment: F -> vbFactory(viewProvider(fragment)) }

// Binds the view with the given id inside the fragment's root view
inline fun <T : ViewBinding> Fragment.viewBindingFragment(
    crossinline vbFactory: (View) -> T,
    viewBindingRootId: Int
): ViewBindingProperty<Fragment, T> =
    viewBindingFragment { fragment: Fragment ->
        vbFactory(fragment.requireView().findViewById(viewBindingRootId))
    }
