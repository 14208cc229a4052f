/*
 * Shows discounted books in a full-screen dialog, with sorting and a multi-select mode for buying
 * several books at once. Book lists from HomeViewModel's LiveData fill a vertical adapter and are
 * also kept in allBooksList for select-all and price lookups. The fragment hands multiList, the
 * ids of the selected books, to the adapter and reads it back after adapter callbacks. getAmount
 * then totals the prices and refreshes the toolbar title and checkbox icon. The buy button joins
 * the selected ids into a purchase URL opened by a view intent, or starts LoginActivity when no
 * token is stored.
 */
package uz.hilal.ebook.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog

import uz.hilal.ebook.MainListener
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.BookClickListenerMultiBuy
import uz.hilal.ebook.adapter.DiscountAdapterVertical
import uz.hilal.ebook.api.SerBuild
import uz.hilal.ebook.databinding.FragmentDiscountedBinding
import uz.hilal.ebook.extensions.setTint
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.ui.home.HomeViewModel

import org.json.JSONArray

import retrofit2.Call

class DiscountedFragment : DialogFragment() {
    /**
     * True after the multi menu item selected every eligible book, so the next tap on it unselects
     * them instead.
     */
    var allSelected: Boolean = false
    var multiMode: Boolean = false
    lateinit var binding: FragmentDiscountedBinding
    lateinit var linearLayoutManagerBooks: LinearLayoutManager
    var isSendingBookReq: Boolean = false

    /**
     * Last non-empty list from the view model; empty emissions never replace it.
     */
    private var allBooksList = arrayListOf<BaseModel.Media>()
    var listCall: Call<BaseModel>? = null

    private var mListener: HideCollapsing? = null

    private val homeViewModel: HomeViewModel by viewModels()

    private var discountAdapter: DiscountAdapterVertical? = null
    private var mManager: SerBuild? = null
    var mainListener: MainListener? = null
    /**
     * Ids of the selected books; passed to the adapter at construction and to MainListener when
     * buying.
     */
    var multiList: ArrayList<Int> = ArrayList()
    /**
     * Stays empty until sort() runs; showSaralashBottomSheet reads it to show the active order and
     * pick the next direction.
     */
    private var sortString: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // STYLE_NORMAL keeps the dialog's title area and frame while applying the app's dialog
        // theme.
        setStyle(STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDiscountedBinding.inflate(inflater, container, false)

        binding.toolbar.title = requireActivity().getString(R.string.discounted_books)

        mManager = SerBuild()

        // init() must run first: it creates discountAdapter, and the observer started below passes
        // data to it through a safe call, so data would be dropped if the adapter were missing.
        init()

        getBooksFeedFromDatabase()

        return binding.root
    }

    private fun getBooksFeedFromDatabase() {

        // Bound to viewLifecycleOwner, so updates stop when this view is destroyed and resume with
        // a fresh view.
        homeViewModel.getDiscountedBooks().observe(viewLifecycleOwner, {
            val list = it as ArrayList<BaseModel.Media>
            // An empty emission shows the error text only when the adapter holds no rows;
            // otherwise the rows already shown stay.
            if (list.isEmpty()) {
                if (discountAdapter?.itemCount == 0) {
                    binding.errorMessage.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.INVISIBLE
                }
            } else {
                allBooksList = list
                discountAdapter?.up_data(list)
                binding.progressBar.visibility = View.INVISIBLE
                isSendingBookReq = false

            }

        })
    }

