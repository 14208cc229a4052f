/*
 * Records the page number on the fragment whenever the endless scroll listener asks for more
 * items. It starts no loading of its own.
 */
package uz.hilal.ebook.ui.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.utils.EndlessRecyclerViewScrollListener

class OurAppsScrollListener(
    manager: LinearLayoutManager,
    private val fragment:HomeFragment
) : EndlessRecyclerViewScrollListener(manager) {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
        fragment.ourAppsPage = page
    }
}
