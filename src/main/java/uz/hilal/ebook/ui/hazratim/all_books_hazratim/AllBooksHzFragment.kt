/*
 * Shows the list of books from AllBooksHazratimViewModel in a RecyclerView and lets the user pick
 * several books to buy together. The fragment and its ShopVListAdapterMulti share one list of
 * items and one list of selected ids; the toolbar, the long-click callback and the bottom bar all
 * read and change that selection state. A multi-select mode shows the bottom bar with the running
 * price, and the buy button opens a purchase URL for the selected ids in a browser. A sort bottom
 * sheet flips between ascending and descending order, remembering the last choice in sort_string.
 */
package uz.hilal.ebook.ui.hazratim.all_books_hazratim

import android.content.Intent
import uz.hilal.ebook.api.SerBuild
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONArray
import retrofit2.Call
import uz.hilal.ebook.MainActivity
import uz.hilal.ebook.MainListener
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.BookClickListenerMultiBuy
import uz.hilal.ebook.adapter.ShopVListAdapterMulti
import uz.hilal.ebook.databinding.ShowAllBooksFragmentBinding
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.ui.search.SearchFragment
import uz.hilal.ebook.ui.search.SearchTypes
import uz.hilal.ebook.utils.Extensions

class AllBooksHzFragment : Fragment() {
    lateinit var binding: ShowAllBooksFragmentBinding
    private val allBooksHazratimViewModel by viewModels<AllBooksHazratimViewModel>()

