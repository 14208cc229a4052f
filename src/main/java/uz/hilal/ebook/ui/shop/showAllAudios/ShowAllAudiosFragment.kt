/*
 * Shows the audiobook list from HomeViewModel in a RecyclerView and lets the user select several
 * items and pay for them in an external browser. onAttach takes the host as MainListener,
 * onViewCreated builds the toolbar, list and buy button, and then starts observing data. Selected
 * ids are kept in multiList, which is handed to the adapter and read here to build the price
 * total, toolbar title, menu icon and purchase URL. multiMode and allSelected decide what the
 * navigation button and the multi menu item do. sort_string remembers the last sort, so the bottom
 * sheet can mark it and flip its direction.
 */
package uz.hilal.ebook.ui.shop.showAllAudios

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

import uz.hilal.ebook.MainListener
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.BookClickListenerMultiBuy
import uz.hilal.ebook.adapter.ShopVListAdapterMulti
import uz.hilal.ebook.databinding.FragmentShowAllAudiosBinding
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.ui.search.SearchFragment
import uz.hilal.ebook.utils.Extensions

class ShowAllAudiosFragment : Fragment() {

    /**
     * Null until initAudioList runs, so the ?. calls made before then do nothing.
     */
    private var shopVListAdapter: ShopVListAdapterMulti? = null
    /**
     * Key of the last sort applied by sort(). showSaralashBottomSheet reads it to pick the arrow
     * icon and the next sort. While it is empty, no option is marked.
     */
    var sort_string = ""
    /**
     * Ids of the selected media, converted to Int. They are joined into the purchase URL and
     * summed by getAmount.
     */
    var multiList = ArrayList<Int>()
    /**
     * Decides whether the multi menu item selects all items or clears the selection.
     */
    var allSelected = false
    var mainListener: MainListener? = null
    var multiMode = false
    lateinit var linearLayoutManagerBooks: LinearLayoutManager
    lateinit var linearLayoutManagerAudios: LinearLayoutManager
    private lateinit var binding: FragmentShowAllAudiosBinding
    /**
     * The observer refills this list in place instead of replacing it, then notifies the adapter
     * that was given this same object.
     */
    private var allAudiosList = arrayListOf<BaseModel.Media>()
    private val booksViewModel: HomeViewModel by viewModels()
    /**
     * Optional host callback, forwarded from this fragment's onStart and onStop.
     */
    private var mListener: HideCollapsing? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentShowAllAudiosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init must run first so the adapter exists when the first data arrives and the observer's
        // notify reaches it.
        init()
        getAudioFeedFromDatabase(1)

    }

    private fun init() {
        binding.toolbar.setTitle(getString(R.string.audio_books))
        // In multi mode, back leaves the selection instead of popping the fragment.
        binding.toolbar.setNavigationOnClickListener {
            if (multiMode) {
                multiList.clear()
                allSelected = false
                stopMultiMode()
            } else {
                parentFragmentManager.popBackStack()
            }
        }

        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                // The multi item has three roles: the first tap enters multi mode, and later taps
                // alternate between select all and unselect all according to allSelected.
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
                R.id.saralash -> {
                    showSaralashBottomSheet()
                }
                R.id.search -> {

                    val fragment = SearchFragment.newInstance(3, "")
                    // Hides the toolbar and bottom bar while the search child is started, and
                    // restores them when it stops.
                    fragment.setHideListener(object: HideCollapsing{
                        override fun onStart() {
                            binding.toolbar.visibility = View.GONE
                            mainListener?.hideBottomBar(View.GONE)
                        }

                        override fun onStop() {
                            binding.toolbar.visibility = View.VISIBLE
                            mainListener?.hideBottomBar(View.VISIBLE)
                        }
                    })
                    Extensions.commitFragmenttoFragment(childFragmentManager, fragment, "Tag")
                }
            }
            // Returns true for every item, so each menu click counts as handled.
            return@setOnMenuItemClickListener true
        }

        initAudioList()
    }

    private fun initAudioList() {

        linearLayoutManagerAudios = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        binding.rvBooks.apply {
            setHasFixedSize(true)
            layoutManager = linearLayoutManagerAudios
            setRecycledViewPool(RecyclerView.RecycledViewPool())

            shopVListAdapter =
                ShopVListAdapterMulti(requireContext(), allAudiosList, multiList).apply {
                    setOnItemClickListener(object : BookClickListenerMultiBuy {
                        override fun onClick(item: BaseModel.Media?) {
                            // item!! throws if the adapter reports a click with a null item.
                            mainListener?.showPersistantBottomSheet(item!!)
                        }

                        override fun onMore(item: BaseModel.Media?) {
                        }

                        override fun onMultiBuy(item: BaseModel.Media?) {
                            // Recomputes the price text from multiList each time the adapter
                            // reports a multi-buy event.
                            binding.tvPrice.text = getAmount(multiList)
                        }

                        override fun onLongClick(item: BaseModel.Media?) {
                            startMultiMode()
                        }
                    })
                }
            adapter = shopVListAdapter
        }

        // Three outcomes: an empty selection shows a toast, an empty token opens login, and
        // otherwise a purchase URL is opened.
        binding.buttonDw.setOnClickListener {
            if (multiList.size == 0) {
                Toast.makeText(
                    activity, "biron nima tanlang",
                    Toast.LENGTH_LONG
                ).show()
            } else if (CommonPrefModel.token=="") {
                startActivity(Intent(requireActivity(), LoginActivity::class.java))
            } else {
                // Joins ids with commas and no trailing comma. For example, [5, 12, 7] becomes
                // "5,12,7".
                val ids = StringBuilder()
                for (i in multiList.indices) {
                    ids.append(multiList[i])
                    if (i < multiList.size - 1) {
                        ids.append(",")
                    }
                }
                // The session token and ids go in the query string, and ACTION_VIEW lets another
                // app open the page.
                val url = String.format(
                    "%s/newapi/order/buymedias?sessionID=%s&ids=%s&format=html",
                    SerBuild.baseUrl, CommonPrefModel.token, ids
                )
                val links = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, links)
                // The list is handed to mainListener before unselectAllBooks clears multiList and
                // resets the price.
                mainListener?.setMultiList(multiList)
                unselectAllBooks()
                // If no app can handle the intent, the exception text is shown in a toast instead
                // of crashing.
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(requireActivity(), e.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    private fun getAudioFeedFromDatabase(page: Int) {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed. The
        // cast assumes the data is an ArrayList of Media.
        booksViewModel.getLiveData("audiobook").observe(viewLifecycleOwner) {
            allAudiosList.clear()
            allAudiosList.addAll(it as ArrayList<BaseModel.Media>)
            shopVListAdapter?.notifyDataSetChanged()
            binding.progressBar.visibility = View.INVISIBLE
        }
    }

    /**
     * Clears the selection. The price becomes 0, and getAmount also resets the title count and
     * icon.
     */
    private fun unselectAllBooks() {
        allSelected = false
        multiList.clear()
        shopVListAdapter?.notifyDataSetChanged()
        binding.tvPrice.text = getAmount(multiList)
    }

    /**
     * The blank icon set here is replaced by getAmount through checkboxButtonPosition. It becomes
     * ic_check_box once every selectable item is chosen, or stays blank if none qualify.
     */
    private fun selectAllBooks() {
        binding.toolbar.menu.findItem(R.id.multi)
            .icon = resources.getDrawable(R.drawable.ic_check_box_blank)
        allSelected = true
        multiList.clear()

        // only items that can still be bought are selectable
        val filtered = allAudiosList.filter {
            // This filter must match the one in checkboxButtonPosition, so the selected count is
            // compared against the same set.
            it.purchased == 0 && it.iscampaign == false && it.lang != "qq"
        }

        filtered.forEach { audio ->
            multiList.add(audio.id.toInt())
        }

        shopVListAdapter?.notifyDataSetChanged()
        binding.tvPrice.text = getAmount(multiList)
    }

    /**
     * Picks the multi icon. With 10 selectable items, 3 selected gives the indeterminate icon, 10
     * gives the checked icon, and 0 gives the blank icon because the later empty check overrides.
     * Outside multi mode, it shows the list icon.
     */
    private fun checkboxButtonPosition() {
        if (multiMode) {
            val s = multiList.size

            val filtered = allAudiosList.filter {
                it.purchased == 0 && it.iscampaign == false && it.lang != "qq"
            }

            if (s < filtered.size)
                binding.toolbar.menu.findItem(R.id.multi)
                    .icon = resources.getDrawable(R.drawable.ic_indeterminate_check_box)
            else binding.toolbar.menu.findItem(R.id.multi)
                .icon = resources.getDrawable(R.drawable.ic_check_box)

            if (multiList.isEmpty()) {
                binding.toolbar.menu.findItem(R.id.multi)
                    .icon = resources.getDrawable(R.drawable.ic_check_box_blank)
            }
        } else {
            binding.toolbar.menu.findItem(R.id.multi)
                .icon = resources.getDrawable(R.drawable.ic_baseline_format_list_bulleted)
        }
    }

    /**
     * Must be called before the fragment starts for the onStart callback to fire.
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
     * Has side effects beyond the return value: it refreshes the menu icon and sets the title to
     * the selected count. The price comes from the pricesum of the last media whose id matches
     * each selected id. For example, ids [5, 7] priced 10000 and 5000 give "15000 " plus the soom
     * string. All callers pass multiList.
     */
    fun getAmount(a: ArrayList<Int>): String {
        checkboxButtonPosition()
        binding.toolbar.title = multiList.size.toString() + "" + " "+getString(R.string.multi_select_audio)
        val x: Int = a.map {

            val selectedFragmentItem: BaseModel.Media = allAudiosList.last { el ->
                el.id.toInt() == it
            }

           selectedFragmentItem.pricesum!!.toInt()

        }.sum()
        return x.toString() + " " + requireActivity().getString(R.string.soom)
    }

    /**
     * Calling getAmount here also sets the count title and checkbox icon for the current
     * selection.
     */
    fun startMultiMode() {
        multiMode = true
        binding.bottomBar.visibility = View.VISIBLE
        shopVListAdapter?.startMultiMode()
        binding.tvPrice.text = getAmount(multiList)
    }

    /**
     * Does not clear the selection; the navigation handler clears multiList first.
     * checkboxButtonPosition runs after multiMode is false, so it restores the list icon.
     */
    fun stopMultiMode() {
        binding.toolbar.title = getString(R.string.audio_books)
        multiMode = false
        checkboxButtonPosition()
        binding.bottomBar.visibility = View.GONE
        shopVListAdapter?.stopMultiMode()
    }

    /**
     * Redraws rows on return, since purchase state may have changed while away.
     */
    override fun onResume() {
        shopVListAdapter?.notifyDataSetChanged()
        super.onResume()
    }

    /**
     * Each option toggles between two sorts. For example, when sort_string is "updated", byTime
     * shows drawable1 and a tap calls sort(1), which sets "-updated". The next time, byTime shows
     * drawable2 and a tap calls sort(4), back to "updated". With no marked option, a tap calls
     * sort 4, 5 or 6. Assumes the context is a FragmentActivity.
     */
    fun showSaralashBottomSheet() {
        val mLayoutInflater = (context as FragmentActivity).layoutInflater
        val view = mLayoutInflater.inflate(R.layout.sort_bottomsheet, null)
        val byTime = view.findViewById<TextView>(R.id.byTime)
        val byName = view.findViewById<TextView>(R.id.byName)
        val byPrice = view.findViewById<TextView>(R.id.byPrice)

        var byTimeSelected = 0
        var byNameSelected = 0
        var byPriceSelected = 0

        val drawable1 = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_first_sort)
        val drawable2 = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_second_sort)

        drawable1?.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
        drawable2?.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)

        // Maps the stored key to an option and a state, where 1 and 2 choose which arrow icon is
        // shown and which sort runs next.
        when (sort_string) {
            "pricesum" -> byPriceSelected = 2
            "-pricesum" -> byPriceSelected = 1
            "updated" -> byTimeSelected = 1
            "title" -> byNameSelected = 2
            "-updated" -> byTimeSelected = 2
            "-title" -> byNameSelected = 1
        }

        if (byTimeSelected == 1) byTime.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawable1,
            null
        )
        else if (byTimeSelected == 2) byTime.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawable2,
            null
        )

        if (byNameSelected == 1) byName.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawable2,
            null
        )
        else if (byNameSelected == 2) byName.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawable1,
            null
        )

        if (byPriceSelected == 1) byPrice.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawable1,
            null
        )
        else if (byPriceSelected == 2) byPrice.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawable2,
            null
        )

        val mBottomSheetDialog = BottomSheetDialog(requireContext())
        mBottomSheetDialog.setContentView(view)

        byTime.setOnClickListener {
            if (byTimeSelected == 0) {
                sort(4)
                mBottomSheetDialog.dismiss()
            } else if (byTimeSelected == 1) {
                sort(1)
                mBottomSheetDialog.dismiss()
            } else if (byTimeSelected == 2) {
                sort(4)
                mBottomSheetDialog.dismiss()
            }
        }

        byName.setOnClickListener {
            if (byNameSelected == 0) {
                sort(5)
                mBottomSheetDialog.dismiss()
            } else if (byNameSelected == 1) {
                sort(2)
                mBottomSheetDialog.dismiss()
            } else if (byNameSelected == 2) {
                sort(5)
                mBottomSheetDialog.dismiss()
            }
        }

        byPrice.setOnClickListener {
            if (byPriceSelected == 0) {
                sort(6)

                mBottomSheetDialog.dismiss()
            } else if (byPriceSelected == 1) {
                sort(3)
                mBottomSheetDialog.dismiss()
            } else if (byPriceSelected == 2) {
                sort(6)
                mBottomSheetDialog.dismiss()
            }
        }

        mBottomSheetDialog.show()
    }

    /**
     * Dispatches a code from 1 to 6 to an adapter sort and records its key in sort_string. Any
     * other code does nothing.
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
        }
    }

    override fun onAttach(context: Context) {
        // The as-cast throws ClassCastException if the host activity does not implement
        // MainListener.
        mainListener = context as MainListener
        super.onAttach(context)
    }
}
