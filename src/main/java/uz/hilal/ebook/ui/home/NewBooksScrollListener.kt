/*
 * Forwards each load-more request to the new-books source. It records the page on the fragment,
 * then passes that page to getNewBooksFromDb.
 */
package uz.hilal.ebook.ui.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.utils.EndlessRecyclerViewScrollListener

class NewBooksScrollListener(
    manager: LinearLayoutManager,
    private val fragment:HomeFragment
) : EndlessRecyclerViewScrollListener(manager) {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
        fragment.newBooksPage = page
        fragment.getNewBooksFromDb(page)
    }
}