    /**
     * Only ever cancelled in onStop; nothing in this class assigns it.
     */
    var listCall: Call<BaseModel>? = null
    var multiMode = false
    /**
     * Ids of the selected books; this same ArrayList object is given to the adapter in
     * initBookList, so it is cleared or filled in place and then the adapter is notified.
     */
    var multiList = ArrayList<Int>()
    /**
     * Refilled in place by getBooksFeedFromDatabase rather than reassigned, so the object handed
     * to the adapter keeps holding the current data.
     */
    private var allBooksList = ArrayList<BaseModel.Media>()
    lateinit var linearLayoutManagerBooks: LinearLayoutManager
    var isSendingBookReq = false
    private var mshopVListAdapter: ShopVListAdapterMulti? = null
    private var mListener: HideCollapsing? = null
    /**
     * Holds the last sort key set by sort(); showSaralashBottomSheet reads it to pick the arrow
     * icons and the direction of the next sort.
     */
    var sort_string: String = ""
    /**
     * True after selectAllBooks; the multi menu item uses it to toggle between selecting all and
     * clearing the selection.
     */
    var allSelected: Boolean = false
    var mainActivity: MainListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = ShowAllBooksFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        // Runs after init() so the adapter exists before the first data arrives; the page argument
        // is not used by the loader.
        getBooksFeedFromDatabase(1)
    }

    private fun init() {
        mainActivity = activity as MainActivity?
        binding.toolbar.menu.clear()
        binding.toolbar.inflateMenu(R.menu.search_menu)
        binding.toolbar.title = getString(R.string.books)
        // In multi-select mode the back arrow drops the selection and leaves the mode instead of
        // closing the fragment.
        binding.toolbar.setNavigationOnClickListener {
            if (multiMode) {
                multiList.clear()
                allSelected = false
                stopMultiMode()
            } else
                parentFragmentManager.popBackStack()
        }
        initBookList()
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.saralash -> showSaralashBottomSheet()
                R.id.search -> {
                    // The search screen is added to the child fragment manager, and its hide
                    // listener hides this toolbar while it is started and shows it again when it
                    // stops.
                    val searchFragment =
                        SearchFragment.newInstance(SearchTypes.HAZRATIM_BOOKS, "")
                    searchFragment.setHideListener(object : HideCollapsing {
                        override fun onStart() {
                            binding.toolbar.visibility = View.GONE
                        }

                        override fun onStop() {
                            binding.toolbar.visibility = View.VISIBLE
                        }
                    })
                    val fm: FragmentManager = childFragmentManager
                    Extensions.commitFragmenttoFragment(fm, searchFragment, "Tag")
                }
                // The first tap enters multi-select mode; later taps toggle between selecting
                // every buyable book and clearing the selection.
                R.id.multi -> {
                    if (!multiMode)
                        startMultiMode()
                    else {
                        if (!allSelected)
                            selectAllBooks()
                        else unselectAllBooks()
                    }

                }
            }
            true
        }

    }

    private fun initBookList() {
        linearLayoutManagerBooks =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvBooks.layoutManager = linearLayoutManagerBooks

        mshopVListAdapter =
            ShopVListAdapterMulti(requireContext(), allBooksList, multiList)
        mshopVListAdapter!!.setOnItemClickListener(object :
            BookClickListenerMultiBuy {
            override fun onClick(item: BaseModel.Media?) {
                mainActivity?.showPersistantBottomSheet(item!!)
            }

            override fun onMore(item: BaseModel.Media?) {

            }

            override fun onLongClick(item: BaseModel.Media?) {
                // A long press on any row enters multi-select mode, keeping whatever ids are
                // already in multiList.
                startMultiMode()
            }

            override fun onMultiBuy(item: BaseModel.Media?) {
                // Called by the adapter when a row's selection changes; getAmount also refreshes
                // the title count and the checkbox icon.
                binding.tvPrice.text = getAmount(multiList)
            }

        })
        binding.rvBooks.adapter = mshopVListAdapter
        binding.buttonDw.setOnClickListener {
            if (multiList.size == 0) {
                Toast.makeText(activity, "biron nima tanlang", Toast.LENGTH_LONG).show()
            } else {
                // An empty token means no signed-in session, so the user is sent to LoginActivity
                // instead of the purchase page.
                if (CommonPrefModel.token != "") {
                    val mediaIDsJSONArray: JSONArray = JSONArray(multiList)
                    var separated_ids = ""
                    val item_list = multiList
                    var i = 0
                    val item_listssize = item_list.size
                    // Joins the ids with commas and no trailing comma, e.g. [3, 8, 12] becomes
                    // "3,8,12".
                    for (item in item_list) {
                        separated_ids = separated_ids + item
                        if (i < item_listssize - 1) {
                            separated_ids = "$separated_ids,"
                        }
                        i++
                    }
                    val url = String.format(
                        "%s/newapi/order/buymedias?sessionID=%s&ids=%s&format=html",
                        SerBuild.baseUrl,
                        CommonPrefModel.token,
                        separated_ids
                    )
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // The selection is passed to the activity before it is cleared here.
                    mainActivity?.setMultiList(multiList)
                    multiList.clear()
                    allSelected = false
                    // a missing web browser is reported instead of crashing
                    try {
                        startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        Toast.makeText(requireActivity(), e.toString(), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    startActivity(Intent(requireActivity(), LoginActivity::class.java))
                }

            }
        }
    }

    private fun getBooksFeedFromDatabase(page: Int) {
        if (isDetached) return
        // Fixed arguments 2 and "book"; each emission replaces the whole list and redraws the
        // adapter.
        allBooksHazratimViewModel.getAuthorsBooks(2, "book").observe(viewLifecycleOwner) {
            allBooksList.clear()
            allBooksList.addAll(it)
            mshopVListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Set by the host so it can react when this fragment starts and stops; onStart and onStop
     * forward to it.
     */
    fun setHideListener(hideCollapsing: HideCollapsing) {
        mListener = hideCollapsing
    }

    override fun onStart() {
        if (mListener != null) {
            mListener!!.onStart()
        }
        super.onStart()
    }

    override fun onStop() {
        listCall?.cancel()
        if (mListener != null) mListener!!.onStop()
        listCall?.cancel()
        super.onStop()
    }

    /**
     * Side effects too: sets the toolbar title to the selected count and updates the checkbox
     * icon. For each selected id it takes the last book with that id and adds its pricesum; an id
     * with no match or a null price throws and is skipped, adding 0. Example: ids [5, 7] priced
     * 1000 and 2500 give "3500" followed by the currency string.
     */
    fun getAmount(a: ArrayList<Int>): String {
        checkboxButtonPosition()
        binding.toolbar.title =
            a.size.toString() + " " + getString(R.string.multi_select)
        var sum = 0
        for (j in a.indices) {
            try {
                sum += allBooksList.last { it.id.toInt() == a[j] }.pricesum?.toInt()!!
            } catch (e: Exception) {
            }
        }
        return sum.toString() + " " + requireActivity().getString(R.string.soom)
    }

    override fun onResume() {
        // Every resume leaves multi-select mode and hides the bottom bar, but multiList is not
        // cleared here.
        stopMultiMode()
        super.onResume()
    }

    /**
     * Title is set before the mode flag; getAmount then rewrites it with the same count and sets
     * the icon for multi mode.
     */
    fun startMultiMode() {
        binding.toolbar.title =
            multiList.size.toString() + " " + getString(R.string.multi_select)
        multiMode = true
        binding.bottomBar.visibility = View.VISIBLE
        mshopVListAdapter?.startMultiMode()
        binding.tvPrice.text = getAmount(multiList)
    }

    fun stopMultiMode() {
        binding.toolbar.title = getString(R.string.books)
        multiMode = false
        // Called after multiMode is set to false so the menu item gets the list icon.
        checkboxButtonPosition()

        binding.bottomBar.visibility = View.GONE
        mshopVListAdapter?.stopMultiMode()
    }

    fun showSaralashBottomSheet() {
        val view = (context as FragmentActivity?)!!.layoutInflater.inflate(
            R.layout.sort_bottomsheet, null
        )
        val title = view.findViewById<TextView>(R.id.byTime)
        val plays = view.findViewById<TextView>(R.id.byName)
        val plays2 = view.findViewById<TextView>(R.id.byPrice)
        var lastSelected = 0
        var lastSelected2 = 0
        var lastSelected3 = 0
        var drawable: Drawable? = null
        var drawable2: Drawable? = null
        drawable = ContextCompat.getDrawable(
            requireActivity(),
            R.drawable.ic_first_sort
        )
        drawable2 = ContextCompat.getDrawable(
            requireActivity(),
            R.drawable.ic_second_sort
        )
        drawable?.setBounds(
            0, 0, drawable.minimumWidth, drawable
                .minimumHeight
        )
        drawable2?.setBounds(
            0, 0, drawable2.minimumWidth, drawable2
                .minimumHeight
        )
        // Maps the stored key to a state per option: 0 for not the current sort, 1 or 2 for its
        // direction. Only one of the three can be non-zero, because sort_string holds one key.
        when (sort_string) {
            "updated" -> lastSelected3 = 1
            "-updated" -> lastSelected3 = 2
            "title" -> lastSelected2 = 2
            "-title" -> lastSelected2 = 1
            "pricesum" -> lastSelected = 2
            "-pricesum" -> lastSelected = 1
        }
        // The time row shows the first arrow after "updated" and the second after "-updated"; the
        // name and price rows use the arrows the other way round for their keys.
        if (lastSelected3 == 1) title.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawable,
            null
        ) else if (lastSelected3 == 2) title.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawable2,
            null
        )
        if (lastSelected2 == 1) plays.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawable2,
            null
        ) else if (lastSelected2 == 2) plays.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawable,
            null
        )
        if (lastSelected == 1) plays2.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawable,
            null
        ) else if (lastSelected == 2) plays2.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawable2,
            null
        )
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(view)
        // The dialog is rebuilt on every open, so these captured values always match sort_string
        // at open time.
        var finalLastSelected = lastSelected3
        // A tap flips the time direction: from "updated" (1) it calls sort(1), giving "-updated";
        // from "-updated" (2) or no time sort (0) it calls sort(4), giving "updated".
        title.setOnClickListener {
            if (finalLastSelected == 0) {
                sort(4)
                dialog.dismiss()
            } else if (finalLastSelected == 1) {
                sort(1)
                dialog.dismiss()
            } else if (finalLastSelected == 2) {
                sort(4)
                dialog.dismiss()
            }
        }
        var finalLastSelected2 = lastSelected2
        // From "-title" (1) it calls sort(2), giving "title"; from "title" (2) or no name sort (0)
        // it calls sort(5), giving "-title".
        plays.setOnClickListener {
            if (finalLastSelected2 == 0) {
                sort(5)
                dialog.dismiss()
            } else if (finalLastSelected2 == 1) {
                sort(2)
                dialog.dismiss()
            } else if (finalLastSelected2 == 2) {
                sort(5)
                dialog.dismiss()
            }
        }
        var finalLastSelected1 = lastSelected
        // From "-pricesum" (1) it calls sort(3), giving "pricesum"; from "pricesum" (2) or no
        // price sort (0) it calls sort(6), giving "-pricesum".
        plays2.setOnClickListener {
            if (finalLastSelected1 == 0) {
                sort(6)
                dialog.dismiss()
            } else if (finalLastSelected1 == 1) {
                sort(3)
                dialog.dismiss()
            } else if (finalLastSelected1 == 2) {
                sort(6)
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Codes 1 to 3 call the adapter's plain sort methods and 4 to 6 the ones ending in A; each
     * stores its key in sort_string for the next dialog. Any other code changes nothing.
     */
    fun sort(pos: Int) {
        when (pos) {
            1 -> {
                mshopVListAdapter?.sortByTime()
                sort_string = "-updated"
            }
            2 -> {
                mshopVListAdapter?.sortByName()
                sort_string = "title"
            }
            3 -> {
                mshopVListAdapter?.sortByPrice()
                sort_string = "pricesum"
            }
            4 -> {
                mshopVListAdapter?.sortByTimeA()
                sort_string = "updated"
            }
            5 -> {
                mshopVListAdapter?.sortByNameA()
                sort_string = "-title"
            }
            6 -> {
                mshopVListAdapter?.sortByPriceA()
                sort_string = "-pricesum"
            }
        }
    }

    private fun unselectAllBooks() {
        allSelected = false
        multiList.clear()
        // The adapter shares multiList, so it is redrawn after clearing to remove the row checks.
        mshopVListAdapter?.notifyDataSetChanged()
        binding.tvPrice.text = getAmount(multiList)
    }

    //function to select all the books that can be bought
    private fun selectAllBooks() {
        //getting the checkbox button from the toolbar menu
        val checkboxButton = binding.toolbar.menu.findItem(R.id.multi)

        //changing the icon to a blank checkbox
        checkboxButton.setIcon(resources.getDrawable(R.drawable.ic_check_box_blank))

        allSelected = true

        multiList.clear()
        // A book counts as buyable only when it is not a campaign item, its lang is not "qq" and
        // purchased is 0; checkboxButtonPosition uses the same test and the two must stay in sync.
        val sortedBooks = allBooksList.filter { book ->
           !book.iscampaign && book.lang != "qq" && book.purchased==0
        }

        // Any earlier manual picks are replaced by exactly the buyable ids.
        multiList.addAll(sortedBooks.map { it.id.toInt() })
        mshopVListAdapter?.notifyDataSetChanged()
        binding.tvPrice.text = getAmount(multiList)
    }

    //function to change the multi-select icon in the menu depending on the selection state
    private fun checkboxButtonPosition() {
        //geting the id for the checkbox button
        val checkbox = binding.toolbar.menu.findItem(R.id.multi)
        // Example in multi mode with 10 buyable books: 3 selected shows the indeterminate icon, 10
        // shows the checked icon, and 0 shows the blank icon because the empty check runs last and
        // overrides.
        if (multiMode) {
            //getting the number of books currently selected
            val selectedBooks = multiList.size
            val sortedBooks = allBooksList.filter { book ->
                !book.iscampaign && book.lang != "qq" && book.purchased==0
            }
            //if fewer books are selected than can be bought, show the indeterminate checkbox icon
            if (selectedBooks < sortedBooks.size) {
                checkbox.setIcon(resources.getDrawable(R.drawable.ic_indeterminate_check_box))
            } else {
                //otherwise a check box is the correct item to show in the menu
                checkbox.setIcon(resources.getDrawable(R.drawable.ic_check_box))
            }
            //nothing selected: show an empty checkbox
            if (multiList.isEmpty()) {
                checkbox.setIcon(resources.getDrawable(R.drawable.ic_check_box_blank))
            }
        } else {
            // not in multi-select mode: show the list icon
            checkbox.setIcon(resources.getDrawable(R.drawable.ic_baseline_format_list_bulleted))
        }
    }
}
