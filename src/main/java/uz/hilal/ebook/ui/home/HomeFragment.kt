/*
 * Builds the home screen of the e-book app as a set of horizontal rows: discounted books, authors,
 * free books, new books, new audiobooks, recommended books and a row of related apps. Each book
 * row has an adapter, a LinearLayoutManager and an EndlessRecyclerViewScrollListener. Its
 * onLoadMore raises a page counter field and calls a view-model reader (the "FromDb" methods) and
 * a Retrofit request (the "Feed" methods). Network results are either stored through homeViewModel
 * or pushed straight into the row's adapter. Pull-to-refresh resets every page counter to 1 and
 * re-requests the first pages. Child screens are opened with Extensions.commitFragmenttoFragment,
 * and a HideCollapsing listener hides the collapsing toolbar and bottom bar while they are shown.
 */
package uz.hilal.ebook.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.MainListener
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.AppsAdapter
import uz.hilal.ebook.adapter.AuthorsAdapter
import uz.hilal.ebook.adapter.BookClickListener
import uz.hilal.ebook.adapter.DiscountAdapter
import uz.hilal.ebook.adapter.HorizontalMediaVListAdapter
import uz.hilal.ebook.api.CloudCommons
import uz.hilal.ebook.api.SerBuild
import uz.hilal.ebook.databinding.FragmentHomeBinding
import uz.hilal.ebook.manager.HilolManager
import uz.hilal.ebook.model.BaseAuthors
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.ui.DiscountedFragment
import uz.hilal.ebook.ui.DynamicListFragment
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.ui.search.SearchFragment
import uz.hilal.ebook.utils.EndlessRecyclerViewScrollListener
import uz.hilal.ebook.utils.Extensions
import uz.hilal.ebook.utils.StartSnapHelper

