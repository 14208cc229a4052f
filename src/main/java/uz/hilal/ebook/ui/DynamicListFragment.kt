/*
 * Shows a paged, pull-to-refresh list of media for one type string taken from the fragment
 * arguments. The same string chooses both the toolbar title and the HomeViewModel call. onCreate
 * reads the type before onCreateView uses it. onCreateView builds the adapter over the fragment's
 * own books list, adds an endless-scroll listener that asks for later pages, and adds a refresh
 * that resets that listener and reloads page 1. Each load observes the returned LiveData on the
 * view lifecycle, passes the result to the adapter, then sets the empty-state view from books.
 */
package uz.hilal.ebook.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.MainListener
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.BookClickListener
import uz.hilal.ebook.adapter.MediaVListAdapter
import uz.hilal.ebook.databinding.FragmentDynamicListBinding
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.utils.EndlessRecyclerViewScrollListener

/**
 * The full list behind one of Home's rows ("freeBooks", "newBooks" or "newDisks"), paged from the
 * same HomeViewModel calls that fill the row. A tap opens the book's bottom sheet.
 */
class DynamicListFragment : Fragment() {
    private lateinit var binding: FragmentDynamicListBinding
    private val homeViewModel: HomeViewModel by viewModels()
    private var mListener: HideCollapsing? = null
    private var mainListener: MainListener? = null
    /**
     * Stays "" when no argument was given, which both the title and load treat as the free list.
     */
    private var type: String = ""
    /**
     * The list the adapter is built on; load's empty-state check reads this list rather than the
     * page it just received.
     */
    private val books = ArrayList<BaseModel.Media>()
    private var adapter: MediaVListAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before onCreateView, where the title and the first load both branch on it.
        type = arguments?.getString(ARG_TYPE) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDynamicListBinding.inflate(inflater, container, false)
        // Any type other than "newBooks" or "newDisks", "" included, gets the free title; these
        // branches must stay in step with the ones in load.
        binding.toolbar.title = when (type) {
            "newBooks" -> getString(R.string.books)
            "newDisks" -> getString(R.string.audio_books)
            else -> getString(R.string.free)
        }
        binding.toolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        binding.bottomBar.visibility = View.GONE

        val layoutManager = LinearLayoutManager(requireContext())
        binding.rvBooks.layoutManager = layoutManager
        adapter = MediaVListAdapter(books).apply {
            setOnItemClickListener(object : BookClickListener {
                override fun onClick(media: BaseModel.Media) {
                    mainListener?.showPersistantBottomSheet(media)
                }

                override fun onMore(media: BaseModel.Media) {
                    mainListener?.showPersistantBottomSheet(media)
                }
            })
        }
        binding.rvBooks.adapter = adapter
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // The listener's page number is shifted by one, so if it reports 1, page 2 is
                // fetched, following the page 1 that the first load(1) brought.
                load(page + 1)
            }
        }
        binding.rvBooks.addOnScrollListener(scrollListener!!)
        binding.srlShop.setOnRefreshListener {
            // Resetting first makes the scroll listener count pages from the start again, matching
            // the list that page 1 is about to replace.
            scrollListener?.resetState()
            load(1)
        }
        load(1)
        return binding.root
    }

    /** Page 1 replaces the list, later pages are added to its end. */
    private fun load(page: Int) {
        binding.progressBar.visibility = View.VISIBLE
        val list: LiveData<List<BaseModel.Media>> = when (type) {
            "newBooks" -> homeViewModel.getListNew("book", page)
            "newDisks" -> homeViewModel.getListByType(page, "audiobook")
            else -> homeViewModel.getFreeList(page)
        }
        // Observing on viewLifecycleOwner ties this observer to the view, so it stops when the
        // view is destroyed.
        list.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            binding.srlShop.isRefreshing = false
            // The first load and every pull-to-refresh both arrive as page 1, so refreshing
            // replaces the rows instead of appending duplicates.
            if (page == 1) adapter?.updateBooks(it) else adapter?.addBooks(it)
            // The empty message shows only when the whole list is empty, not when a later page
            // comes back empty.
            binding.errorMessage.visibility = if (books.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * The listener is only forwarded the fragment's onStart and onStop.
     */
    fun setHideListener(hideCollapsing: HideCollapsing) {
        this.mListener = hideCollapsing
    }

    override fun onStart() {
        mListener?.onStart()
        super.onStart()
    }

    override fun onStop() {
        mListener?.onStop()
        super.onStop()
    }

    override fun onAttach(context: Context) {
        // The host activity must implement MainListener; any other context makes this cast throw
        // when the fragment attaches.
        mainListener = context as MainListener?
        super.onAttach(context)
    }

    companion object {
        private const val ARG_TYPE = "type"

        @JvmStatic
        fun newInstance(type: String) = DynamicListFragment().apply {
            arguments = Bundle().apply { putString(ARG_TYPE, type) }
        }
    }
}