    fun init() {

        linearLayoutManagerBooks = LinearLayoutManager(requireContext())
        binding.rvBooks.apply {
            setHasFixedSize(true)
            layoutManager = linearLayoutManagerBooks
            discountAdapter = DiscountAdapterVertical(
                requireContext(),
                arrayListOf(),
                multiList
            )
            discountAdapter?.setOnItemClickListener(object : BookClickListenerMultiBuy {
                override fun onClick(item: BaseModel.Media?) {
                    // Outside multi mode a tap opens the host's persistent bottom sheet for that
                    // book.
                    mainListener?.showPersistantBottomSheet(item!!)
                }

                override fun onMore(item: BaseModel.Media?) {
                }

                override fun onMultiBuy(item: BaseModel.Media?) {
                    // Called after the adapter toggles a book, so the total, title count and
                    // checkbox icon follow the new selection.
                    binding.tvPrice.text = getAmount(multiList)
                }

                override fun onLongClick(item: BaseModel.Media?) {
                    startMultiMode()

                }

            })
            adapter = discountAdapter
            // Back arrow leaves multi mode first and clears the selection; only a second press
            // closes the dialog.
            binding.toolbar.setNavigationOnClickListener {
                if (multiMode) {
                    multiList.clear()
                    allSelected = false
                    stopMultiMode()
                } else {
                    parentFragmentManager.popBackStack()
                    dialog?.dismiss()
                }
            }

            binding.toolbar.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.saralash -> {
                        showSaralashBottomSheet()
                    }
                    R.id.multi -> {
                        // The first tap enters multi mode; later taps switch between selecting
                        // every eligible book and none.
                        if (!multiMode)
                            startMultiMode()
                        else {
                            if (!allSelected) {
                                selectAllBooks()
                            } else {
                                unselectAllBooks()
                            }
                        }
                    }
                }
                // Returns true for every item id, so each menu click counts as handled.
                true
            }

