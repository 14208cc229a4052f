/*
 * Stores the requested page in recommendedPage whenever the endless scroll listener asks for more.
 * It triggers no fetch itself.
 */
package uz.hilal.ebook.ui.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.utils.EndlessRecyclerViewScrollListener

class RecommendedScrollListener(
    manager: LinearLayoutManager,
    private val fragment:HomeFragment
) : EndlessRecyclerViewScrollListener(manager) {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
        fragment.recommendedPage = page
    }
}
