/*
 * Shows a searchable list of media items and opens actions for them. onCreate reads an integer
 * type and a string from the arguments. onCreateView sets up the search field so that each edit
 * turns the text from Latin to Cyrillic, stores it in word and passes it to SearchAdapter.filter.
 * getList then picks one HomeViewModel LiveData source by param1 and refills the adapter each time
 * that source emits, applying the current word again. Tapping an item goes to the host activity's
 * MainListener, "more" opens a bottom sheet that can delete a downloaded book, and onStart/onStop
 * are passed on to an optional HideCollapsing listener.
 */
package uz.hilal.ebook.ui.search

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.Date

import retrofit2.Call

import uz.hilal.ebook.MainListener
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.BookClickListenerMultiBuy
import uz.hilal.ebook.adapter.SearchAdapter
import uz.hilal.ebook.databinding.FragmentSearchBinding
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.bookKey
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.utils.ApplicationHelper
import uz.hilal.ebook.utils.Transliterator

private const val ARG_PARAM1 = "param1"

private const val ARG_PARAM2 = "param2"

class SearchFragment : Fragment() {
    /**
     * Chooses which source getList observes. It is compared with SearchTypes constants and the
     * literal 4, and any other value, including null when no arguments were given, falls through
     * to getAll.
     */
    private var param1: Int? = null
    private var param2: String? = null
    var listCall: Call<BaseModel>? = null
    lateinit var binding: FragmentSearchBinding
    var text = ""
    private val homeViewModel by viewModels<HomeViewModel>()
    /**
     * Created in onCreateView before getList runs. The watcher and the observers call it with safe
     * calls, so nothing happens while it is null.
     */
    private var mshopVListAdapter: SearchAdapter? = null
    /**
     * Called from onStart and onStop only if setHideListener supplied it before those lifecycle
     * steps.
     */
    private var mListener: HideCollapsing? = null
    private var mLayout: RelativeLayout? = null
    private var mKLayout: RelativeLayout? = null

    /**
     * Set in onAttach by casting the host context. That cast throws ClassCastException if the host
     * does not implement MainListener.
     */
    var mainListener: MainListener? = null

    /**
     * Holds the last search term after Cyrillic conversion. getList observers read it to filter
     * again whenever the list reloads.
     */
    var word = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is built without newInstance, which leaves param1
        // null.
        arguments?.let {
            // getInt returns 0 when the key is absent, so a bundle without "param1" selects by the
            // value 0.
            param1 = it.getInt("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchBinding.inflate(inflater, container, false)

        binding.collapsing.setTitle(getString(R.string.search))
        binding.icClose.setOnClickListener {
            parentFragmentManager.popBackStack()
            // Runs after popBackStack is queued; hideKeyboard finds the window token through the
            // activity's current focus.
            hideKeyboard(requireActivity())
        }

        binding.etSearch.requestFocus()
        mLayout = binding.root.findViewById(R.id.xK1)
        mKLayout = binding.root.findViewById(R.id.uzbekKeyboardView)

        // Turns the keyboard's search action into a click on searchButton and returns true to
        // consume it. Other actions return false, so default handling goes on.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                binding.searchButton.performClick()
                return@setOnEditorActionListener true
            }
            false
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            // Converts the whole field on every change, not just the edited range, and filters
            // right away, so the list narrows while the user types.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                word = Transliterator.getInstance()
                    .convertLatinToCyrillic(s.toString())
                mshopVListAdapter?.filter(word)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        // Only recomputes word. The adapter was already filtered by the text watcher for the same
        // text.
        binding.searchButton.setOnClickListener {
            word = Transliterator.getInstance()
                .convertLatinToCyrillic(binding.etSearch.text.toString())
        }
        mshopVListAdapter = SearchAdapter(requireActivity())
        mshopVListAdapter?.setOnItemClickListener(object : BookClickListenerMultiBuy {
            override fun onClick(item: BaseModel.Media?) {
                // Hides the keyboard before the host shows its bottom sheet. item!! throws if the
                // adapter passes null.
                hideKeyboard(requireActivity())
                mainListener?.showPersistantBottomSheet(item!!)
            }

            override fun onLongClick(item: BaseModel.Media?) {

            }

            override fun onMore(item: BaseModel.Media?) {
                // Opens this fragment's own action sheet for the item instead of the host's sheet.
                bottomSheet(binding.root, item!!)
            }

            override fun onMultiBuy(item: BaseModel.Media?) {

            }
        })
        val mLayoutManager = LinearLayoutManager(requireActivity())
        binding.rvBooks.layoutManager = mLayoutManager
        binding.rvBooks.adapter = mshopVListAdapter
        // Called last, once the adapter is attached, because the observers fill mshopVListAdapter.
        getList()
        return binding.root
    }

