/*
 * Implements AuthorsFragment.Listener: onstart hides the collapsing header and the bottom bar, and
 * onstop makes both visible again.
 */
package uz.hilal.ebook.ui.home

import android.view.View

class AuthorsHideListener(
    private val fragment:HomeFragment
) : AuthorsFragment.Listener {
    override fun onstart() {
        fragment.binding.collapsing.visibility = View.GONE
        fragment.mainListener?.hideBottomBar(View.GONE)
    }

    override fun onstop() {
        fragment.binding.collapsing.visibility = View.VISIBLE
        fragment.mainListener?.hideBottomBar(View.VISIBLE)
    }
}
