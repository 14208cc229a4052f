/*
 * Shows a list of audio items from AllAudiosHazratimViewModel, with a toolbar for search, sorting
 * and multi-select, and a bottom bar that buys the selected items through an external web page.
 * onViewCreated runs init(), which builds the toolbar and the adapter, and then starts observing
 * the view model, whose results are copied into allAudiosList. Selected ids live in multiList,
 * which is given to the adapter and read here to compute the total price and to build the purchase
 * URL. The last sort key is kept in sort_string so the sort sheet can mark the current direction,
 * and multi mode is turned off again on every onResume.
 */
package uz.hilal.ebook.ui.hazratim.all_audios_hazratim

import android.content.Context
import uz.hilal.ebook.api.SerBuild
import android.content.Intent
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
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog

import org.json.JSONArray

import retrofit2.Call

import uz.hilal.ebook.MainListener
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.BookClickListenerMultiBuy
import uz.hilal.ebook.adapter.ShopVListAdapterMulti
import uz.hilal.ebook.databinding.FragmentShowAllAudiosBinding
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.ui.search.SearchFragment
import uz.hilal.ebook.ui.search.SearchTypes
import uz.hilal.ebook.utils.Extensions

class AllAudiosHzFragment : Fragment() {
    /**
     * True after the multi menu item selected every eligible item; it decides whether the next tap
     * selects all or clears all.
     */
    var allSelected: Boolean = false
    internal lateinit var binding: FragmentShowAllAudiosBinding
    var multiMode = false
    var isSendingAudioReq = false
    var isSendingBookReq = false
    var mainListener: MainListener? = null

    /**
     * Cleared and refilled in place rather than reassigned, so the instance given to the adapter
     * at construction is the one whose contents change.
     */
    private var allAudiosList: ArrayList<BaseModel.Media> = ArrayList()

    private var shopVListAdapter: ShopVListAdapterMulti? = null
    /**
     * Ids (as Int) of the selected items; getAmount looks each one up in allAudiosList to find its
     * price.
     */
    var multiList = ArrayList<Int>()
    var servermode = false

    /**
     * Last applied sort key, with a leading "-" for the opposite order; showSaralashBottomSheet
     * reads it to pick the arrow icons.
     */
    var sort_string = ""

    var listCall: Call<BaseModel>? = null
    lateinit var linearLayoutManagerBooks: LinearLayoutManager
    lateinit var linearLayoutManagerAudios: LinearLayoutManager

