/*
 * Builds an activity's view binding lazily, once per activity, under a lock, when first read.
 */
package com.lannovan.ebookreader.utils.viewbindingdelegate

import android.view.LayoutInflater
import androidx.core.app.ComponentActivity
import androidx.viewbinding.ViewBinding

inline fun <T : ViewBinding> ComponentActivity.viewBindingActivity(
    crossinline bindingInflater: (LayoutInflater) -> T,
    setContentView: Boolean = false
) = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    bindingInflater.invoke(layoutInflater).apply {
        // The binding's root becomes the content view only on request; by default the caller sets
        // it.
        if (setContentView) {
            setContentView(root)
        }
    }
}
