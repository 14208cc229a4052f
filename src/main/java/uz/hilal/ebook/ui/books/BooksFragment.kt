/*
 * Shows a books screen: a vertical list whose header holds a horizontal adapter of recently read
 * books, each fed by its own LiveData from BooksViewModel. Tapping a book either records it as the
 * last reading and opens one of two reader activities, picked by CommonPrefModel.readerType, or
 * asks the host through MainListener to show a bottom sheet for a book that is not downloaded. Two
 * more bottom sheets let the user mark a book finished, remove its download, or choose a sort
 * order, and each of these acts through the view model. The binding exists only between
 * onCreateView and onDestroyView, so every view access goes through a null-safe call.
 */
package uz.hilal.ebook.ui.books

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Date
import uz.hilal.ebook.MainListener
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.BookClickListenerLast
import uz.hilal.ebook.adapter.HeaderBooksVListAdapter
import uz.hilal.ebook.adapter.LastBooksAdapter
import uz.hilal.ebook.constants.SortTypes
import uz.hilal.ebook.databinding.FileBottomsheetBinding
import uz.hilal.ebook.databinding.FragmentBooksBinding
import uz.hilal.ebook.databinding.SortBottomsheetBinding
import uz.hilal.ebook.extensions.gone
import uz.hilal.ebook.extensions.visible
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.bookKey
import uz.hilal.ebook.newReader.ReaderController
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.reader.ContentReaderController
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.ui.search.SearchFragment
import uz.hilal.ebook.utils.ApplicationHelper
import uz.hilal.ebook.utils.Extensions
import uz.hilal.ebook.utils.RecyclerItemListener

