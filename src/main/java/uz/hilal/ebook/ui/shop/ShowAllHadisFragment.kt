/*
 * Shows a scrollable list of hadis media from the home view model and lets the user pick several
 * items and buy them together. Both the first load and each scroll-triggered load observe the same
 * view-model list. Every emission replaces allHadisList, sorted by id, and hands it to the
 * adapter. multiListHBook holds the selected ids and is given to the adapter. getAmount totals
 * their prices and also refreshes the toolbar title and checkbox icon. The buy button turns the
 * selection into a URL opened outside the app; binding must exist (set in onCreateView) before any
 * of this runs.
 */
package uz.hilal.ebook.ui.shop

import android.content.Context
import uz.hilal.ebook.api.SerBuild
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import retrofit2.Call
import uz.hilal.ebook.MainListener
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.BookClickListenerMultiBuy
import uz.hilal.ebook.adapter.ShopVListAdapterMulti
import uz.hilal.ebook.databinding.FragmentShowAllHadisBinding
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.utils.EndlessRecyclerViewScrollListener

class ShowAllHadisFragment : Fragment() {
    private val homeViewModel: HomeViewModel by viewModels()
    private var mHadisHListAdapter: ShopVListAdapterMulti? = null
    private lateinit var scrollListenerBook: EndlessRecyclerViewScrollListener
    /**
     * Selected media ids as Int. They are compared against Long media ids with toLong() in
     * getAmount.
     */
    var multiListHBook = ArrayList<Int>()
    private var allHadisList = ArrayList<BaseModel.Media>()
    lateinit var linearLayoutManagerBooks: LinearLayoutManager

    var bookPage = 0
    var listCall: Call<BaseModel>? = null
    var isSendingBookReq = false
    var multiMode = false
    var mainListener: MainListener? = null
    private var mListener: HideCollapsing? = null

    lateinit var binding: FragmentShowAllHadisBinding

    /**
     * Each call adds another observer on getHadisList("book"), tied to the view lifecycle. Every
     * emission replaces the whole list rather than appending a page.
     */
    private fun getHadisFeedFromDatabase(pageNumber: Int) {
        homeViewModel.getHadisList("book").observe(viewLifecycleOwner, Observer {
            // The cast throws ClassCastException if the view model emits a list that is not an
            // ArrayList.
            allHadisList = it as ArrayList<BaseModel.Media>
            // The sort is in place on the same object passed to updateBooks, so the adapter
            // receives ascending-id order.
            if (allHadisList.size > 1) allHadisList.sortBy { media -> media.id }
            mHadisHListAdapter?.updateBooks(it)
            isSendingBookReq = false

        })
    }

    /**
     * Redraws every row when the fragment returns, for example after the browser opened by the buy
     * button.
     */
    override fun onResume() {
        mHadisHListAdapter?.notifyDataSetChanged()
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentShowAllHadisBinding.inflate(inflater, container, false)
        binding.toolbar.title = requireActivity().getString(R.string.hadis_va_hayot_all)
        initHadis()
        return binding.root
    }