            binding.buttonDw.setOnClickListener {
                // Does nothing while no book is selected.
                if (multiList.size != 0) {
                    // An empty stored token is treated as not logged in.
                    if (CommonPrefModel.token != "") {

                        val order = JSONArray(multiList)

                        // Comma-separated list of the selected book ids
                        val builder = StringBuilder()
                        val iterator: Iterator<*> = multiList.iterator()
                        while (iterator.hasNext()) {
                            builder.append(iterator.next())
                            if (iterator.hasNext()) {
                                builder.append(",")
                            }
                        }
                        // Example: selected ids [12, 7] and token T give
                        // "<baseUrl>/newapi/order/buymedias?sessionID=T&ids=12,7&format=html".
                        val urlBuyBook = String.format(
                            "%s/newapi/order/buymedias?sessionID=%s&ids=%s&format=html",
                            SerBuild.baseUrl,
                            CommonPrefModel.token,
                            builder
                        )

                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlBuyBook))
                        // Runs before unselectAllBooks, which clears multiList and resets the
                        // total shown.
                        mainListener?.setMultiList(multiList)
                        unselectAllBooks()

                        // startActivity throws when no installed app can handle the view intent;
                        // the exception text is shown as a toast instead.
                        try {
                            startActivity(intent)
                        } catch (e: java.lang.Exception) {
                            Toast.makeText(requireActivity(), e.toString(), Toast.LENGTH_SHORT)
                                .show()
                        }

                    } else {
                        startActivity(Intent(requireActivity(), LoginActivity::class.java))
                    }

                }

            }
        }
    }

    /**
     * Clears the selection and redraws all rows; getAmount then shows a zero total and a zero
     * count in the title.
     */
    private fun unselectAllBooks() {
        allSelected = false
        multiList.clear()
        discountAdapter?.notifyDataSetChanged()
        binding.tvPrice.text = getAmount(multiList)
    }

    /**
     * Selects only books that are unpurchased, not in a campaign and whose lang is not "qq". The
     * icon set here is replaced at once, because getAmount calls checkboxButtonPosition, which
     * picks the icon again from the counts.
     */
    private fun selectAllBooks() {
        var checkBoxUnchecked = ContextCompat.getDrawable(requireContext(), R.drawable.ic_check_box_blank)
        checkBoxUnchecked = DrawableCompat.wrap(checkBoxUnchecked!!)
        DrawableCompat.setTint(
            checkBoxUnchecked,
            ContextCompat.getColor(requireContext(), R.color.textColorDark)
        )
        binding.toolbar.menu.findItem(R.id.multi).icon = checkBoxUnchecked
        allSelected = true
        multiList.clear()
        multiList.apply {
            addAll(allBooksList.filter { it.purchased == 0 && !it.iscampaign && it.lang != "qq" }
                .map { it.id.toInt() })
        }
        discountAdapter?.notifyDataSetChanged()
        binding.tvPrice.text = getAmount(multiList)
    }

    /**
     * Picks the multi menu icon. Example with 5 eligible books: 2 selected gives the indeterminate
     * box, 5 gives the checked box, and 0 gives the blank box, because the empty check runs last
     * and overrides the first choice. Outside multi mode the list icon is shown.
     */
    private fun checkboxButtonPosition() {
        if (multiMode) {
            if (multiList.size < allBooksList.filter { it.purchased == 0 && !it.iscampaign && it.lang != "qq" }.size) {

                binding.toolbar.menu.findItem(R.id.multi)
                    .setIcon(resources.getDrawable(R.drawable.ic_indeterminate_check_box)?.let {
                        it.setTint(requireContext(),
                            R.color.textColorDark
                        )
                    })
            } else {
                binding.toolbar.menu.findItem(R.id.multi)
                    .setIcon(resources.getDrawable(R.drawable.ic_check_box)?.let {
                        it.setTint(requireContext(),
                            R.color.textColorDark
                        )
                    })
            }
            if (multiList.isEmpty()) {
                var checkBoxUnchecked =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_check_box_blank)

                binding.toolbar.menu.findItem(R.id.multi).icon = checkBoxUnchecked?.let {
                    it.setTint(requireContext(),
                        R.color.textColorDark
                    )
                }
            }
        } else {
            binding.toolbar.menu.findItem(R.id.multi).icon =
                resources.getDrawable(R.drawable.ic_baseline_format_list_bulleted)
        }
    }

    /**
     * The listener is told about onStart before the fragment starts and about onStop before it
     * stops.
     */
    fun setHideListener(hideCollapsing: HideCollapsing) {
        this.mListener = hideCollapsing
    }

    override fun onStart() {
        mListener?.onStart()
        super.onStart()
    }

    /**
     * The title count and total come from multiList as it stands, so a selection kept from before
     * shows up right away.
     */
    fun startMultiMode() {
        binding.toolbar.title =
            "${multiList.size} ${getString(R.string.multi_select)}"
        multiMode = true
        binding.bottomBar.visibility = View.VISIBLE
        discountAdapter?.startMultiMode()
        binding.tvPrice.text = getAmount(multiList)
    }

    /**
     * multiMode is cleared before checkboxButtonPosition so that method picks the list icon rather
     * than a checkbox state.
     */
    fun stopMultiMode() {
        binding.toolbar.title = getString(R.string.books)
        multiMode = false
        checkboxButtonPosition()
        binding.bottomBar.visibility = View.GONE
        discountAdapter?.stopMultiMode()
    }

    fun showSaralashBottomSheet() {
        // The host context must be a FragmentActivity, or this cast throws.
        val sibView =
            (context as FragmentActivity).layoutInflater.inflate(R.layout.sort_bottomsheet, null)
        val byTime = sibView.findViewById<TextView>(R.id.byTime)
        val byName = sibView.findViewById<TextView>(R.id.byName)
        val byPrice = sibView.findViewById<TextView>(R.id.byPrice)
        var byTimeSelect = 0
        var byNameSelect = 0
        var byPriceSelect = 0
        val drawableFirstSort =
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_first_sort)
        val drawableSecontSort =
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_second_sort)
        drawableFirstSort?.setBounds(
            0,
            0,
            drawableFirstSort.minimumWidth,
            drawableFirstSort.minimumHeight
        )
        drawableSecontSort?.setBounds(
            0,
            0,
            drawableSecontSort.minimumWidth,
            drawableSecontSort.minimumHeight
        )
        // Decodes sortString into one state per option: 0 means that option is not the active
        // sort, while 1 or 2 choose the arrow icon drawn beside it and the direction the next tap
        // applies.
        when (sortString) {
            "updated" -> byTimeSelect = 1
            "-updated" -> byTimeSelect = 2
            "title" -> byNameSelect = 2
            "-title" -> byNameSelect = 1
            "pricesum" -> byPriceSelect = 2
            "-pricesum" -> byPriceSelect = 1
        }

        if (byTimeSelect == 1) byTime.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawableFirstSort,
            null
        )
        else if (byTimeSelect == 2) byTime.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawableSecontSort,
            null
        )
        if (byNameSelect == 1) byName.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawableSecontSort,
            null
        )
        else if (byNameSelect == 2) byName.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawableFirstSort,
            null
        )
        if (byPriceSelect == 1) byPrice.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawableFirstSort,
            null
        )
        else if (byPriceSelect == 2) byPrice.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawableSecontSort,
            null
        )

        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(sibView)
        // Time option: only when sortString is "updated" (state 1) does a tap call sort(1), which
        // gives "-updated"; every other state calls sort(4), which gives "updated". Repeated taps
        // therefore switch between the two directions.
        byTime.setOnClickListener {
            when {
                byTimeSelect == 0 -> {
                    sort(4)
                    dialog.dismiss()
                }
                byTimeSelect == 1 -> {
                    sort(1)
                    dialog.dismiss()
                }
                byTimeSelect == 2 -> {
                    sort(4)
                    dialog.dismiss()
                }
            }
        }
        // Name option: state 1 ("-title") calls sort(2), which gives "title"; states 0 and 2 call
        // sort(5), which gives "-title".
        byName.setOnClickListener {
            when {
                byNameSelect == 0 -> {
                    sort(5)
                    dialog.dismiss()
                }
                byNameSelect == 1 -> {
                    sort(2)
                    dialog.dismiss()
                }
                byNameSelect == 2 -> {
                    sort(5)
                    dialog.dismiss()
                }
            }
        }
        // Price option: state 1 ("-pricesum") calls sort(3), which gives "pricesum"; states 0 and
        // 2 call sort(6), which gives "-pricesum".
        byPrice.setOnClickListener {
            when {
                byPriceSelect == 0 -> {
                    sort(6)
                    dialog.dismiss()
                }
                byPriceSelect == 1 -> {
                    sort(3)
                    dialog.dismiss()
                }
                byPriceSelect == 2 -> {
                    sort(6)
                    dialog.dismiss()
                }
            }
        }
        dialog.show()
    }

    /**
     * Codes 1 to 3 call the adapter's sortByTime, sortByName and sortByPrice, and codes 4 to 6
     * call their "A" variants; each records the key the bottom sheet decodes. Any other code
     * changes nothing.
     */
    fun sort(pos: Int) {
        when (pos) {
            1 -> {
                discountAdapter?.sortByTime()
                sortString = "-updated"
            }
            2 -> {
                //harf bo'yicha
                discountAdapter?.sortByName()
                sortString = "title"
            }
            3 -> {
                //narx bo'yicha
                discountAdapter?.sortByPrice()
                sortString = "pricesum"
            }
            4 -> {
                discountAdapter?.sortByTimeA()
                sortString = "updated"
            }
            5 -> {
                //harf bo'yicha
                discountAdapter?.sortByNameA()
                sortString = "-title"
            }
            6 -> {
                //narx bo'yicha
                discountAdapter?.sortByPriceA()
                sortString = "-pricesum"
            }
        }

    }

    @SuppressLint("SetTextI18n")
    fun getAmount(ids: ArrayList<Int>): String {
        checkboxButtonPosition()
        binding.toolbar.title = "${ids.size} ${getString(R.string.multi_select)}"
        var summa = 0
        for (i in ids.indices) {
            try {
                val data =
                    allBooksList.last { it.id.toInt() == ids[i] }
                summa += data.pricesum?.toInt()!!
            } catch (e: Exception) {
            }
        }
        return "${summa} ${requireActivity().getString(R.string.soom)}"
    }

    override fun onStop() {
        mListener?.onStop()
        super.onStop()
    }

    override fun onAttach(context: Context) {
        // The host activity must implement MainListener, or this cast throws when the fragment
        // attaches.
        mainListener = context as MainListener?
        super.onAttach(context)
    }
}