class BooksFragment : Fragment(), RecyclerItemListener {
    /**
     * Outer list adapter, built in init with lastAdapter passed in; lastFromDb refreshes its
     * position 0 after it updates lastAdapter.
     */
    private var mMediaVListAdapter: HeaderBooksVListAdapter? = null
    /**
     * Set in onAttach by casting the host context, so it is non-null once the fragment is
     * attached.
     */
    var mainListener: MainListener? = null
    private var lastAdapter: LastBooksAdapter? = null
    /**
     * Cleared in onDestroyView; observers and click handlers use ?. on it, so they do nothing to
     * the views once the view is gone.
     */
    private var binding: FragmentBooksBinding? = null
    private val booksViewModel by viewModels<BooksViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBooksBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run before lastFromDb, because lastFromDb writes into lastAdapter and
        // mMediaVListAdapter, which init creates; in the other order the ?. calls would skip the
        // first update.
        init()
        lastFromDb()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun init() {

        binding?.collapsing?.setTitle(getString(R.string.books))

        // One instance per view creation, reused on every tap of the search icon.
        val searchFragment = SearchFragment.newInstance(1, "")
        // While search is shown, the collapsing toolbar and the host's bottom bar are hidden, and
        // onStop restores both.
        searchFragment.setHideListener(object : HideCollapsing {
            override fun onStart() {
                binding?.collapsing?.visibility = View.GONE
                mainListener?.hideBottomBar(View.GONE)
            }

            override fun onStop() {
                binding?.collapsing?.visibility = View.VISIBLE
                mainListener?.hideBottomBar(View.VISIBLE)
            }
        })

        binding?.icSearch?.setOnClickListener {
            Extensions.commitFragmenttoFragment(childFragmentManager, searchFragment, "Tag")
        }
        // The recent-books adapter starts empty and is filled later by lastFromDb through
        // update().
        val bookList: List<BaseModel.Media> = ArrayList()
        lastAdapter = LastBooksAdapter(bookList).apply {
            setOnItemClickListener(object : LastBooksAdapter.LastBookClickListener {
                override fun onClick(book: BaseModel.Media?) {

                    // For recent items, being downloaded is enough to open the reader; book!!
                    // throws if the adapter passes null.
                    if (ApplicationHelper.isBookDownloaded(book!!)) {
                        // Keeps the book's own lastReading and stamps the current time in
                        // milliseconds, so this book becomes the most recent reading.
                        booksViewModel.insertLastReading(
                            bookKey(
                                book.id,
                                book.key!!,
                                book.isfinished,
                                book.lastReading,
                                Date().time
                            )
                        )
                        // true selects ReaderController and false selects ContentReaderController;
                        // both intents carry the same extras, including the whole Media object
                        // under "book".
                        if (CommonPrefModel.readerType) {
                            val intent =
                                Intent(requireActivity(), ReaderController::class.java).apply {
                                    putExtra("lastread", true)
                                    putExtra("bookName", book.title)
                                    putExtra("author", book.author)
                                    putExtra("image", book.image)
                                    putExtra("book", book)
                                }
                            startActivity(intent)
                        } else {
                            val intent =
                                Intent(requireActivity(), ContentReaderController::class.java).apply {
                                    putExtra("lastread", true)
                                    putExtra("bookName", book.title)
                                    putExtra("author", book.author)
                                    putExtra("image", book.image)
                                    putExtra("book", book)
                                }
                            startActivity(intent)
                        }
                    } else {
                        // A book that is not downloaded is handed to the host, which shows its own
                        // bottom sheet.
                        mainListener?.showPersistantBottomSheet(book)
                    }
                }

                // Recent items offer no "more" action, so this callback does nothing.
                override fun onMore(item: BaseModel.Media?) {

                }

            })
        }

        binding?.rvBooks?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // lastAdapter was assigned just above, so the !! holds here; the recent adapter is
            // passed in to be shown inside this list.
            mMediaVListAdapter = HeaderBooksVListAdapter(lastAdapter!!, false).apply {
                setOnItemClickListener(object : BookClickListenerLast {
                    override fun onClick(item: BaseModel.Media?) {
                        // This check is stricter than the recent-item one because it also needs a
                        // non-null, non-empty key. A downloaded book with key "" goes to the
                        // host's bottom sheet instead.
                        if (ApplicationHelper.isBookDownloaded(item!!) && item.key != null && item.key != "") {
                            // Unlike the recent list, this stores lastReading as 1 and does not
                            // use the book's stored value.
                            booksViewModel.insertLastReading(
                                bookKey(
                                    item.id,
                                    item.key!!,
                                    item.isfinished,
                                    1,
                                    Date().time
                                )
                            )
                            if (CommonPrefModel.readerType) {
                                val intent =
                                    Intent(requireActivity(), ReaderController::class.java).apply {
                                        putExtra("lastread", true)
                                        putExtra("bookName", item.title)
                                        putExtra("author", item.author)
                                        putExtra("image", item.image)
                                        putExtra("book", item)
                                    }
                                startActivity(intent)
                            } else {
                                val intent =
                                    Intent(requireActivity(), ContentReaderController::class.java).apply {
                                        putExtra("lastread", true)
                                        putExtra("bookName", item.title)
                                        putExtra("author", item.author)
                                        putExtra("image", item.image)
                                        putExtra("book", item)
                                    }
                                startActivity(intent)
                            }
                        }
                        else {
                            mainListener?.showPersistantBottomSheet(item)
                        }
                    }

                    override fun onMore(item: BaseModel.Media?) {
                        bottomSheet(item!!)
                    }

                    // Opens the sort sheet; the chosen order reaches this list again through the
                    // getBooks LiveData.
                    override fun onRecentKey() {
                        showSortBottomSheet()
                    }

                    override fun onSwitch(isMode: Boolean) {
                        // Switches the view model's only-downloaded filter; the new list then
                        // arrives through the observer below.
                        booksViewModel.changeOnlyDownloaded(isMode)
                    }
                })
            }
            adapter = mMediaVListAdapter
        }