    /**
     * Called from onCreateView once binding is inflated. It wires the toolbar, the buy button, the
     * adapter and endless scrolling, then starts the first load.
     */
    fun initHadis() {
        binding.toolbar.setNavigationOnClickListener {
            // In multi mode, navigation leaves multi mode instead of popping. multiMode is cleared
            // first so checkboxButtonPosition restores the list icon.
            if (multiMode) {
                multiMode = false
                checkboxButtonPosition()
                binding.bottomBar.visibility = View.GONE
                mHadisHListAdapter?.stopMultiMode()
                binding.toolbar.title = requireActivity().getString(R.string.hadis_va_hayot_all)
            } else {
                parentFragmentManager.popBackStack()
            }
        }
        binding.toolbar.setOnMenuItemClickListener {
            // The first tap enters multi mode. Later taps alternate between select-all and
            // unselect-all, based on allSelected.
            if (it.itemId == R.id.multi) {
                if (!multiMode) {
                    multiMode = true
                    binding.bottomBar.visibility = View.VISIBLE
                    mHadisHListAdapter?.startMultiMode()

                    binding.tvPrice.text= (getAmount(allHadisList, multiListHBook))

                } else if (!allSelected) {
                    selectAllBooks()
                } else {
                    unselectAllBooks()
                }
            }
            true
        }
        binding.buttonDw.setOnClickListener {
            // Checks run in order: an empty selection shows a toast, an empty token opens login,
            // and only then is the purchase URL built.
            if (multiListHBook.size == 0) {
                Toast.makeText(activity, "biron nima tanlang", Toast.LENGTH_LONG).show()
            } else if (CommonPrefModel.token.equals("")) {
                startActivity(
                    Intent(
                        requireActivity(), LoginActivity::class.java
                    )
                )
            } else {
                // With ids [12, 7] the URL becomes
                // base/newapi/order/buymedias?sessionID=token&ids=12,7&format=html, with the ids
                // comma-separated in selection order.
                val buyUrl = StringBuilder()
                buyUrl.append(
                    String.format(
                        "%s/newapi/order/buymedias?sessionID=%s&ids=",
                        SerBuild.baseUrl, CommonPrefModel.token
                    )
                )
                val iterator = multiListHBook.iterator()
                while (iterator.hasNext()) {
                    buyUrl.append(iterator.next() as Int)
                    if (iterator.hasNext()) {
                        buyUrl.append(",")
                    }
                }
                buyUrl.append("&format=html")
                val url = buyUrl.toString()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // The list is handed to mainListener before unselectAllBooks clears
                // multiListHBook.
                mainListener?.setMultiList(multiListHBook)
                unselectAllBooks()
                // When no activity resolves the intent, it is still started. Any resulting
                // exception is shown as a toast.
                if (intent.resolveActivity(requireActivity().packageManager) != null) {
                    startActivity(intent)
                } else {
                    try {
                        startActivity(intent)
                    } catch (e2: Exception) {
                        Toast.makeText(requireActivity(), e2.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        binding.progressBar.visibility = View.GONE
        binding.rvBooks.setHasFixedSize(true)
        linearLayoutManagerBooks = LinearLayoutManager(requireContext())
        binding.rvBooks.layoutManager = linearLayoutManagerBooks
        mHadisHListAdapter =
            ShopVListAdapterMulti(requireContext(), allHadisList, multiListHBook)
        mHadisHListAdapter?.setOnItemClickListener(object : BookClickListenerMultiBuy {
            override fun onClick(item: BaseModel.Media?) {
                // The !! throws if the adapter reports a click with a null item.
                mainListener?.showPersistantBottomSheet(item!!)
            }

            // Runs after a row's selection changes, so the price and count reflect the new
            // multiListHBook.
            override fun onMultiBuy(item: BaseModel.Media?) {
                binding.tvPrice.text=(getAmount(allHadisList, multiListHBook))
                binding.toolbar.title = (multiListHBook.size.toString() + " " + getString(R.string.multi_select))
            }

            // Long press enters multi mode directly without touching allSelected, so the next menu
            // tap selects all.
            override fun onLongClick(item: BaseModel.Media?) {
                multiMode = true
                binding.bottomBar.visibility = View.VISIBLE
                mHadisHListAdapter?.startMultiMode()
                binding.toolbar.title = (multiListHBook.size.toString() + " " + getString(R.string.multi_select))
            }

            override fun onMore(item: BaseModel.Media?) {

            }

        })
        binding.rvBooks.adapter = mHadisHListAdapter
        scrollListenerBook =
            object : EndlessRecyclerViewScrollListener(linearLayoutManagerBooks) {
                override fun onLoadMore(
                    page: Int, totalItemsCount: Int, view: RecyclerView?
                ) {
                    // The scroll listener's page number is forwarded as pageNumber.
                    getHadisFeedFromDatabase(page)
                }
            }
        // Adds the scroll listener to RecyclerView
        binding.rvBooks.addOnScrollListener(scrollListenerBook)
        // Initial call
        getHadisFeedFromDatabase(1)
    }

    /**
     * The HideCollapsing listener receives this fragment's onStart and onStop calls.
     */
    fun setHideListener(hideCollapsing: HideCollapsing) {
        mListener = hideCollapsing
    }

    override fun onStart() {
        mListener?.onStart()
        super.onStart()
    }

    override fun onStop() {
        mListener?.onStop()
        super.onStop()
    }

    /**
     * For each selected id, finds the last media with that id in l and adds its pricesum via
     * toInt(). Selected ids 3 and 5 priced 10000 and 5000 give "15000" followed by the currency
     * string, and an empty selection gives "0". It throws if an id is missing from l or its
     * pricesum is null. As side effects it updates the checkbox icon and the title with the
     * selection count.
     */
    fun getAmount(l: List<BaseModel.Media>, a: ArrayList<Int>): String {
        var total = 0;

        checkboxButtonPosition()
        binding.toolbar.title = (a.size.toString() + " " + getString(R.string.multi_select))

        for (i in a) {
            total += l.last { media -> media.id == i.toLong() }.pricesum!!.toInt()
        }
        return "$total ${requireActivity().getString(R.string.soom)}"
    }

    override fun onAttach(context: Context) {
        // Throws ClassCastException if the host activity does not implement MainListener.
        mainListener = context as MainListener
        super.onAttach(context)
    }

    /**
     * Clears the selection and redraws. getAmount then shows a zero total and the blank checkbox
     * icon.
     */
    private fun unselectAllBooks() {
        allSelected = false
        multiListHBook.clear()
        mHadisHListAdapter?.notifyDataSetChanged()
        binding.tvPrice.text=(getAmount(allHadisList, multiListHBook))
    }

    private fun selectAllBooks() {
        // While multiMode is true, this icon is replaced right away when getAmount calls
        // checkboxButtonPosition.
        binding.toolbar.menu.findItem(R.id.multi).icon =
            resources.getDrawable(R.drawable.ic_check_box_blank)
        allSelected = true
        multiListHBook.clear()
        // Only items with purchased == 0, not a campaign, and lang other than "qq" can be
        // selected. Any previous selection is discarded first.
        val list = allHadisList.filter { it.purchased == 0 && !it.iscampaign && it.lang != "qq" }
        for (i in list) {
            multiListHBook.add(i.id.toInt())
        }
        mHadisHListAdapter?.notifyDataSetChanged()
        binding.tvPrice.text=(getAmount(allHadisList, multiListHBook))

    }

    /**
     * Decides whether the next menu tap selects or unselects all. Only selectAllBooks sets it and
     * only unselectAllBooks clears it.
     */
    var allSelected: Boolean = false

    /**
     * Compares the selection count with the count of eligible items, not their membership. With 5
     * eligible items, 2 selected shows the indeterminate icon, 5 shows the full checkbox, and 0
     * ends on the blank one. Outside multi mode it shows the list icon.
     */
    private fun checkboxButtonPosition() {
        if (multiMode) {
            val listSize: Int = multiListHBook.size
            val list = allHadisList.filter { it.purchased == 0 && !it.iscampaign && it.lang != "qq" }
            if (listSize < list.size) {
                binding.toolbar.menu.findItem(R.id.multi).icon =
                    resources.getDrawable(R.drawable.ic_indeterminate_check_box)
            } else binding.toolbar.menu.findItem(R.id.multi).icon =
                resources.getDrawable(R.drawable.ic_check_box)
            if (multiListHBook.isEmpty())
                binding.toolbar.menu.findItem(R.id.multi).icon =
                    resources.getDrawable(R.drawable.ic_check_box_blank)

        } else {
            binding.toolbar.menu.findItem(R.id.multi).icon =
                resources.getDrawable(R.drawable.ic_baseline_format_list_bulleted)
        }
    }
}
