/*
 * Shows a vertical list of books in one of two modes, chosen by the "param1" argument: "list" and
 * "downloaded". In "list" mode the list is filled from the stored purchased books and can page in
 * more from the network. In "downloaded" mode it shows only locally downloaded books and has no
 * refresh or paging. In both modes the data comes from view-model LiveData or a Retrofit callback,
 * lands in a backing ArrayList, and the adapter is then told to redraw. Tapping a downloaded book
 * records a last-reading row and opens the reader; any other tap goes to the host activity's
 * bottom sheet. The call order matters: newInstance stores the arguments, onCreate reads them, and
 * onCreateView inflates the binding before either init method runs.
 */
package uz.hilal.ebook.ui.books

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.Serializable
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import uz.hilal.ebook.MainActivity
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.BookClickListener
import uz.hilal.ebook.adapter.MediaVListAdapter
import uz.hilal.ebook.api.CloudCommons
import uz.hilal.ebook.api.SerBuild
import uz.hilal.ebook.databinding.FileBottomsheetBinding
import uz.hilal.ebook.databinding.FragmentBookListBinding
import uz.hilal.ebook.manager.HilolManager
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.BaseModel.Media
import uz.hilal.ebook.model.bookKey
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.reader.ContentReaderController
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.utils.ApplicationHelper
import uz.hilal.ebook.utils.EndlessRecyclerViewScrollListener

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class BookListFragment : Fragment() {
    lateinit var binding: FragmentBookListBinding
    /**
     * Holds the most recent network request; each getFeed call replaces it with a new one.
     */
    var listCall: Call<BaseModel>? = null
    private var param1: String? = null
    private var param2: String? = null
    internal val booksViewModel: HomeViewModel by viewModels()
    private var mManager: SerBuild? = null
    /**
     * Filled in place with clear/addAll and followed by notifyDataSetChanged on
     * mMediaVListAdapter, which initList builds from this list.
     */
    internal var allBooksList = ArrayList<Media>()
    var mainActivity: MainActivity? = null
    internal var mMediaVListAdapter: MediaVListAdapter? = null
    private var mMediaVListAdapterOnlyDownloaded: MediaVListAdapter? = null
    /**
     * Assigned only in initList, and getFeed calls resetState on it for page 1, so getFeed must
     * not run before initList.
     */
    internal lateinit var scrollListener: EndlessRecyclerViewScrollListener
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Overwritten only when the campaign query returns a non-empty list; an empty result keeps the
     * previous contents.
     */
    private val isCamList = ArrayList<Media>()
    lateinit var responseBody: BaseModel
    /**
     * Chooses the source for onLoadMore: true means the network and false means the database. It
     * is set true when bookPage forces a network load, and after any non-empty network page.
     */
    var servermode = false

    /**
     * Replaced wholesale by each LiveData emission, then handed to the adapter through updateBooks
     * instead of being mutated in place.
     */
    private var allBooksListOnlyDownloaded = ArrayList<Media>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBookListBinding.inflate(inflater, container, false)
        // Stays null if there is no activity; a host of another type would make this cast throw.
        mainActivity = activity as MainActivity?

        if (param1 == "list")
            initList()
        else if (param1 == "downloaded")
            initDownloaded()

        return binding.root
    }

    /**
     * Sets up the layout, the click handlers, endless scrolling and pull-to-refresh, then loads
     * the first page. Stored books are shown first, and the network is asked only when the
     * bookPage flag is set.
     */
    fun initList() {
        linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvBooks.apply {
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
        }

        mMediaVListAdapter = MediaVListAdapter(allBooksList)
        mMediaVListAdapter!!.setOnItemClickListener(object : BookClickListener {
            override fun onClick(item: Media?) {

                // The reader opens only for a downloaded book with a non-empty key. Anything else
                // goes to the host activity's bottom sheet through mainActivity, which onCreateView
                // sets.
                if (ApplicationHelper.isBookDownloaded(item!!) && item.key != null && item.key != "") {
                    // The row built here holds the book's id, its key and its finished flag, a
                    // fixed 1, and the current time in milliseconds.
                    booksViewModel?.insertLastReading(
                        bookKey(
                            item.id,
                            item.key!!,
                            item.isfinished,
                            1,
                            Date().time

                        )
                    )
                    val intent = Intent(
                        requireContext(),
                        ContentReaderController::class.java
                    )
                    // These extras, together with the serialized Media under "book", are what the
                    // reader activity receives.
                    intent.putExtra("lastread", true)
                    intent.putExtra("bookName", item.title)
                    intent.putExtra("author", item.author)
                    intent.putExtra("image", item.image)
                    intent.putExtra("book", item as Serializable? as java.io.Serializable?)
                    startActivity(intent)

                } else {
                    mainActivity!!.showPersistantBottomSheet(item)
                }
            }

            override fun onMore(item: Media?) {
                bottomSheet(binding.root, item!!)

            }
        })
        binding.rvBooks.adapter = mMediaVListAdapter

        scrollListener = object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
            // The page number comes from the scroll listener, and servermode decides whether that
            // page is fetched from the server or the database.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                if (servermode)
                    getFeed(page)
                else getFeedFromDatabase(page)
            }
        }
        binding.rvBooks.addOnScrollListener(scrollListener)

        binding.swipreRefreshLayout.setOnRefreshListener {

            // Refresh does anything only when online; it reloads the campaign list and requests
            // page 1 from the server.
            if (CloudCommons.isConnected(requireActivity())) {
                getIsCampaign()
                if (!getFeed(1)) {
                    binding.swipreRefreshLayout.isRefreshing = false
                    servermode = true
                }

            } else {
                binding.swipreRefreshLayout.isRefreshing = false
            }
        }
        // The database is read first so stored books appear without waiting for the network.
        getFeedFromDatabase(1)

        // bookPage forces a first network load; getFeed clears the flag after a non-empty page 1,
        // so later openings start from the database.
        if (CommonPrefModel.bookPage) {
            getFeed(1)
            servermode = true
        }
    }

    /**
     * Unlike initList, this mode registers no scroll listener, so no further pages are ever
     * requested.
     */
    fun initDownloaded() {
        linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvBooks.apply {
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
        }
        mMediaVListAdapterOnlyDownloaded = MediaVListAdapter(allBooksListOnlyDownloaded)
        mMediaVListAdapterOnlyDownloaded!!.setOnItemClickListener(object : BookClickListener {
            override fun onClick(item: Media?) {

                // Only the downloaded check guards this branch; the key is unwrapped with !!
                // below.
                if (ApplicationHelper.isBookDownloaded(item!!)) {
                    booksViewModel?.insertLastReading(
                        bookKey(
                            item.id,
                            item.key!!,
                            item.isfinished,
                            1,
                            Date().time

                        )
                    )
                    val intent = Intent(
                        requireContext(),
                        ContentReaderController::class.java
                    )
                    intent.putExtra("lastread", true)
                    intent.putExtra("bookName", item.title)
                    intent.putExtra("author", item.author)
                    intent.putExtra("image", item.image)
                    intent.putExtra("book", item as Serializable? as java.io.Serializable?)
                    startActivity(intent)

                } else {
                    mainActivity?.showPersistantBottomSheet(item)
                }
            }

            override fun onMore(item: Media?) {
                bottomSheet(binding.root, item!!)

            }
        })
        binding.rvBooks.adapter = mMediaVListAdapterOnlyDownloaded
        // Pull-to-refresh is turned off because this mode has no network source.
        binding.swipreRefreshLayout.isEnabled = false
        getFeedFromDatabaseOnlyDownloaded(1)
    }

    /**
     * When the stored purchased list is empty, the same page is requested from the network
     * instead. Otherwise the shown list is replaced by the stored items.
     */
    private fun getFeedFromDatabase(startpage: Int) {
        // The query arguments are fixed, and startpage is used only for the network fallback.
        // Because the observer is bound to viewLifecycleOwner, it runs again on every emission.
        // For example, an empty emission with startpage 3 calls getFeed(3).
        booksViewModel?.getListPurchased("book", "updated", 1)?.observe(viewLifecycleOwner) { l ->
            run {

                if ((l as ArrayList<Media>).isEmpty()) {
                    if (!getFeed(startpage))
                        binding.swipreRefreshLayout.isRefreshing = false
                } else {
                    allBooksList.clear()
                    allBooksList.addAll(l)
                    mMediaVListAdapter?.notifyDataSetChanged()
                    binding.progressBar.visibility = ProgressBar.INVISIBLE
                }
            }
        }
    }

    private fun getIsCampaign() {
        booksViewModel?.getIsCampaign()?.observe(viewLifecycleOwner) { l ->
            run {

                if ((l as ArrayList<Media>).isNotEmpty()) {
                    isCamList.clear()
                    isCamList.addAll(l)
                }
            }
        }
    }

    /**
     * startpage is not read; every call observes the same fixed downloaded-books query.
     */
    private fun getFeedFromDatabaseOnlyDownloaded(startpage: Int) {
        booksViewModel?.getListOnlyDownloaded("book", "updated", 1)!!
            .observe(viewLifecycleOwner) { l ->
                run {
                    allBooksListOnlyDownloaded = l as ArrayList<Media>
                    mMediaVListAdapterOnlyDownloaded?.updateBooks(allBooksListOnlyDownloaded)
                    binding.progressBar.visibility = ProgressBar.INVISIBLE
                }
            }
    }

    /**
     * Always returns true; the real result arrives later in the callback. For page 1, deleteBooks
     * is called on the adapter before any request is sent.
     */
    fun getFeed(page: Int): Boolean {
        if (page == 1) {
            mMediaVListAdapter!!.deleteBooks()
        }

        mManager = SerBuild()
        // The stored token is sent as a bearer header, along with the type "book", the page, a
        // fixed 1, the app language and the sort string "-updated".
        listCall = mManager!!.aPIService.getMediaWithAuth(
            "Bearer " + CommonPrefModel.token,
            "book",
            page,
            1,
            HilolManager.lang,
            "-updated"
        )

        listCall?.enqueue(object : Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                binding.swipreRefreshLayout.isRefreshing = false
                if (response.isSuccessful) {
                    responseBody = response.body()!!
                    // A body is used only when the server's reported page is not past the one
                    // requested. For example, a request for page 2 answered with currentPage 3 is
                    // ignored, apart from stopping the spinner.
                    if (responseBody._meta.currentPage <= page) {

                        // An empty page changes neither the list nor servermode.
                        if (responseBody.items.size != 0) {
                            // Each received page is stored, so the database path can show it on
                            // later openings.
                            booksViewModel?.insert(responseBody.items)
                            servermode = true
                            // Page 1 replaces the list and resets the scroll listener so paging
                            // counts from the start again; later pages are appended.
                            if (page == 1) {
                                CommonPrefModel.bookPage = false

                                allBooksList.clear()
                                allBooksList.addAll(response.body()!!.items)
                                scrollListener.resetState()
                                mMediaVListAdapter?.notifyDataSetChanged()
                            } else {

                                allBooksList.addAll(response.body()!!.items)
                                mMediaVListAdapter?.notifyDataSetChanged()
                            }
                        }
                        binding.swipreRefreshLayout.isRefreshing = false

                    }

                    binding.swipreRefreshLayout.isRefreshing = false
                } else when (response.code()) {
                    404 -> Log.e("Error 404", "Not Found")
                    400 -> Log.e("Error 400", "Bad Request")
                    else -> Log.e("Error", "Generic Error")
                }
            }

            // On a network failure only the spinner stops, and the list keeps its current items.
            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                binding.swipreRefreshLayout.isRefreshing = false
            }
        })
        // This runs right after the request is enqueued, not when the response arrives.
        binding.progressBar.visibility = ProgressBar.INVISIBLE
        return true
    }

    /**
     * Builds a fresh options dialog on each call; root is used only as the context for the delete
     * toast.
     */
    fun bottomSheet(root: View, book: Media) {
        // The host context is cast to FragmentActivity to reach its layout inflater.
        val view = (context as FragmentActivity).layoutInflater
            .inflate(R.layout.file_bottomsheet, null)
        val bindingB: FileBottomsheetBinding = FileBottomsheetBinding.bind(view)
        val dialog = BottomSheetDialog(requireContext())
        bindingB.name.text = book.title
        bindingB.authorName.text = book.author
        bindingB.markFinished.setOnClickListener {
            // Marks the book finished (1) while keeping its stored lastReading value; the key row is
            // only written when the book has a non-null key.
            if (book.key != null) booksViewModel?.insertkey(
                bookKey(

                    book.id,
                    book.key!!,
                    1,
                    book.lastReading,
                    Date().time
                )
            )
            Toast.makeText(
                requireContext(),
                getString(R.string.marked_as_finished),
                Toast.LENGTH_SHORT
            ).show()
            dialog.dismiss()

        }
        bindingB.removeDownload.setOnClickListener {
            // Removes the stored book data by friendly_url. It also clears the in-memory key, so
            // the list-mode click check now routes this item to the bottom sheet.
            ApplicationHelper.deleteBookFromData(book.friendly_url!!)
            book.key = null
            booksViewModel?.deleteKey(book.id)
          // Both adapters are notified through ?.; a given instance builds only one of them,
          // depending on its mode.
          try {  mMediaVListAdapter?.notifyDataSetChanged()
            mMediaVListAdapterOnlyDownloaded?.notifyDataSetChanged()}catch (ex:Exception){}
            Toast.makeText(
                root.context,
               getString(R.string.deleted),
                Toast.LENGTH_SHORT
            ).show()
            dialog.dismiss()
        }
        dialog.setContentView(bindingB.root)
        dialog.show()
    }

    fun setHomeViewModel(hm: HomeViewModel) {

    }

    companion object {
        /**
         * The mode goes in param1. For example, newInstance("downloaded", x) makes onCreateView
         * call initDownloaded.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            BookListFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    /**
     * Positions 1–3 call the time, name and price sorts, and positions 4–6 call their "A"-suffixed
     * variants. Position 0 and any other value change nothing. Each call reaches only the adapter
     * that exists in this mode.
     */
    fun sort(pos: Int) {
        when (pos) {
            0 -> {
            }
            1 -> {
                mMediaVListAdapter?.sortByTime()
                mMediaVListAdapterOnlyDownloaded?.sortByTime()
            }
            2 -> {
                mMediaVListAdapter?.sortByName()
                mMediaVListAdapterOnlyDownloaded?.sortByName()
            }
            3 -> {
                mMediaVListAdapter?.sortByPrice()
                mMediaVListAdapterOnlyDownloaded?.sortByPrice()
            }
            4 -> {
                mMediaVListAdapter?.sortByTimeA()
                mMediaVListAdapterOnlyDownloaded?.sortByTimeA()
            }
            5 -> {
                mMediaVListAdapter?.sortByNameA()
                mMediaVListAdapterOnlyDownloaded?.sortByNameA()
            }
            6 -> {
                mMediaVListAdapter?.sortByPriceA()
                mMediaVListAdapterOnlyDownloaded?.sortByPriceA()
            }
        }
    }

    /**
     * Drops one leading "-": "-updated" gives "updated" and "title" stays "title". An empty string
     * throws, because subSequence(0, 1) is out of range.
     */
    fun getSortName(n: String): String {
        return if (n.subSequence(0, 1) == "-")
            n.subSequence(1, n.length).toString()
        else n
    }

    /**
     * Returns 1 when the string starts with "-" and 2 otherwise, so "-updated" gives 1 and
     * "updated" gives 2. An empty string throws in the same way as in getSortName.
     */
    fun getSortType(n: String): Int {
        if (n.subSequence(0, 1) == "-") {
            return 1
        }
        return 2
    }

}