    private var mListener: HideCollapsing? = null
    private val allAudiosHazratimViewModel: AllAudiosHazratimViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentShowAllAudiosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        // Runs after init() so the adapter already exists when the first results arrive.
        getAudioFeedFromDatabase(1)
    }

    private fun init() {
        binding.toolbar.title = getString(R.string.audio_books)
        binding.toolbar.menu.clear()
        binding.toolbar.inflateMenu(R.menu.search_menu)

        // In multi mode, back navigation only clears the selection and leaves multi mode;
        // otherwise it pops this fragment.
        binding.toolbar.setNavigationOnClickListener {
            if (multiMode) {
                multiList.clear()
                allSelected = false
                stopMultiMode()
            } else {
                parentFragmentManager.popBackStack()
            }
        }
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.search -> {
                    // Search opens as a child fragment, and its HideCollapsing callbacks hide this
                    // toolbar while it is started and show it again when it stops.
                    val fragment =
                        SearchFragment.newInstance(SearchTypes.HAZRATIM_BOOKS, "")
                    fragment.setHideListener(object : HideCollapsing {
                        override fun onStart() {
                            binding.toolbar.visibility = View.GONE
                        }

                        override fun onStop() {
                            binding.toolbar.visibility = View.VISIBLE
                        }
                    })
                    Extensions.commitFragmenttoFragment(childFragmentManager, fragment, "Tag")
                }
                R.id.saralash -> showSaralashBottomSheet()
                // The first tap enters multi mode, and later taps alternate between selecting all
                // eligible items and clearing the selection.
                R.id.multi -> {
                    if (!multiMode) {
                        startMultiMode()
                    } else {
                        if (!allSelected) {
                            selectAllBooks()
                        } else {
                            unselectAllBooks()
                        }
                    }
                }
            }
            // Returning true marks every menu click as handled, including ids not matched above.
            true
        }
        initAudioList()
    }

    private fun initAudioList() {
        linearLayoutManagerAudios = LinearLayoutManager(requireContext())
        with(binding.rvBooks) {
            setHasFixedSize(true)
            layoutManager = linearLayoutManagerAudios
            setRecycledViewPool(RecyclerView.RecycledViewPool())
            shopVListAdapter = ShopVListAdapterMulti(requireContext(), allAudiosList, multiList)
            shopVListAdapter?.setOnItemClickListener(object : BookClickListenerMultiBuy {
                override fun onClick(item: BaseModel.Media?) {
                    mainListener?.showPersistantBottomSheet(item!!)
                }

                override fun onLongClick(item: BaseModel.Media?) {
                    startMultiMode()
                }

                override fun onMore(item: BaseModel.Media?) {
                }

                // Called by the adapter when the selection changes; getAmount also refreshes the
                // title and the checkbox icon.
                override fun onMultiBuy(item: BaseModel.Media?) {
                    binding.tvPrice.text = getAmount(multiList)
                }

            })
            adapter = shopVListAdapter
        }

        binding.buttonDw.setOnClickListener {
            // An empty selection only shows a toast, and a missing token sends the user to login
            // before any URL is built.
            if (multiList.size == 0) Toast.makeText(
                activity,
                "biron nima tanlang",
                Toast.LENGTH_LONG
            ).show()
            else {
                if (CommonPrefModel.token == "") {
                    startActivity(Intent(requireActivity(), LoginActivity::class.java))
                } else {
                    val array: JSONArray = JSONArray(multiList)
                    // Joins the ids with commas, e.g. multiList [3, 7, 12] gives "3,7,12".
                    val query = StringBuilder()
                    val iterator = multiList.iterator()
                    while (iterator.hasNext()) {
                        query.append(iterator.next())
                        if (iterator.hasNext()) {
                            query.append(",")
                        }
                    }
                    // The session token and the id list travel as query parameters, and
                    // format=html asks for a page meant to be opened in a browser.
                    val url: String =
                        "${SerBuild.baseUrl}/newapi/order/buymedias?sessionID=${CommonPrefModel.token}&ids=$query&format=html"

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // The selection is given to the host before it is cleared, so a later return
                    // to this screen starts with nothing selected.
                    mainListener?.setMultiList(multiList)
                    multiList.clear()
                    allSelected = false
                    // Both branches start the activity; the else branch wraps it in try because
                    // resolveActivity can return null, and a missing handler then shows a toast
                    // instead of crashing.
                    if (intent.resolveActivity(requireActivity().packageManager) != null) {
                        startActivity(intent)
                    } else {
                        try {
                            startActivity(intent)
                        } catch (e: Exception) {
                            Toast.makeText(requireActivity(), e.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }

                }
            }
        }
    }

    private fun getAudioFeedFromDatabase(page: Int) {
        // The request uses fixed arguments, and observing with viewLifecycleOwner removes the
        // observer when the view is destroyed.
        allAudiosHazratimViewModel.getAuthorsBooks(
            2,
            "audiobook"
        ).observe(viewLifecycleOwner) {
            val list = it as ArrayList<BaseModel.Media>
            // An empty result leaves the current list and the progress bar as they were and only
            // sets servermode.
            if (list.isEmpty()) {
                servermode = true
            } else {
                allAudiosList.clear()
                allAudiosList.addAll(list)
                shopVListAdapter?.notifyDataSetChanged()
                binding.progressBar.visibility = View.INVISIBLE
                isSendingAudioReq = false
            }
        }
    }

    /**
     * Registers a callback fired from onStart and onStop, letting the parent react while this
     * fragment is visible.
     */
    fun setHideListener(hideCollapsing: HideCollapsing) {
        mListener = hideCollapsing
    }

    override fun onStart() {
        mListener?.onStart()
        super.onStart()
    }

    override fun onStop() {
        listCall?.cancel()
        mListener?.onStop()
        super.onStop()
    }

    /**
     * Sums pricesum over the selected ids, using the last item with a matching id, e.g. ids 4 and
     * 9 priced 5000 and 12000 give "17000" plus the currency string. Every id must exist in
     * allAudiosList, or last() throws; as side effects it updates the checkbox icon and the title
     * count.
     */
    fun getAmount(selectedIds: ArrayList<Int>): String {
        var temp = 0
        checkboxButtonPosition()
        binding.toolbar.title = "${multiList.size} ${getString(R.string.multi_select_audio)}"
        for (it in selectedIds) {
            temp += allAudiosList.last { book -> book.id == it.toLong() }.pricesum?.toInt()!!
        }
        return "$temp ${requireActivity().getString(R.string.soom)}"
    }


    /**
     * Shows the bottom bar, switches the adapter into multi mode and sets the price label, which
     * also sets the title.
     */
    fun startMultiMode() {
        multiMode = true
        binding.bottomBar.visibility = View.VISIBLE
        shopVListAdapter?.startMultiMode()
        binding.tvPrice.text = getAmount(multiList)
    }

    /**
     * Restores the title, hides the bottom bar and returns the menu icon to the list icon, because
     * multiMode is false before checkboxButtonPosition runs; multiList is left as it is, so
     * callers clear it themselves.
     */
    fun stopMultiMode() {
        binding.toolbar.title = getString(R.string.audio_books)
        multiMode = false
        checkboxButtonPosition()
        binding.bottomBar.setVisibility(View.GONE)
        shopVListAdapter?.stopMultiMode()
    }

    /**
     * Every resume, including a return from the browser, leaves multi mode.
     */
    override fun onResume() {
        stopMultiMode()
        super.onResume()
    }

    fun showSaralashBottomSheet() {
        val view = (context as FragmentActivity).layoutInflater.inflate(R.layout.sort_bottomsheet, null)

        val byTime = view.findViewById<TextView>(R.id.byTime)
        val byName = view.findViewById<TextView>(R.id.byName)
        val byPrice = view.findViewById<TextView>(R.id.byPrice)
        // 0 means no arrow; 1 and 2 map to arrows per option: "updated", "title" and "-pricesum"
        // show iconUp, and their opposites show iconDown.
        var byTimeC = 0
        var byNameC = 0
        var byPriceC = 0

        val iconUp =
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_first_sort)
        val iconDown =
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_second_sort)
        iconUp?.setBounds(0, 0, iconUp.minimumWidth, iconUp.minimumHeight)
        iconDown?.setBounds(0, 0, iconDown.minimumWidth, iconDown.minimumHeight)
        when (sort_string) {
            "updated" -> {
                byTimeC = 1
            }
            "-updated" -> {
                byTimeC = 2
            }
            "title" -> {
                byNameC = 2
            }
            "-title" -> {
                byNameC = 1
            }
            "pricesum" -> {
                byPriceC = 2
            }
            "-pricesum" -> {
                byPriceC = 1
            }

            else -> {

            }
        }

        if (byTimeC == 1) byTime.setCompoundDrawablesWithIntrinsicBounds(null, null, iconUp, null)
        else if (byTimeC == 2) byTime.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            iconDown,
            null
        )

        if (byNameC == 1) byName.setCompoundDrawablesWithIntrinsicBounds(null, null, iconDown, null)
        else if (byNameC == 2) byName.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            iconUp,
            null
        )

        if (byPriceC == 1) byPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, iconUp, null)
        else if (byPriceC == 2) byPrice.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            iconDown,
            null
        )
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(view)

        // Each option flips its own direction: for time, the state of "updated" leads to sort(1)
        // ("-updated") and any other state to sort(4) ("updated"). With no previous choice, the
        // first tap gives "updated", "-title" or "-pricesum".
        byTime.setOnClickListener {
            if (byTimeC == 0) {
                sort(4)
                dialog.dismiss()

            } else if (byTimeC == 1) {
                sort(1)
                dialog.dismiss()

            } else if (byTimeC == 2) {
                sort(4)
                dialog.dismiss()
            }
        }
        byName.setOnClickListener {
            if (byNameC == 0) {
                sort(5)
                dialog.dismiss()

            } else if (byNameC == 1) {
                sort(2)
                dialog.dismiss()

            } else if (byNameC == 2) {
                sort(5)
                dialog.dismiss()
            }
        }
        byPrice.setOnClickListener {
            if (byPriceC == 0) {
                sort(6)
                dialog.dismiss()

            } else if (byPriceC == 1) {
                sort(3)
                dialog.dismiss()

            } else if (byPriceC == 2) {
                sort(6)
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Applies the adapter's sort and records the matching key: 1 to 3 store "-updated", "title"
     * and "pricesum", and 4 to 6 store "updated", "-title" and "-pricesum". Other values do
     * nothing.
     */
    fun sort(pos: Int) {
        when (pos) {
            1 -> {
                shopVListAdapter?.sortByTime()
                sort_string = "-updated"
            }
            2 -> {
                shopVListAdapter?.sortByName()
                sort_string = "title"
            }
            3 -> {
                shopVListAdapter?.sortByPrice()
                sort_string = "pricesum"
            }
            4 -> {
                shopVListAdapter?.sortByTimeA()
                sort_string = "updated"

            }
            5 -> {
                shopVListAdapter?.sortByNameA()
                sort_string = "-title"

            }
            6 -> {
                shopVListAdapter?.sortByPriceA()
                sort_string = "-pricesum"
            }
            else -> {

            }
        }
    }

    override fun onAttach(context: Context) {
        // The host activity must implement MainListener, or this cast throws ClassCastException on
        // attach.
        mainListener = context as MainListener
        super.onAttach(context)
    }

    /**
     * Clears the selection and redraws every row; getAmount then reports a total of 0 and sets the
     * blank checkbox icon.
     */
    private fun unselectAllBooks() {
        allSelected = false
        multiList.clear()
        shopVListAdapter?.notifyDataSetChanged()
        binding.tvPrice.text = getAmount(multiList)
    }

    private fun selectAllBooks() {
        binding.toolbar.menu.findItem(R.id.multi).setIcon(
            resources.getDrawable(R.drawable.ic_check_box_blank)
        )
        allSelected = true
        multiList.clear()

        // Only items with purchased == 0, that are not a campaign and whose lang is not "qq" can
        // be selected; map is used just to add each id.
        allAudiosList.filter { it.purchased == 0 && !it.iscampaign && (it.lang != "qq") }.map { multiList.add(it.id.toInt()) }
        shopVListAdapter?.notifyDataSetChanged()

        binding.tvPrice.text = getAmount(multiList)
    }

    private fun checkboxButtonPosition() {
        if (multiMode) {
            // With 5 eligible items, 2 selected shows the indeterminate icon and 5 shows the
            // checked icon. The empty check runs last, so 0 selected always ends on the blank
            // icon.
            if (multiList.size < allAudiosList.filter { it.purchased == 0 && !it.iscampaign && (it.lang != "qq") }.size) {
                binding.toolbar.menu.findItem(R.id.multi).setIcon(resources.getDrawable(R.drawable.ic_indeterminate_check_box))
            } else
                binding.toolbar.menu.findItem(R.id.multi).setIcon(resources.getDrawable(R.drawable.ic_check_box))
            if (multiList.isEmpty()) binding.toolbar.menu.findItem(R.id.multi)
                .setIcon(resources.getDrawable(R.drawable.ic_check_box_blank))
        } else binding.toolbar.menu.findItem(R.id.multi).setIcon(resources.getDrawable(R.drawable.ic_baseline_format_list_bulleted))
    }
}