class HomeFragment : Fragment() {
    /**
     * Inflated in onCreateView; every method that touches a view goes through it, so none of them
     * may run before onCreateView.
     */
    internal lateinit var binding: FragmentHomeBinding
    /**
     * Scoped to this fragment by viewModels(); it supplies the LiveData lists read by the "FromDb"
     * methods and receives the items inserted by the feed callbacks.
     */
    internal val homeViewModel: HomeViewModel by viewModels()
    /**
     * Holds the last non-empty discounted list from the view model; the discounted scroll listener
     * uses its emptiness to decide whether to request another page.
     */
    private var allDiscountedList: ArrayList<BaseModel.Media> = ArrayList()
    /**
     * Replaced wholesale by each author emission in getAuthorFromDB; when it is empty, the authors
     * scroll listener only stops the refresh spinner.
     */
    internal var allAuthorsList: ArrayList<BaseAuthors.Authors> = ArrayList()
    /**
     * The list the free-books adapter was built over. In this file it is only changed in place
     * with clear and addAll, each followed by notifyDataSetChanged.
     */
    internal var allFreeBooksList: ArrayList<BaseModel.Media> = ArrayList()
    /**
     * Reassigned to each new-books emission in getNewBooksFromDb and checked for emptiness by the
     * new-books scroll listener before paging.
     */
    private var allNewBooksList: ArrayList<BaseModel.Media> = ArrayList()
    /**
     * Reassigned to each audiobook emission in getNewDisksFromDb. The newDisk adapter is
     * constructed with the list object held at that moment.
     */
    private var allNewDiskList: ArrayList<BaseModel.Media> = ArrayList()
    private var discountedAdapter: DiscountAdapter? = null
    /**
     * Assigned only in a successful getDiscountedFeed callback; reading it earlier throws
     * UninitializedPropertyAccessException, as with the other lateinit response fields.
     */
    lateinit var responseBodyDiscounted: BaseModel
    /**
     * Current discounted page. It is set from the scroll listener's page, then raised by one
     * before loading, and reset to 1 by pull-to-refresh.
     */
    var discountedPage: Int = 0
    private var discountedScrollListener: EndlessRecyclerViewScrollListener? = null
    private var authorsAdapter: AuthorsAdapter? = null
    var authorsPage: Int = 0
    private var authorsScrollListener: EndlessRecyclerViewScrollListener? = null
    var newBooksPage = 0
    private var newBooksScrollListener: EndlessRecyclerViewScrollListener? = null
    private var newDiskAdapter: HorizontalMediaVListAdapter? = null
    var newDiskPage: Int = 0
    private var newDisksScrollListener: EndlessRecyclerViewScrollListener? = null
    private var ourAppsAdapter: AppsAdapter? = null
    var ourAppsPage = 0
    private var ourAppsScrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * lateinit and assigned only inside the initRecommended observer, so it exists only after the
     * recommended list has emitted at least once.
     */
    private lateinit var recomendedScrollListener: EndlessRecyclerViewScrollListener
    /**
     * Replaced by a new SerBuild at the start of every feed method; it holds only the most
     * recently created instance.
     */
    private var mManager: SerBuild? = null
    private var recommendedAdapter: HorizontalMediaVListAdapter? = null
    lateinit var responseBodyAuthors: BaseAuthors
    lateinit var responseBodyFreeBooks: BaseModel
    lateinit var responseBodyNewBooks: BaseModel
    lateinit var responseBodyNewDisk: BaseModel
    lateinit var responseBodyOurApps: BaseModel
    lateinit var responseBodyRecommended: BaseModel
    private var newBookAdapter: HorizontalMediaVListAdapter? = null
    var recommendedPage = 0
    internal var freeScrollListener: EndlessRecyclerViewScrollListener? = null
    internal var freeBooksAdapter: HorizontalMediaVListAdapter? = null
    var freeBooksPage: Int = 0
    /**
     * Holds the most recent Call<BaseModel>. The discounted, free, new-books and audiobook feeds
     * each overwrite it, so onStop cancels only the last of those started. Author and banner calls
     * are never stored here.
     */
    var listCall: Call<BaseModel>? = null
    var collapsing: CollapsingToolbarLayout? = null
    /**
     * Set to true when pull-to-refresh starts a network reload with a live connection.
     */
    var servermode: Boolean = false
    /**
     * Assigned in onAttach. Every use goes through ?., so navigation and bottom-bar calls do
     * nothing while it is null.
     */
    var mainListener: MainListener? = null
        set(mainListener) {
            field = mainListener
        }
    /**
     * Becomes true when the free-books request for the current page returns no items;
     * pull-to-refresh sets it back to false.
     */
    var lastPageFree = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false)

        collapsing = binding.collapsing
        // Title of the collapsing toolbar; the child-screen listeners hide and show this whole
        // view.
        collapsing?.title = getString(R.string.title_home)

        binding.bnGoShop.setOnClickListener {
            // Hands switching to the shop screen over to the host activity.
            mainListener?.changeToShop()
        }
        // Starts the banner request while the view is being created; if the server returns a
        // banner item, it opens in the host's bottom sheet.
        installBanner()

        // Created once per view creation; every tap on the search icon commits this same instance.
        val searchFragment: SearchFragment = SearchFragment.newInstance(0, "")
        // The search screen calls onStart and onStop, which hide and restore the collapsing
        // toolbar and the host's bottom bar so the child gets the full screen.
        searchFragment.setHideListener(object : HideCollapsing {
            override fun onStart() {
                binding.collapsing.visibility = View.GONE
                mainListener?.hideBottomBar(View.GONE)
            }

            override fun onStop() {
                binding.collapsing.visibility = View.VISIBLE
                mainListener?.hideBottomBar(View.VISIBLE)
            }
        })

        binding.icSearch.setOnClickListener {
            // The bottom bar is hidden right away on tap, before the search fragment's own onStart
            // runs.
            mainListener?.hideBottomBar(View.GONE)
            Extensions.commitFragmenttoFragment(
                childFragmentManager, searchFragment,
                "Tag"
            )
        }

        binding.srlHome.setOnRefreshListener {
            when {
                // Without a connection, the spinner is cleared and nothing is reloaded; local data
                // stays on screen.
                !CloudCommons.isConnected(requireActivity()) -> {
                    binding.srlHome.isRefreshing = false
                }
                else -> {
                    // All page counters return to 1 so the scroll listeners and the page-1
                    // branches in the feed callbacks treat the next responses as a fresh first
                    // page.
                    discountedPage = 1
                    authorsPage = 1
                    freeBooksPage = 1
                    recommendedPage = 1
                    newBooksPage = 1
                    newDiskPage = 1
                    ourAppsPage = 1
                    lastPageFree = false
                    servermode = true
                    // Each feed method returns true once its request is enqueued. The condition
                    // therefore calls all three in order and is false, and the spinner is cleared
                    // later by their callbacks.
                    if (!getDiscountedFeed(1) || !getAuthorsFeed(1) || !getFreeFeed(1)) {
                        binding.srlHome.isRefreshing = false
                    }
                }
            }
        }
        // Each init runs before its DB read, so the adapter exists when the observer calls
        // updateBooks; with a null adapter, the ?. call would drop the data. Only discounted,
        // authors and free books are loaded at startup.
        initDiscount()
        getDiscountedFromDb(1)
        initAuthor()
        getAuthorFromDB(1)
        initFreeBooks()
        getFreeFromDB(1)

        // The apps row needs no DB or network load; its adapter is built with no arguments.
        initOurApps()

        return binding.root
    }

    /**
     * Builds the discounted row with an empty DiscountAdapter, adds paging on horizontal scroll,
     * and sets up the "all" link that opens DiscountedFragment as a child screen.
     */
    private fun initDiscount() {
        discountedAdapter =
            DiscountAdapter(requireContext(), ArrayList()).apply {
                setOnItemClickListener(object : BookClickListener {
                    override fun onClick(item: BaseModel.Media?) {
                        // item!! assumes the adapter never reports a null item; a null would throw
                        // here.
                        mainListener?.showPersistantBottomSheet(item!!)
                    }

                    override fun onMore(item: BaseModel.Media?) {

                    }
                })
            }
        val layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL, false
        )
        binding.rvDiscBooks.apply {
            adapter = discountedAdapter
            this.layoutManager = layoutManager
        }

        // The listener is bound to this row's layout manager, so onLoadMore fires only for
        // scrolling in the discounted row.
        discountedScrollListener = object : EndlessRecyclerViewScrollListener(
            layoutManager
        ) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                // The reported page is stored first and then raised by one before loading. For
                // example, page 2 with a non-empty list loads page 3 from both the DB and the
                // network.
                discountedPage = page
                when {
                    // Page 1 is checked before emptiness. With an empty list on page 1, this
                    // branch does nothing, including leaving the refresh spinner as it is.
                    page == 1 -> {
                        if (!allDiscountedList.isEmpty()) {
                            discountedPage += 1
                            getDiscountedFromDb(discountedPage)
                            getDiscountedFeed(discountedPage)
                        }
                    }
                    // For later pages with no discounted items yet, it only clears the refresh
                    // spinner and returns.
                    allDiscountedList.isEmpty() -> {
                        binding.srlHome.isRefreshing = false
                        return
                    }
                    else -> {
                        discountedPage += 1
                        getDiscountedFromDb(discountedPage)
                        getDiscountedFeed(discountedPage)
                    }
                }
            }
        }
        binding.rvDiscBooks.addOnScrollListener(discountedScrollListener!!)
        // A new DiscountedFragment is created on every tap, with its own hide listener that
        // collapses the toolbar and bottom bar.
        binding.tvCategoryDiscAll.setOnClickListener {
            val discountedFragment: DiscountedFragment = DiscountedFragment()
            discountedFragment.setHideListener(object : HideCollapsing {
                override fun onStart() {
                    binding.collapsing.visibility = View.GONE
                    mainListener?.hideBottomBar(View.GONE)
                }

                override fun onStop() {
                    binding.collapsing.visibility = View.VISIBLE
                    mainListener?.hideBottomBar(View.VISIBLE)
                }
            })
            Extensions.commitFragmenttoFragment(
                childFragmentManager,
                discountedFragment, "tag"
            )
        }
    }

    /**
     * Builds the authors row. Tapping an author, either in the row or in the full authors screen,
     * opens AuthorsShowBookFragment for that author's name and id.
     */
    fun initAuthor() {
        authorsAdapter = AuthorsAdapter(ArrayList()).apply {
            setOnItemClickListener(object : AuthorsAdapter.AuthorClickListener {
                override fun onClick(item: BaseAuthors.Authors?) {
                    val showBookFragment: AuthorsShowBookFragment =
                        AuthorsShowBookFragment.newInstance(
                            item?.author_name!!,
                            item.id.toInt()
                        )
                    showBookFragment.setHideListener(object : HideCollapsing {
                        override fun onStart() {
                            binding.collapsing.visibility = View.GONE
                            mainListener?.hideBottomBar(View.GONE)
                        }

                        override fun onStop() {
                            binding.collapsing.visibility = View.VISIBLE
                            mainListener?.hideBottomBar(View.VISIBLE)
                        }
                    })
                    Extensions.commitFragmenttoFragment(
                        childFragmentManager,
                        showBookFragment,
                        "tag"
                    )
                }
            })
        }
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)


        binding.rvAuthorsBooks.apply {
            adapter = authorsAdapter
            this.layoutManager = layoutManager
        }
        // Same paging rule as the discounted row: the reported page plus one is requested from
        // both the network and the DB, unless no authors are loaded yet.
        authorsScrollListener = object : EndlessRecyclerViewScrollListener(
            layoutManager
        ) {
            override fun onLoadMore(pagep: Int, totalItemsCount: Int, view: RecyclerView?) {
                authorsPage = pagep
                if (allAuthorsList.isEmpty()) {
                    binding.srlHome.isRefreshing = false
                } else {
                    authorsPage += 1
                    getAuthorsFeed(authorsPage)
                    getAuthorFromDB(authorsPage)
                }
            }
        }
        binding.rvAuthorsBooks.addOnScrollListener(authorsScrollListener!!)


        binding.tvCategoryAuthorsAll.setOnClickListener {

            val allAuthorsFragment = AuthorsFragment()
            // The full authors screen reports the chosen author back through this listener; this
            // fragment then opens the book list itself, so both entry points lead to the same
            // screen.
            allAuthorsFragment.setListener(object : AuthorsFragment.Listener {

                override fun getAuthor(authors: BaseAuthors.Authors?) {
                    val showBookFragment: AuthorsShowBookFragment =
                        AuthorsShowBookFragment.newInstance(
                            authors!!.author_name,
                            authors.id.toInt()
                        )
                    showBookFragment.setHideListener(object : HideCollapsing {
                        override fun onStart() {
                            binding.collapsing.visibility = View.GONE
                            mainListener?.hideBottomBar(View.GONE)
                        }

                        override fun onStop() {
                            binding.collapsing.visibility = View.VISIBLE
                            mainListener?.hideBottomBar(View.VISIBLE)
                        }
                    })
                    Extensions.commitFragmenttoFragment(
                        childFragmentManager,
                        showBookFragment,
                        "tag"
                    )
                }
            })
            Extensions.commitFragmenttoFragment(
                childFragmentManager,
                allAuthorsFragment,
                "tag"
            )

        }

    }

    /**
     * Builds the free-books row over allFreeBooksList itself, so the row shows whatever that list
     * holds after notifyDataSetChanged.
     */
    fun initFreeBooks() {
        freeBooksAdapter = HorizontalMediaVListAdapter(allFreeBooksList).apply {
            setOnItemClickListener(object : BookClickListener {

                override fun onClick(item: BaseModel.Media?) {
                    // Expands the app bar before showing the item, so the bottom sheet appears
                    // with the header fully open.
                    binding.appBar.setExpanded(true)
                    mainListener?.showPersistantBottomSheet(item!!)
                }

                override fun onMore(item: BaseModel.Media?) {
                }
            })
        }
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvFreeBooks.apply {
            adapter = freeBooksAdapter
            this.layoutManager = layoutManager
        }
        freeScrollListener = object : EndlessRecyclerViewScrollListener(
            layoutManager
        ) {
            // Unlike the other rows, the reported page is requested as is, without adding one. For
            // example, page 2 calls getFreeFeed(2), and no DB read is made here.
            override fun onLoadMore(page1: Int, totalItemsCount: Int, view: RecyclerView?) {
                freeBooksPage = page1
                when {
                    allFreeBooksList.isEmpty() -> {
                        binding.srlHome.isRefreshing = false
                    }
                    allFreeBooksList.isNotEmpty() -> {
                        getFreeFeed(freeBooksPage)
                    }
                }
            }
        }
        binding.rvFreeBooks.addOnScrollListener(freeScrollListener!!)

        binding.tvCategoryFreeBooksAll.setOnClickListener {
            // The string key passed to DynamicListFragment selects which list that screen shows;
            // the new-books and audiobook rows pass their own keys.
            val freeBookFragment: DynamicListFragment =
                DynamicListFragment.newInstance("freeBooks")
            freeBookFragment.setHideListener(object : HideCollapsing {
                override fun onStart() {
                    binding.collapsing.visibility = View.GONE
                    mainListener?.hideBottomBar(View.GONE)
                }

                override fun onStop() {
                    binding.collapsing.visibility = View.VISIBLE
                    mainListener?.hideBottomBar(View.VISIBLE)
                }
            })
            Extensions.commitFragmenttoFragment(
                childFragmentManager,
                freeBookFragment,
                "tag"
            )

        }

    }

    /**
     * Observes the first page of "book" items from the view model. Each emission creates a new
     * adapter, layout manager and scroll listener for the recommended row. Item clicks on this row
     * have no effect.
     */
    @Throws(InterruptedException::class)
    fun initRecommended() {
        val recommendedBooks = homeViewModel.getList("book", 1)
        recommendedBooks.observe(viewLifecycleOwner) { books ->
            recommendedAdapter =
                HorizontalMediaVListAdapter(books as ArrayList<BaseModel.Media>)
            recommendedAdapter?.setOnItemClickListener(object : BookClickListener {
                override fun onClick(item: BaseModel.Media?) {
                }

                override fun onMore(item: BaseModel.Media?) {
                }
            })
            val layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
            binding.rvRecomendedBooks.apply {
                adapter = recommendedAdapter
                this.layoutManager = layoutManager
            }
            recomendedScrollListener = object : EndlessRecyclerViewScrollListener(
                layoutManager
            ) {
                // Only records the page; this row loads no further pages.
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                    recommendedPage = page
                }
            }
            binding.rvRecomendedBooks.addOnScrollListener(recomendedScrollListener)
        }
    }

    /**
     * Builds the new-books row with an empty adapter. Its rows are filled from getNewBooksFromDb
     * and getBooksFeed.
     */
    fun initNewBooks() {
        newBookAdapter =
            HorizontalMediaVListAdapter(ArrayList()).apply {
                setOnItemClickListener(object : BookClickListener {
                    override fun onClick(item: BaseModel.Media?) {
                        mainListener?.showPersistantBottomSheet(item!!)
                    }

                    override fun onMore(item: BaseModel.Media?) {
                    }
                })
            }
        val layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL, false
        )
        binding.rvNewBooks.apply {
            adapter = newBookAdapter
            this.layoutManager = layoutManager
        }



        newBooksScrollListener = object : EndlessRecyclerViewScrollListener(
            layoutManager
        ) {
            // For example, page 2 with a non-empty list sets newBooksPage to 3, then reads page 3
            // of "book" items from the view model and requests page 3 from the network.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                newBooksPage = page
                when {
                    allNewBooksList.isEmpty() -> {
                        binding.srlHome.isRefreshing = false
                    }
                    allNewBooksList.isNotEmpty() -> {
                        newBooksPage += 1
                        getNewBooksFromDb(newBooksPage)
                        getBooksFeed(newBooksPage)
                    }
                }
            }
        }
        binding.rvNewBooks.addOnScrollListener(newBooksScrollListener!!)

        binding.tvCategoryNewBooksAll.setOnClickListener {
            val newBookFragment: DynamicListFragment =
                DynamicListFragment.newInstance("newBooks")
            newBookFragment.setHideListener(object : HideCollapsing {
                override fun onStart() {
                    binding.collapsing.visibility = View.GONE
                    mainListener?.hideBottomBar(View.GONE)
                }

                override fun onStop() {
                    binding.collapsing.visibility = View.VISIBLE
                    mainListener?.hideBottomBar(View.VISIBLE)
                }
            })
            Extensions.commitFragmenttoFragment(
                childFragmentManager,
                newBookFragment, "tag"
            )

        }
    }

    /**
     * Same structure as initNewBooks, but for the "audiobook" type. Its adapter is built over the
     * list held in allNewDiskList at this moment.
     */
    fun initNewDiscs() {
        newDiskAdapter =
            HorizontalMediaVListAdapter(allNewDiskList).apply {
                setOnItemClickListener(object : BookClickListener {
                    override fun onClick(item: BaseModel.Media?) {
                        mainListener?.showPersistantBottomSheet(item!!)
                    }

                    override fun onMore(item: BaseModel.Media?) {
                    }
                })
            }
        val layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL, false
        )
        binding.rvNewDisks.apply {
            this.layoutManager = layoutManager
            adapter = newDiskAdapter
        }

        newDisksScrollListener = (object : EndlessRecyclerViewScrollListener(
            layoutManager
        ) {
            // The reported page is raised by one before loading, as in the new-books row. An empty
            // list only clears the refresh spinner.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                newDiskPage = page
                when {
                    allNewDiskList.isEmpty() -> {
                        binding.srlHome.isRefreshing = false
                    }
                    allNewDiskList.isNotEmpty() -> {
                        newDiskPage += 1
                        getNewDisksFromDb(newDiskPage)
                        getDisksFeed(newDiskPage)
                    }
                }
            }
        })
        binding.rvNewDisks.addOnScrollListener(newDisksScrollListener!!)

        binding.tvCategoryNewDisksAll.setOnClickListener {
            val newDiskFragment: DynamicListFragment =
                DynamicListFragment.newInstance("newDisks")
            newDiskFragment.setHideListener(object : HideCollapsing {
                override fun onStart() {
                    binding.collapsing.visibility = View.GONE
                    mainListener?.hideBottomBar(View.GONE)
                }

                override fun onStop() {
                    binding.collapsing.visibility = View.VISIBLE
                    mainListener?.hideBottomBar(View.VISIBLE)
                }
            })
            Extensions.commitFragmenttoFragment(
                childFragmentManager,
                newDiskFragment, "tag"
            )

        }
    }

    /**
     * Builds the row of related apps. The "all" link opens the publisher's store listing. A tap on
     * a row position launches that app if it is installed, or otherwise opens its store page.
     */
    fun initOurApps() {
        binding.tvCategoryOurAppsAll.setOnClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=Hilol+Nashr+nashriyoti")
            )
            startActivity(intent)
        }
        ourAppsAdapter = AppsAdapter().apply {
            setOnItemClickListener(object : AppsAdapter.ClickListener {

                override fun onClick(position: Int) {
                    // The positions 0 to 10 must match the order in which AppsAdapter lists its
                    // apps. Any other position does nothing.
                    when (position) {
                        // isAppInstalled checks the package first, so the launch intent is only
                        // requested for a package the package manager knows.
                        0 -> if (isAppInstalled(
                                requireActivity(), "uz.hilolnashr.oltin_silsila")) {
                            val launchIntent =
                                requireActivity().packageManager.getLaunchIntentForPackage("uz.hilolnashr.oltin_silsila")
                            requireActivity().startActivity(launchIntent)
                        } else {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=uz.hilolnashr.oltin_silsila")
                            )
                            startActivity(intent)
                        }
                        1 -> if (isAppInstalled(requireActivity(), "uz.hilal.tafsir")) {
                            val launchIntent =
                                requireActivity().packageManager.getLaunchIntentForPackage("uz.hilal.tafsir")
                            requireActivity().startActivity(launchIntent)
                        } else {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=uz.hilal.tafsir")
                            )
                            startActivity(intent)
                        }
                        2 -> if (isAppInstalled(requireActivity(), "uz.hilal.namoz")) {

                            val launchIntent =
                                requireActivity().packageManager.getLaunchIntentForPackage("uz.hilal.namoz")
                            requireActivity().startActivity(launchIntent)
                        } else {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=uz.hilal.namoz")
                            )
                            startActivity(intent)
                        }
                        3 -> if (isAppInstalled(requireActivity(), "uz.hilolnashr.hilolquiz")) {
                            val launchIntent =
                                requireActivity().packageManager.getLaunchIntentForPackage("uz.hilolnashr.hilolquiz")
                            requireActivity().startActivity(launchIntent)
                        } else {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=uz.hilolnashr.hilolquiz")
                            )
                            startActivity(intent)
                        }
                        4 -> if (isAppInstalled(requireActivity(), "com.HilolNashr.OlimBola")) {
                            val launchIntent =
                                requireActivity().packageManager.getLaunchIntentForPackage("com.HilolNashr.OlimBola")
                            requireActivity().startActivity(launchIntent)
                        } else {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.HilolNashr.OlimBola")
                            )
                            startActivity(intent)
                        }
                        5 -> if (isAppInstalled(requireActivity(), "uz.hilolnashr.quran_word_by_word")) {
                            val launchIntent =
                                requireActivity().packageManager.getLaunchIntentForPackage("uz.hilolnashr.quran_word_by_word")
                            requireActivity().startActivity(launchIntent)
                        } else {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=uz.hilolnashr.quran_word_by_word")
                            )
                            startActivity(intent)
                        }
                        6 -> if (isAppInstalled(requireActivity(), "uz.hilol.asmoihusno")) {
                            val launchIntent =
                                requireActivity().packageManager.getLaunchIntentForPackage("uz.hilol.asmoihusno")
                            requireActivity().startActivity(launchIntent)
                        } else {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=uz.hilol.asmoihusno")
                            )
                            startActivity(intent)
                        }
                        7 -> if (isAppInstalled(requireActivity(), "uz.hilol.haj")) {
                            val launchIntent =
                                requireActivity().packageManager.getLaunchIntentForPackage("uz.hilol.haj")
                            requireActivity().startActivity(launchIntent)
                        } else {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=uz.hilol.haj")
                            )
                            startActivity(intent)
                        }
                        8 -> if (isAppInstalled(requireActivity(), "uz.islom.tajvid")) {
                            val launchIntent =
                                requireActivity().packageManager.getLaunchIntentForPackage("uz.islom.tajvid")
                            requireActivity().startActivity(launchIntent)
                        } else {
                            // Position 8 is the one case with no store fallback; when the app is
                            // missing, a short toast with the tez_orada string is shown instead.
                            Toast.makeText(
                                requireContext(), getString(R.string.tez_orada),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        9 -> if (isAppInstalled(requireActivity(), "uz.islom.savollar")) {
                            val launchIntent =
                                requireActivity().packageManager.getLaunchIntentForPackage("uz.islom.savollar")
                            requireActivity().startActivity(launchIntent)
                        } else {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=uz.islom.savollar")
                            )
                            startActivity(intent)
                        }
                        10 -> if (isAppInstalled(requireActivity(), "zikr.arabic.uz.zikrlar")) {
                            val launchIntent =
                                requireActivity().packageManager.getLaunchIntentForPackage("zikr.arabic.uz.zikrlar")
                            requireActivity().startActivity(launchIntent)
                        } else {
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=zikr.arabic.uz.zikrlar")
                            )
                            startActivity(intent)
                        }
                    }
                }
            })
        }
        val layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvOurApps.apply {
            adapter = ourAppsAdapter
            this.layoutManager = layoutManager
        }
        ourAppsScrollListener = object : EndlessRecyclerViewScrollListener(
            layoutManager
        ) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                ourAppsPage = page
            }
        }
        // Only records the page; the apps row never loads more items.
        binding.rvOurApps.addOnScrollListener(ourAppsScrollListener!!)
        // Snaps scrolling so the row stops with an item aligned at the start edge.
        StartSnapHelper().attachToRecyclerView(binding.rvOurApps)
    }

    /**
     * Each call observes a new LiveData from getAuthorList, and the observer stays attached until
     * the view is destroyed. An empty emission falls back to requesting page 1 from the network; a
     * non-empty one is reordered and pushed to the adapter.
     */
    fun getAuthorFromDB(position: Int) {
        val authorList = homeViewModel.getAuthorList(position)
        authorList.observe(viewLifecycleOwner) { authors ->
            allAuthorsList = authors as ArrayList<BaseAuthors.Authors>
            when {
                allAuthorsList.isEmpty() -> {
                    if (!getAuthorsFeed(1)) {
                        binding.srlHome.isRefreshing = false
                    }
                }
                else -> {
                    // Moves the 8th author to the end of the list
                    try {
                        // Swaps index 7 with the last index. With fewer than 8 authors, authors[7]
                        // throws IndexOutOfBoundsException, the catch swallows it, and the order
                        // stays unchanged. With exactly 8, the item is swapped with itself.
                        val value = authors[7]
                        authors[7] = authors[authors.size - 1]
                        authors[authors.size - 1] = value
                    } catch (e: Exception) {
                    }
                    authorsAdapter?.updateBook(authors)
                }
            }
        }
    }

    /**
     * The page only affects the network fallback; the view model read has no page argument, so
     * each emission is the whole stored discounted list and replaces the adapter content.
     */
    fun getDiscountedFromDb(page: Int) {
        val booksLiveData = homeViewModel.getDiscountedBooks()
        booksLiveData.observe(viewLifecycleOwner) { discountedBooks ->
            val books = discountedBooks as ArrayList<BaseModel.Media>
            when {
                books.isEmpty() -> {
                    // The "no items" view is shown only while nothing has been loaded before; the
                    // network request is still made.
                    if (allDiscountedList.size == 0) {
                        binding.discounNoitem.visibility = View.VISIBLE
                    }
                    if (!getDiscountedFeed(page)) {
                        binding.srlHome.isRefreshing = false
                    }
                }
                else -> {
                    allDiscountedList = books
                    discountedAdapter?.updateBooks(books)
                }
            }
        }
    }

    /**
     * A non-empty emission is appended to allFreeBooksList, so repeated emissions add the same
     * items again. An empty one requests the same page from the network.
     */
    fun getFreeFromDB(page: Int) {
        val bookList = homeViewModel.getFreeList(page)
        bookList.observe(viewLifecycleOwner) { freeBooks ->
            val books = freeBooks as ArrayList<BaseModel.Media>
            when {
                books.isEmpty() -> {
                    CloudCommons.isConnected(requireActivity())
                    if (!getFreeFeed(page)) {
                        binding.srlHome.isRefreshing = false
                    }
                }
                else -> {
                    allFreeBooksList.addAll(books)

                    freeBooksAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    fun getNewBooksFromDb(page: Int) {
        // Reads the given page of "book" items. A non-empty result is appended to the adapter with
        // addBooks, and an empty one falls back to getBooksFeed for that page.
        val listNew = homeViewModel.getListNew("book", page)
        listNew.observe(viewLifecycleOwner) { newBooks ->
            allNewBooksList = newBooks as ArrayList<BaseModel.Media>
            when {
                allNewBooksList.isEmpty() -> {
                    if (!getBooksFeed(page)) {
                        binding.srlHome.isRefreshing = false
                    }
                }
                else -> {
                    newBookAdapter?.addBooks(allNewBooksList)
                    newBookAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    fun getNewDisksFromDb(page: Int) {
        // Same flow as getNewBooksFromDb, using getListByType for "audiobook" items and the
        // newDisk adapter.
        val disksList = homeViewModel.getListByType(page, "audiobook")
        disksList.observe(viewLifecycleOwner) { newDisks ->
            allNewDiskList = newDisks as ArrayList<BaseModel.Media>
            when {
                allNewDiskList.isEmpty() -> {
                    if (!getDisksFeed(page)) {
                        binding.srlHome.isRefreshing = false
                    }
                }
                else -> {
                    newDiskAdapter?.addBooks(allNewDiskList)
                    newDiskAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Shows discounted books straight from the network rather than through the view model. Page 1
     * replaces the adapter's items and later pages append. The Boolean is always true and reports
     * only that the request was enqueued.
     */
    internal fun getDiscountedFeed(page: Int): Boolean {

        startShimmer()
        mManager = SerBuild()
        // Uses the cached API service with the stored token, the requested page and the current
        // language. The "-updated" sort string is passed through unchanged.
        listCall = mManager!!.aPIServiceCache.getDiscounts(
            "Bearer " + CommonPrefModel.token, page, 0, HilolManager.lang, "-updated"
        )
        listCall?.enqueue(object : Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                stopShimmer()
                when {
                    response.isSuccessful -> {
                        responseBodyDiscounted = response.body()!!
                        // Shows the "no items" view only when the server sent an empty page and
                        // the adapter has nothing yet; otherwise it is hidden.
                        if (responseBodyDiscounted.items.isEmpty() && discountedAdapter != null && discountedAdapter!!.itemCount == 0) {
                            binding.discounNoitem.visibility = View.VISIBLE
                        } else {
                            binding.discounNoitem.visibility = View.GONE
                        }
                        // Items are applied only when the server's current page is not past the
                        // requested one. For example, a reply stamped page 3 for a request of page
                        // 2 is ignored apart from clearing the spinner.
                        if (responseBodyDiscounted._meta.currentPage <= page) {
                            val bookArrayList: ArrayList<BaseModel.Media> =
                                responseBodyDiscounted.items
                            when (page) {
                                1 -> {
                                    discountedAdapter?.updateBooks(bookArrayList)
                                }
                                else -> {
                                    discountedAdapter?.add_book(bookArrayList)
                                }
                            }
                        }
                        binding.srlHome.isRefreshing = false
                    }
                    // Error codes other than 401 are only logged; none of these branches clears
                    // the refresh spinner.
                    response.code() == 400 -> {
                        Log.e("Error 400", "Bad Request")
                    }
                    response.code() == 401 -> {
                        Toast.makeText(requireActivity(), "Login qiling!", Toast.LENGTH_SHORT)
                            .show()
                    }
                    response.code() == 404 -> {
                        Log.e("Error 404", "Not Found")
                    }
                    else -> Log.e("Error", "Generic Error")
                }
            }

            // A network failure clears the spinner but leaves the current rows and the "no items"
            // view as they are.
            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                binding.srlHome.isRefreshing = false
                stopShimmer()
            }
        })

        // Runs right after enqueueing, before any response, so the progress bar hides whether or
        // not the request later succeeds.
        binding.progressBarDisc.visibility = View.INVISIBLE
        return true
    }

    /**
     * Fetches authors and stores them through homeViewModel.insertAuthors; the adapter is not
     * updated here. It always returns true once the call is enqueued.
     */
    internal fun getAuthorsFeed(position: Int): Boolean {
        mManager = SerBuild()
        val authors: Call<BaseAuthors>? = mManager!!.aPIService.getAuthorsList(position, 9999)
        authors?.enqueue(object : Callback<BaseAuthors> {
            override fun onResponse(call: Call<BaseAuthors>, response: Response<BaseAuthors>) {
                when {
                    response.isSuccessful -> {
                        responseBodyAuthors = response.body()!!
                        // The same page guard as the discounted feed: a response stamped with a
                        // later page than requested is not stored.
                        if (responseBodyAuthors._meta.currentPage <= position) {
                            val bookArrayList = responseBodyAuthors.items
                            homeViewModel.insertAuthors(bookArrayList)
                        }
                        binding.srlHome.isRefreshing = false
                    }
                    response.code() == 400 -> {
                        Log.e("Error 400", "Bad Request")
                    }
                    response.code() == 404 -> {
                        Log.e("Error 404", "Not Found")
                    }
                    else -> Log.e("Error", "Generic Error")
                }
            }

            override fun onFailure(call: Call<BaseAuthors>, t: Throwable) {
                binding.srlHome.isRefreshing = false
            }
        })
        binding.progressBarAuthor.visibility = View.INVISIBLE
        return true
    }

    /**
     * Requests free media through the cached service, without the token that the other feeds read
     * from CommonPrefModel. Results are stored in the view model and also added to
     * allFreeBooksList for the row.
     */
    internal fun getFreeFeed(page: Int): Boolean {
        mManager = SerBuild()
        listCall = mManager!!.aPIServiceCache.getMediaWithAuth(
            "Bearer ", "", page, 1, HilolManager.lang, "-updated"
        )
        listCall?.enqueue(object : Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {

                when {
                    response.isSuccessful -> {
                        responseBodyFreeBooks = response.body()!!
                        if (responseBodyFreeBooks._meta.currentPage <= page) {
                            if (responseBodyFreeBooks.items.isNotEmpty()) {
                                val bookArrayList: ArrayList<BaseModel.Media> =
                                    responseBodyFreeBooks.items
                                homeViewModel.insert(bookArrayList)
                                freeBooksPage = page
                                // Page 1 clears the list before adding, so a refresh replaces the
                                // row. Later pages append, for example 10 items plus 10 gives 20.
                                if (page == 1) allFreeBooksList.clear()
                                allFreeBooksList.addAll(bookArrayList)
                                freeBooksAdapter?.notifyDataSetChanged()
                            } else {
                                // An empty page marks the end of the free list for this request;
                                // nothing is removed from the row.
                                lastPageFree = true
                            }
                        }
                        binding.srlHome.isRefreshing = false
                    }
                    response.code() == 400 -> {
                        Log.e("Error 400", "Bad Request")
                    }
                    response.code() == 404 -> {
                        Log.e("Error 404", "Not Found")
                    }
                    else -> Log.e("Error", "Generic Error")
                }
            }

            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                binding.srlHome.isRefreshing = false
            }
        })

        binding.progressBarFreeBooks.visibility = View.INVISIBLE
        return true
    }

    /**
     * Requests "book" media with the user's token, stores the items through the view model, and
     * updates the new-books row: page 1 replaces its items and later pages append.
     */
    private fun getBooksFeed(position: Int): Boolean {
        mManager = SerBuild()

        listCall = mManager!!.aPIService.getMediaWithAuth(
            "Bearer " + CommonPrefModel.token, "book",
            position, 0, HilolManager.lang, "-updated"
        )
        listCall?.enqueue(object : Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                when {
                    response.isSuccessful -> {
                        newBooksPage
                        responseBodyNewBooks = response.body()!!
                        if (responseBodyNewBooks._meta.currentPage <= position) {
                            val bookArrayList = responseBodyNewBooks.items
                            try {
                                // An exception thrown by the insert is shown as a toast, and the
                                // adapter is still updated afterwards.
                                homeViewModel.insert(bookArrayList)
                            } catch (e: Exception) {
                                Toast.makeText(
                                    requireActivity(),
                                    "" + e.toString(),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            when (position) {
                                1 -> {
                                    newBookAdapter?.updateBooks(response.body()!!.items)
                                }
                                else -> {
                                    newBookAdapter?.addBooks(response.body()!!.items)
                                }
                            }
                        }
                        binding.srlHome.isRefreshing = false
                    }
                    response.code() == 400 -> {
                        Log.e("Error 400", "Bad Request")
                    }
                    response.code() == 404 -> {
                        Log.e("Error 404", "Not Found")
                    }
                    else -> Log.e("Error", "Generic Error")
                }
            }

            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
            }
        })
        binding.progressBarNewBooks.visibility = View.INVISIBLE
        return true
    }

    /**
     * Same flow as getBooksFeed for "audiobook" media and the newDisk adapter, except that insert
     * exceptions are dropped silently.
     */
    private fun getDisksFeed(position: Int): Boolean {
        mManager = SerBuild()
        listCall = mManager!!.aPIService.getMediaWithAuth(
            "Bearer " + CommonPrefModel.token, "audiobook",
            position, 0, HilolManager.lang, "-updated"
        )
        listCall?.enqueue(object : Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                when {
                    response.isSuccessful -> {
                        newDiskPage
                        responseBodyNewDisk = response.body()!!
                        if (responseBodyNewDisk._meta.currentPage <= position) {
                            val bookArrayList = responseBodyNewDisk.items
                            try {
                                homeViewModel.insert(bookArrayList)
                            } catch (e: Exception) {
                            }
                            when (position) {
                                1 -> {
                                    newDiskAdapter?.updateBooks(response.body()!!.items)
                                }
                                else -> {
                                    newDiskAdapter?.addBooks(response.body()!!.items)
                                }
                            }
                        }
                        binding.srlHome.isRefreshing = false
                    }
                    response.code() == 400 -> {
                        Log.e("Error 400", "Bad Request")
                    }
                    response.code() == 404 -> {
                        Log.e("Error 404", "Not Found")
                    }
                    else -> Log.e("Error", "Generic Error")
                }
            }

            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
            }
        })
        // As in the other feeds, the progress bar is hidden as soon as the request is enqueued.
        binding.progressBarNewDisks.visibility = View.INVISIBLE
        return true
    }

    fun installBanner() {
        // getBannerBook only enqueues a Retrofit call, so the launched coroutine finishes right
        // away and runBlocking returns without waiting for the response.
        runBlocking {
            launch {
                getBannerBook()
            }
        }
    }

    /**
     * Requests banners with the user's token and shows the first returned item in the host's
     * bottom sheet. A null body, a null item list or an empty list returns without any effect, and
     * failures are ignored.
     */
    fun getBannerBook() {
        SerBuild().aPIServiceCache.getBanner("Bearer " + CommonPrefModel.token, 50)
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                    val ms: BaseModel.Media = response.body()?.items?.firstOrNull() ?: return
                    mainListener?.showPersistantBottomSheet(ms)
                }

                override fun onFailure(call: Call<BaseModel>, t: Throwable) {}
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Cancels only the call held in listCall, so author and banner requests may still complete
     * after the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        listCall?.cancel()
    }

    /**
     * Reports whether the package manager knows the given package. getPackageInfo throws
     * NameNotFoundException for an unknown package, which maps to false.
     */
    fun isAppInstalled(activity: Activity, packageName: String): Boolean {
        val pm = activity.packageManager
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }

    /**
     * The cast requires the host activity to implement MainListener; any other host throws
     * ClassCastException before super.onAttach runs.
     */
    override fun onAttach(context: Context) {
        mainListener = context as MainListener
        super.onAttach(context)
    }

    fun startShimmer() {
    }

    fun stopShimmer() {
    }
}
