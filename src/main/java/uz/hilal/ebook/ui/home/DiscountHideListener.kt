/*
 * Hides the collapsing view and the bottom bar on onStart and shows them on onStop. Each ?. call
 * skips its step when collapsing or mainListener is null.
 */
package uz.hilal.ebook.ui.home

import android.view.View
import uz.hilal.ebook.ui.HideCollapsing

class DiscountHideListener(
    private val fragment:HomeFragment
) : HideCollapsing {
    override fun onStart() {
        fragment.collapsing?.visibility = View.GONE
        fragment.mainListener?.hideBottomBar(View.GONE)
    }

    override fun onStop() {
        fragment.collapsing?.visibility = View.VISIBLE
        fragment.mainListener?.hideBottomBar(View.VISIBLE)
    }
}
