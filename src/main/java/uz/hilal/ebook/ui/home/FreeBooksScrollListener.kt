/*
 * Forwards each load-more request to the free-books feed. It records the page on the fragment,
 * then calls getFreeFeed with that page.
 */
package uz.hilal.ebook.ui.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.utils.EndlessRecyclerViewScrollListener

class FreeBooksScrollListener(
    manager: LinearLayoutManager,
    private val fragment:HomeFragment
) : EndlessRecyclerViewScrollListener(manager) {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
        fragment.freeBooksPage = page
        fragment.getFreeFeed(page)
    }
}