    /**
     * Each branch observes a single LiveData tied to viewLifecycleOwner, so observation stops when
     * the view is destroyed. Every emission runs the same steps: toggle the empty-state layout,
     * replace the adapter contents, then filter again if a term is present.
     */
    fun getList() {
        if (param1 == SearchTypes.BOOK)
            homeViewModel.getListPurchased("book", "sort", 1)
                .observe(viewLifecycleOwner) {
                    // intenetLayout is shown for both null and empty results and hidden as soon as
                    // a non-empty list arrives.
                    if (it.isNullOrEmpty()) binding.intenetLayout.visibility = View.VISIBLE
                    else binding.intenetLayout.visibility = View.GONE
                    val books = it as List<BaseModel.Media>
                    // Clearing before adding replaces the contents, so repeated emissions do not
                    // duplicate rows.
                    mshopVListAdapter?.deleteBooks()
                    mshopVListAdapter?.addBooks(books)
                    // Without this, a list that loads after the user has typed would appear
                    // unfiltered. word is already Cyrillic, and converting it again is done on the
                    // stored value.
                    if (word.length>0) {
                        mshopVListAdapter?.filter(Transliterator.getInstance().convertLatinToCyrillic(word.toString()))
                    }
                }
        else if (param1 == SearchTypes.AUDIOBOOK) {
            homeViewModel.getLiveData("audiobook").observe(viewLifecycleOwner) {
                if (it.isNullOrEmpty()) binding.intenetLayout.visibility = View.VISIBLE
                else binding.intenetLayout.visibility = View.GONE
                val books = it as List<BaseModel.Media>
                mshopVListAdapter?.deleteBooks()
                mshopVListAdapter?.addBooks(books)
                if (word.length>0) {
                    mshopVListAdapter?.filter(Transliterator.getInstance().convertLatinToCyrillic(word.toString()))
                }
            }
        }else if (param1 == 4) {
            // param1 equal to 4 loads purchased audiobooks with the same "sort" and 1 arguments as
            // the purchased-book branch.
            homeViewModel.getListPurchased("audiobook", "sort", 1)
                .observe(viewLifecycleOwner) {
                    if (it.isNullOrEmpty()) binding.intenetLayout.visibility = View.VISIBLE
                    else binding.intenetLayout.visibility = View.GONE
                    val books = it as List<BaseModel.Media>
                    mshopVListAdapter?.deleteBooks()
                    mshopVListAdapter?.addBooks(books)
                    if (word.length>0) {
                        mshopVListAdapter?.filter(Transliterator.getInstance().convertLatinToCyrillic(word.toString()))
                    }
                }
        }
        else if (param1 == SearchTypes.HAZRATIM) {
            // The three HAZRATIM branches all pass 2. They differ only in whether a media type
            // string is added: none, "book" or "audiobook".
            homeViewModel.getAuthorsBooks(2).observe(viewLifecycleOwner) {
                if (it.isNullOrEmpty()) binding.intenetLayout.visibility = View.VISIBLE
                else binding.intenetLayout.visibility = View.GONE
                val books = it as List<BaseModel.Media>
                mshopVListAdapter?.deleteBooks()
                mshopVListAdapter?.addBooks(books)
                if (word.length>0) {
                    mshopVListAdapter?.filter(Transliterator.getInstance().convertLatinToCyrillic(word.toString()))
                }
            }
        } else if (param1 == SearchTypes.HAZRATIM_BOOKS) {
            homeViewModel.getAuthorsBooks(2, "book").observe(viewLifecycleOwner) {
                if (it.isNullOrEmpty()) binding.intenetLayout.visibility = View.VISIBLE
                else binding.intenetLayout.visibility = View.GONE
                val books = it as List<BaseModel.Media>
                mshopVListAdapter?.deleteBooks()
                mshopVListAdapter?.addBooks(books)
                if (word.length>0) {
                    mshopVListAdapter?.filter(Transliterator.getInstance().convertLatinToCyrillic(word.toString()))
                }
            }
        } else if (param1 == SearchTypes.HAZRATIM_AUDIOS) {
            homeViewModel.getAuthorsBooks(2, "audiobook").observe(viewLifecycleOwner) {
                if (it.isNullOrEmpty()) binding.intenetLayout.visibility = View.VISIBLE
                else binding.intenetLayout.visibility = View.GONE
                val books = it as List<BaseModel.Media>
                mshopVListAdapter?.deleteBooks()
                mshopVListAdapter?.addBooks(books)
                if (word.length>0) {
                    mshopVListAdapter?.filter(Transliterator.getInstance().convertLatinToCyrillic(word.toString()))
                }
            }
        } else {
            // Fallback for every other param1, including null and 0.
            homeViewModel.getAll().observe(viewLifecycleOwner) {
                if (it.isNullOrEmpty()) binding.intenetLayout.visibility = View.VISIBLE
                else binding.intenetLayout.visibility = View.GONE
                val books = it as List<BaseModel.Media>
                mshopVListAdapter?.deleteBooks()
                mshopVListAdapter?.addBooks(books)
                if (word.length>0) {
                    mshopVListAdapter?.filter(Transliterator.getInstance().convertLatinToCyrillic(word.toString()))
                }
            }
        }
    }

