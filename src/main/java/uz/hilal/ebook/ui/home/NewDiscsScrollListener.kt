/*
 * Forwards each load-more request to the new-discs source. It records the page in newDiskPage,
 * then passes it to getNewDisksFromDb.
 */
package uz.hilal.ebook.ui.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.utils.EndlessRecyclerViewScrollListener

class NewDiscsScrollListener(
    manager: LinearLayoutManager,
    private val fragment:HomeFragment
) : EndlessRecyclerViewScrollListener(manager) {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
        fragment.newDiskPage = page
        fragment.getNewDisksFromDb(page)
    }
}
