/*
 * Hides the home fragment's collapsing header and the bottom bar on onStart and restores both on
 * onStop. It reaches the header through binding, not the nullable collapsing property.
 */
package uz.hilal.ebook.ui.home

import android.view.View
import uz.hilal.ebook.ui.HideCollapsing

class AuthorCollapsingListener(
    private val fragment:HomeFragment
):HideCollapsing {
    override fun onStart() {
        fragment.binding.collapsing.visibility = View.GONE
        fragment.mainListener?.hideBottomBar(View.GONE)
    }

    override fun onStop() {
        fragment.binding.collapsing.visibility = View.VISIBLE
        fragment.mainListener?.hideBottomBar(View.VISIBLE)
    }
}