    fun setHideListener(hideCollapsing: HideCollapsing) {
        mListener = hideCollapsing
    }

    override fun onStart() {
        // The listener is notified before super.onStart(), and in onStop below it is also notified
        // before super.onStop().
        mListener?.onStart()
        super.onStart()
    }

    override fun onStop() {
        mListener?.onStop()
        super.onStop()
    }

    private fun hideKeyboard(activity: Activity) {
        try {
            // Any failure here, such as no input service, is swallowed, so the keyboard may stay
            // visible but nothing crashes.
            val inputManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // check if no view has focus:
            val currentFocusedView = activity.currentFocus
            // With no focused view the token is null, and the call has no window to hide the
            // keyboard from.
            inputManager.hideSoftInputFromWindow(currentFocusedView?.windowToken, 0)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Inflates file_bottomsheet with no parent, fills in the title and author, and wires two
     * actions, each of which dismisses the dialog when done.
     */
    fun bottomSheet(root: View, book: BaseModel.Media) {
        //Bottomsheet

        val mBottomDialog: View =
            (context as androidx.fragment.app.FragmentActivity).layoutInflater.inflate(R.layout.file_bottomsheet, null)
        val builderDialog = BottomSheetDialog(requireContext())

        val bookName: TextView = mBottomDialog.findViewById(R.id.name)
        bookName.text = book.title
        val authorName: TextView = mBottomDialog.findViewById(R.id.author_name)
        authorName.text = book.author
        val markFinished: TextView = mBottomDialog.findViewById(R.id.mark_finished)

        // The finish action stays hidden in this sheet. Its handler would store a bookKey with
        // status 1, the last reading position and the current time in milliseconds.
        markFinished.visibility = View.GONE

        markFinished.setOnClickListener {
            homeViewModel.insertkey(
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
            builderDialog.dismiss()
        }

        val deleteBook: TextView = mBottomDialog.findViewById(R.id.remove_download)

        deleteBook.setOnClickListener {
            try {
                // A failed file deletion is ignored, so the key and database cleanup below still
                // run.
                ApplicationHelper.deleteBookFromData(book.friendly_url!!)
            } catch (ignored: Exception) {
            }
            // Clears the key on this in-memory item, then removes the stored audio info and key
            // rows for the same id.
            book.key = null
            homeViewModel.deleteAudioInfo(book.id)
            homeViewModel.deleteKey(book.id)

            Toast.makeText(
                root.context, getString(R.string.deleted),
                Toast.LENGTH_SHORT
            ).show()
            builderDialog.dismiss()
        }

        builderDialog.setContentView(mBottomDialog)
        builderDialog.show()
    }

    override fun onAttach(context: Context) {
        // Assigned before super.onAttach, so mainListener is set before onCreate and onCreateView
        // run.
        mainListener = context as MainListener?
        super.onAttach(context)
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: Int, param2: String) =
            SearchFragment().apply {
                // Bundles the values as fragment arguments, which the framework restores after
                // recreation. onCreate reads them back under the same keys.
                arguments = Bundle().apply {
                    putInt("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
