/*
 * Shows the "book" list from HomeViewModel in a vertical RecyclerView and lets the user pick
 * several books to buy together on a web page. The fragment and ShopVListAdapterMulti share the
 * same allBooksList and multiList instances, so both see every change. After each selection
 * change, getAmount recomputes the total and also refreshes the toolbar title and the multi-select
 * icon. Toolbar items open search, open a sort bottom sheet that reads and writes sortString
 * through sort(), or step through the multi-select modes.
 */
package uz.hilal.ebook.ui.shop.showAllBooks

import android.content.Context
import uz.hilal.ebook.api.SerBuild
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog

import org.json.JSONArray

import retrofit2.Call

import uz.hilal.ebook.MainListener
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.BookClickListenerMultiBuy
import uz.hilal.ebook.adapter.ShopVListAdapterMulti
import uz.hilal.ebook.databinding.ShowAllBooksFragmentBinding
import uz.hilal.ebook.extensions.setTint
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.ui.search.SearchFragment
import uz.hilal.ebook.ui.search.SearchTypes
import uz.hilal.ebook.utils.Extensions

class ShowAllBooksFragment : Fragment() {
    var listCall: Call<BaseModel>? = null
    /**
     * Ids of the selected books. The same instance is given to the adapter, so it is changed in
     * place with clear and add; assigning a new list would leave the adapter reading the old one.
     */
    var multiList = ArrayList<Int>()
    /**
     * Also shared with the adapter at construction, so the observer refills it in place rather
     * than replacing it.
     */
    private var allBooksList = ArrayList<BaseModel.Media>()
    private var mshopVListAdapter: ShopVListAdapterMulti? = null
    private var mListener: HideCollapsing? = null
    /**
     * Decides what the toolbar back arrow does and which icon checkboxButtonPosition puts on the
     * multi item.
     */
    var multiMode: Boolean = false
    var mainListener: MainListener? = null
    private val booksViewModel: HomeViewModel by viewModels()
    /**
     * Decides whether the next tap on the multi item selects all eligible books or clears the
     * selection.
     */
    var allSelected: Boolean = false
    lateinit var linearLayoutManagerBooks: LinearLayoutManager
    /**
     * Last key chosen by sort(); a leading "-" marks the other direction. It stays empty until the
     * user sorts, so no row in the sort sheet shows an arrow.
     */
    private var sortString = ""

