/*
 * Forwards each load-more request to the discounted feed. It stores the page on the fragment
 * first, then fetches that same page number.
 */
package uz.hilal.ebook.ui.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.utils.EndlessRecyclerViewScrollListener

class DiscountScrollListener(
    manager: LinearLayoutManager,
    private val fragment:HomeFragment
) : EndlessRecyclerViewScrollListener(manager) {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
        fragment.discountedPage = page
        fragment.getDiscountedFeed(page)
    }
}
