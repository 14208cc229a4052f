/*
 * When the endless scroll listener asks for more, this stores the page number on the fragment and
 * then requests another batch of authors.
 */
package uz.hilal.ebook.ui.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.manager.HilolManager
import uz.hilal.ebook.utils.EndlessRecyclerViewScrollListener

class AuthorScrollListener(
    manager: LinearLayoutManager,
    private val fragment:HomeFragment
) : EndlessRecyclerViewScrollListener(manager) {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
        fragment.authorsPage = page
        if (fragment.servermode) {
            // page() is given the number of authors already in allAuthorsList, not page, so with
            // 40 held it gets 40. The instance!! throws if the manager is unset.
            fragment.getAuthorsFeed(HilolManager.instance!!.page(fragment.allAuthorsList.size))
        } else {
            fragment.getAuthorsFeed(HilolManager.instance!!.page(fragment.allAuthorsList.size))
        }
    }
}