    private lateinit var binding: ShowAllBooksFragmentBinding



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ShowAllBooksFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
        getBooksFeedFromDatabase(1)
    }

    private fun init() {
        binding.toolbar.title = getString(R.string.books)
        binding.toolbar.setNavigationOnClickListener {
            // In multi mode the back arrow clears the selection and leaves multi mode; only
            // outside it does the arrow pop this fragment.
            if (multiMode) {
                multiList.clear()
                allSelected = false
                stopMultiMode()
            } else
                parentFragmentManager.popBackStack()
        }
        initBookList()

        binding.toolbar.setOnMenuItemClickListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                R.id.search -> {
                    val searchFragment = SearchFragment.newInstance(SearchTypes.BOOK, "")
                    // While the search fragment is started, this toolbar and the host's bottom bar
                    // are hidden; they are shown again when it stops.
                    searchFragment.setHideListener(object : HideCollapsing {
                        override fun onStart() {
                            binding.toolbar.visibility = View.GONE
                            mainListener?.hideBottomBar(View.GONE)
                        }

                        override fun onStop() {
                            mainListener?.hideBottomBar(View.VISIBLE)
                            binding.toolbar.visibility = View.VISIBLE
                        }
                    })

                    Extensions.commitFragmenttoFragment(childFragmentManager, searchFragment, "Tag")
                }
                R.id.saralash -> {
                    showSaralashBottomSheet()
                }
                R.id.multi -> {
                    // Each tap moves one step: outside multi mode it starts it; then it selects
                    // all eligible books; then it clears them and the next tap selects all again.
                    if (!multiMode) {
                        startMultiMode()
                    } else if (!allSelected) {
                        selectAllBooks()
                    } else {
                        unselectAllBooks()
                    }
                }
            }
            // Every menu click is reported as handled, including ids not matched above.
            true
        }

    }

    /**
     * Clears the selection but stays in multi mode; getAmount then shows a count of 0 and a total
     * of 0.
     */
    private fun unselectAllBooks() {
        allSelected = false
        multiList.clear()
        mshopVListAdapter?.notifyDataSetChanged()
        binding.tvPrice.text = getAmount(multiList)
    }

    /**
     * The blank icon set here is replaced when getAmount at the end calls checkboxButtonPosition.
     */
    private fun selectAllBooks() {
        val drawable = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_check_box_blank
        )!!
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(
                wrappedDrawable,
                ContextCompat.getColor(requireContext(), R.color.textColorDark)
        )
        binding.toolbar.menu.findItem(R.id.multi).icon = wrappedDrawable
        allSelected = true
        multiList.clear()
        // Only books with purchased == 0, iscampaign false and lang not "qq" are selected. For
        // example, with 10 books of which 3 are purchased, 7 ids are added. checkboxButtonPosition
        // uses the same filter, so a full selection shows the checked icon.
        allBooksList.filter {
            it.purchased == 0 && it.iscampaign == false && it.lang != "qq"
        }.forEach {
            multiList.add(it.id.toInt())
        }
        mshopVListAdapter?.notifyDataSetChanged()
        binding.tvPrice.text = getAmount(multiList)
    }

    /**
     * Sets the multi item icon. Outside multi mode it is the list icon. In multi mode with 7
     * eligible books: 0 selected gives blank, 3 gives indeterminate, and 7 or more gives checked.
     * The empty check comes last so it overrides the indeterminate icon.
     */
    private fun checkboxButtonPosition() {
        if (multiMode) {
            val count = multiList.size
            if (count < allBooksList.filter {
                        it.purchased == 0 && it.iscampaign == false && it.lang != "qq"
                    }.size) {
                binding.toolbar.menu.findItem(R.id.multi).icon =
                        resources.getDrawable(R.drawable.ic_indeterminate_check_box)?.setTint(
                                requireContext(), R.color.textColorDark
                        )
            } else {
                binding.toolbar.menu.findItem(R.id.multi).icon =
                        resources.getDrawable(R.drawable.ic_check_box)?.setTint(
                                requireContext(), R.color.textColorDark
                        )
            }
            if (multiList.isEmpty()) {
                val blank = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_check_box_blank
                )
                binding.toolbar.menu.findItem(R.id.multi).icon =
                        blank?.setTint(requireContext(), R.color.textColorDark)
            }
        } else {
            binding.toolbar.menu.findItem(R.id.multi).icon =
                    resources.getDrawable(R.drawable.ic_baseline_format_list_bulleted)
        }

    }

    private fun initBookList() {
        linearLayoutManagerBooks =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.rvBooks.layoutManager = linearLayoutManagerBooks
        // Gives the adapter the live book and selection lists instead of copies made here.
        mshopVListAdapter = ShopVListAdapterMulti(requireContext(), allBooksList, multiList)

        mshopVListAdapter?.setOnItemClickListener(object : BookClickListenerMultiBuy {
            override fun onClick(item: BaseModel.Media?) {
                // Requires a non-null item, because the !! throws on null.
                mainListener?.showPersistantBottomSheet(item!!)
            }

            override fun onLongClick(item: BaseModel.Media?) {
                startMultiMode()
            }

            override fun onMore(item: BaseModel.Media?) {

            }

            override fun onMultiBuy(item: BaseModel.Media?) {
                // Recomputes the total, title and icon from the current contents of multiList.
                binding.tvPrice.text = getAmount(multiList)
            }


        })

        binding.rvBooks.adapter = mshopVListAdapter

        binding.buttonDw.setOnClickListener {
            // With nothing selected a toast is shown; with an empty token the user is sent to
            // LoginActivity, and no URL is built.
            if (multiList.size == 0) {
                Toast.makeText(activity, "biron nima tanlang", 1).show()
            } else if (CommonPrefModel.token != "") {
                val medias = JSONArray(multiList)
                val joinedString = StringBuilder()

                // Joins the ids with commas, e.g. [5, 12, 40] becomes "5,12,40".
                val iterator: Iterator<Int> = multiList.iterator()
                while (iterator.hasNext()) {
                    joinedString.append(iterator.next())
                    if (iterator.hasNext()) {
                        joinedString.append(",")
                    }
                }
                // The purchase URL carries the session token and the id list, and it is opened
                // with ACTION_VIEW by whatever app handles it.
                val buyOper =
                        String.format(
                                "%s/newapi/order/buymedias?sessionID=%s&ids=%s&format=html",
                                SerBuild.baseUrl,
                                CommonPrefModel.token, joinedString


                        )
                val pp: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(buyOper))
                // The host receives multiList before unselectAllBooks clears it and resets the
                // price and title.
                mainListener?.setMultiList(multiList)
                unselectAllBooks()

                // If no app can open the URL, the exception text is shown in a toast instead of
                // crashing.
                try {
                    startActivity(pp)
                } catch (e: Exception) {
                    Toast.makeText(requireActivity(), e.toString(), Toast.LENGTH_SHORT).show()
                }
            } else {
                startActivity(Intent(requireActivity(), LoginActivity::class.java))
            }

        }


    }


    private fun getBooksFeedFromDatabase(page: Int) {
        // Skips the call when the fragment is detached. The observer is tied to
        // viewLifecycleOwner, so it stops with the view. Each emission replaces the list contents
        // in place and redraws, and it expects the value to be an ArrayList of Media.
        if (isDetached) return

        booksViewModel.getLiveData("book").observe(viewLifecycleOwner, Observer { list ->
            allBooksList.clear()
            allBooksList.addAll(list as ArrayList<BaseModel.Media>)
            mshopVListAdapter?.notifyDataSetChanged()

        })
    }


    /**
     * The given listener is told when this fragment starts and stops, the same pattern used for
     * SearchFragment above.
     */
    fun setHideListener(hideCollapsing: HideCollapsing) {
        mListener = hideCollapsing
    }

    override fun onStart() {
        mListener?.onStart()
        super.onStart()
    }

    override fun onStop() {
        // Cancels any pending request held in listCall before the listener's onStop runs.
        listCall?.cancel()
        mListener?.onStop()
        listCall?.cancel()
        super.onStop()
    }

    /**
     * Besides returning the text, this updates the multi icon and sets the title to the selection
     * count. For each selected id it adds the price of the last book with that id. Ids with no
     * matching book, or prices that cannot convert, are skipped by the empty catch. For example,
     * prices 3000 and 4500 give "7500 " followed by the soom string.
     */
    fun getAmount(a: ArrayList<Int>): String {

        checkboxButtonPosition()
        binding.toolbar.title = a.size.toString() + " " + getString(R.string.multi_select)
        var summ: String = "0"
        var sum = 0
        for (i in 0 until a.size) {
            try {
                sum += allBooksList.findLast { f -> f.id == a[i].toLong() }?.pricesum!!.toInt()

            } catch (e: Exception) {
            }
        }
        summ = "$sum ${requireActivity().getString(R.string.soom)}"
        return summ
    }

    override fun onResume() {
        // Redraws all rows whenever the fragment resumes, so checkboxes match multiList after
        // returning from another screen.
        mshopVListAdapter?.notifyDataSetChanged()
        super.onResume()
    }

    /**
     * Keeps any current selection, shows the bottom bar with the price and buy button, and
     * switches the adapter into multi mode.
     */
    fun startMultiMode() {
        binding.toolbar.title = multiList.size.toString() + " " + getString(R.string.multi_select)
        multiMode = true

        binding.bottomBar.visibility = View.VISIBLE
        mshopVListAdapter?.startMultiMode()
        binding.tvPrice.text = getAmount(multiList)
    }

    /**
     * Does not clear multiList itself; the toolbar back handler clears it before calling this.
     */
    fun stopMultiMode() {
        binding.toolbar.title = getString(R.string.books)
        multiMode = false
        checkboxButtonPosition()

        binding.bottomBar.visibility = View.GONE
        mshopVListAdapter?.stopMultiMode()

    }

    /**
     * Requires the context to be a FragmentActivity. The sheet is inflated fresh on each call, so
     * only the row matching sortString gets an arrow. Each row toggles direction: if sortString is
     * "title", then t = 2, so byName shows ic_first_sort and a tap calls sort(5), which stores
     * "-title"; the next opening then gives t = 1 and a tap on byName calls sort(2).
     */
    fun showSaralashBottomSheet() {
        val inflater = (context as FragmentActivity).layoutInflater
        val parentLayout = inflater.inflate(R.layout.sort_bottomsheet, null)

        val byTime = parentLayout.findViewById<TextView>(R.id.byTime)
        val byName = parentLayout.findViewById<TextView>(R.id.byName)
        val byPrice = parentLayout.findViewById<TextView>(R.id.byPrice)

        var t: Int = 0
        var s: Int = 0
        var n: Int = 0

        val d4 = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_first_sort)
        val d5 = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_second_sort)

        if (d4 != null) {
            d4.setBounds(0, 0, d4.minimumWidth, d4.minimumHeight)
        }

        if (d5 != null) {
            d5.setBounds(0, 0, d5.minimumWidth, d5.minimumHeight)
        }

        // Turns sortString into a state for each row: 0 means no arrow, and 1 or 2 chooses which
        // arrow is drawn and which sort the next tap runs.
        when (sortString) {
            "updated" -> {
                s = 1
            }
            "-updated" -> {
                s = 2
            }
            "title" -> {
                t = 2
            }
            "-title" -> {
                t = 1
            }
            "pricesum" -> {
                n = 2
            }
            "-pricesum" -> {
                n = 1
            }
        }
        if (s == 0) {

        } else if (s == 1) {
            byTime.setCompoundDrawablesWithIntrinsicBounds(null, null, d4, null)

        } else if (s == 2) {
            byTime.setCompoundDrawablesWithIntrinsicBounds(null, null, d5, null)

        }

        if (t == 0) {

        } else if (t == 1) {
            byName.setCompoundDrawablesWithIntrinsicBounds(null, null, d5, null)

        } else if (t == 2) {
            byName.setCompoundDrawablesWithIntrinsicBounds(null, null, d4, null)

        }

        if (n == 0) {

        } else if (n == 1) {
            byPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, d4, null)

        } else if (n == 2) {
            byPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, d5, null)

        }


        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(parentLayout)

        // A row whose key is not the current one starts in its default direction: time uses 4,
        // name uses 5 and price uses 6.
        byTime.setOnClickListener {
            when (s) {
                0 -> {
                    sort(4)
                    dialog.dismiss()
                }
                1 -> {
                    sort(1)
                    dialog.dismiss()
                }
                2 -> {
                    sort(4)
                    dialog.dismiss()
                }
            }
        }

        byName.setOnClickListener {
            when (t) {
                0 -> {
                    sort(5)
                    dialog.dismiss()
                }
                1 -> {
                    sort(2)
                    dialog.dismiss()
                }
                2 -> {
                    sort(5)
                    dialog.dismiss()
                }
            }
        }

        byPrice.setOnClickListener {
            when (n) {
                0 -> {
                    sort(6)
                    dialog.dismiss()
                }
                1 -> {
                    sort(3)
                    dialog.dismiss()
                }
                2 -> {
                    sort(6)
                    dialog.dismiss()
                }
            }
        }



        dialog.show()
    }

    /**
     * Codes 1–3 and 4–6 are the two directions for time, name and price; each code pairs an
     * adapter sort with the sortString that the sheet reads back. Any other value does nothing.
     */
    fun sort(pos: Int) {
        when (pos) {
            1 -> {
                mshopVListAdapter?.sortByTime()
                sortString = "-updated"
            }
            2 -> {
                mshopVListAdapter?.sortByName()
                sortString = "title"
            }

            3 -> {
                mshopVListAdapter?.sortByPrice()
                sortString = "pricesum"
            }
            4 -> {
                mshopVListAdapter?.sortByTimeA()
                sortString = "updated"
            }
            5 -> {
                mshopVListAdapter?.sortByNameA()
                sortString = "-title"
            }

            6 -> {
                mshopVListAdapter?.sortByPriceA()
                sortString = "-pricesum"
            }
        }
    }


    override fun onAttach(context: Context) {
        // The host activity must implement MainListener; otherwise this cast throws when the
        // fragment attaches.
        mainListener = context as MainListener
        super.onAttach(context)
    }


}