        val booksList = booksViewModel.getBooks()
        // Hides the empty message first. An empty or null list then shows noDownloaded in
        // only-downloaded mode and otherwise the progress bar, because the list is still loading;
        // a non-empty list hides the progress bar. The list goes to the adapter in every case.
        booksList.observe(viewLifecycleOwner) { bookList ->
            binding?.noDownloaded?.let { it.gone() }
            if (bookList.isNullOrEmpty()) {
                if (CommonPrefModel.onlyDownloadedMode)
                    binding?.noDownloaded?.let {
                        it.visible()
                    }
                else binding?.progressBar?.visible()
            }
            else binding?.progressBar?.gone()
            mMediaVListAdapter?.addBooks(bookList)
        }
    }

    override fun onAttach(context: Context) {
        // The cast runs before super and throws ClassCastException if the host does not implement
        // MainListener.
        this.mainListener = context as MainListener
        super.onAttach(context)
    }

    private fun lastFromDb() {
        val lastReadingList =
            booksViewModel.getListLastReading("book")
        // Each emission replaces the recent list, redraws the outer row 0 that holds it, and hides
        // the progress bar.
        lastReadingList.observe(viewLifecycleOwner) { selectList ->
            val booksList = selectList as ArrayList<BaseModel.Media>
            lastAdapter?.update(booksList)
            mMediaVListAdapter?.notifyItemChanged(0)

            // INVISIBLE keeps the bar's layout space, whereas gone() in the books observer removes
            // it.
            binding?.progressBar?.visibility = View.INVISIBLE
        }
    }

    /**
     * Both RecyclerItemListener callbacks are left empty here.
     */
    override fun downloadClick() {}

    override fun menuClick() {}

    fun bottomSheet(book: BaseModel.Media) {
        // A new view, binding and dialog are made on every call; this local binding shadows the
        // fragment's binding field.
        val v = layoutInflater.inflate(R.layout.file_bottomsheet, null)
        val dialog = BottomSheetDialog(requireContext())
        val binding = FileBottomsheetBinding.bind(v)
        binding.name.text = book.titleTranslated
        binding.authorName.text = book.authorTranslated
        binding.markFinished.setOnClickListener {
            // Writes isfinished = 1 and keeps lastReading and the timestamp. The key row is only
            // written when the book has a non-null key.
            if (book.key != null) booksViewModel.insertkey(
                bookKey(
                    book.id,
                    book.key!!,
                    1,
                    book.lastReading,
                    Date().time
                )
            )
            // The finished list (FinishedFragment) reads the media row's isCompleted column.
            booksViewModel.insert(book.apply { isfinished = 1 })
            Toast.makeText(
                requireContext(),
                getString(R.string.marked_as_finished),
                Toast.LENGTH_SHORT
            ).show()

            dialog.dismiss()
        }
        binding.removeDownload.setOnClickListener {
            // Deletes the stored files by friendly_url (the !! throws if it is null), then clears
            // the key on the shared Media object and deletes the key row by id. The whole list is
            // then redrawn so the item shows as not downloaded, and any exception from that redraw
            // is ignored.
            ApplicationHelper.deleteBookFromData(book.friendly_url!!)
            book.key = null
            booksViewModel.deleteKey(book.id)
            try {
                mMediaVListAdapter?.notifyDataSetChanged()
            } catch (e: Exception) {
            }
            Toast.makeText(
                requireContext(),
                getString(R.string.deleted),
                Toast.LENGTH_SHORT
            ).show()
            dialog.dismiss()
        }
        dialog.setContentView(binding.root)
        dialog.show()
    }

    fun showSortBottomSheet() {
        // Requires the context to be a FragmentActivity; with a detached fragment, context is null
        // and the cast throws.
        val view = (context as FragmentActivity).layoutInflater.inflate(R.layout.sort_bottomsheet, null)
        val binding = SortBottomsheetBinding.bind(view)
        val first = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_first_sort)
        val second = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_second_sort)
        first?.setBounds(0, 0, first.minimumWidth, first.minimumHeight)
        second?.setBounds(0, 0, second.minimumWidth, second.minimumHeight)
        // Marks only the current sort row with an arrow. For time and price, the plain value gets
        // first and the "Ack" value gets second; for title this is reversed, so "title" gets
        // second and "titleAck" gets first. A stored value outside these six leaves every row
        // without an arrow.
        when (CommonPrefModel.bookSortName) {
            "timeAck" -> binding.byTime.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                second,
                null
            )
            "priceAck" -> binding.byPrice.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                second,
                null
            )
            "titleAck" -> binding.byName.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                first,
                null
            )
            "time" -> binding.byTime.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                first,
                null
            )
            "price" -> binding.byPrice.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                first,
                null
            )
            "title" -> binding.byName.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                second,
                null
            )
        }
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(binding.root)

        // Tapping the active criterion flips its direction: when the stored value is "time" this
        // picks timeAck, and any other value, including "timeAck", picks time. So repeated taps
        // alternate between time, timeAck, time and so on. The name and price handlers below
        // follow the same pattern.
        binding.byTime.setOnClickListener {
            if (CommonPrefModel.bookSortName == "time") {
                booksViewModel.sort(SortTypes.timeAck)
            } else {
                booksViewModel.sort(SortTypes.time)
            }
            dialog.dismiss()
        }

        binding.byName.setOnClickListener {
            if (CommonPrefModel.bookSortName == "title") {
                booksViewModel.sort(SortTypes.titleAck)
            } else {
                booksViewModel.sort(SortTypes.title)
            }
            dialog.dismiss()
        }

        binding.byPrice.setOnClickListener {
            if (CommonPrefModel.bookSortName == "price") {
                booksViewModel.sort(SortTypes.priceAck)
            } else {
                booksViewModel.sort(SortTypes.price)
            }
            dialog.dismiss()
        }

        // The sheet is shown only after all three handlers are set, and each handler dismisses it
        // once sort has been called.
        dialog.show()
    }
}
