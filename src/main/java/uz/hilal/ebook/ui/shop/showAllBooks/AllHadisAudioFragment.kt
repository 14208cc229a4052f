/*
 * Shows a list of audio media fetched from HomeViewModel under the key "audiobook" and lets the
 * user pick several items to buy together. Data flows from the LiveData observer into
 * allHadisAudioList, which is sorted by id and pushed into ShopVListAdapterMulti. A long press or
 * the toolbar menu item enters multi-select mode, and the selected ids live in multiListHAudio,
 * the same list instance given to the adapter. Every selection change goes through getAmount,
 * which refreshes the toolbar title, the checkbox icon and the total price. The buy button joins
 * the selected ids into a purchase URL and opens it in a viewer activity.
 */
package uz.hilal.ebook.ui.shop.showAllBooks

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.MainListener
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.BookClickListenerMultiBuy
import uz.hilal.ebook.adapter.ShopVListAdapterMulti
import uz.hilal.ebook.databinding.FragmentAllHadisAudioBinding
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.utils.EndlessRecyclerViewScrollListener

class AllHadisAudioFragment : Fragment() {

    private lateinit var binding: FragmentAllHadisAudioBinding
    lateinit var linearLayoutManagerBooks: LinearLayoutManager
    private var mHadisAudioHListAdapter: ShopVListAdapterMulti? = null
    private lateinit var scrollListenerBook: EndlessRecyclerViewScrollListener
    /**
     * Replaced by the list from each LiveData emission, so it is not the list instance first
     * passed to the adapter's constructor.
     */
    private var allHadisAudioList = arrayListOf<BaseModel.Media>()
    private val homeViewModel:HomeViewModel by viewModels()
    /**
     * Ids of the selected items; this same instance is passed to the adapter, so it is cleared in
     * place and never reassigned.
     */
    var multiListHAudio = ArrayList<Int>()
    var multiMode = false
    private var mListener: HideCollapsing? = null
    var mainListener: MainListener? = null
    /**
     * Decides whether the second tap on the multi menu item selects every eligible item or clears
     * the selection.
     */
    var allSelected:Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAllHadisAudioBinding.inflate(inflater, container, false)
        binding.toolbar.title = requireActivity().getString(R.string.hadis_va_hayot_audio_all)

        initHadisAudio()
        getHadisAudioFeedFromDatabase(1)

        return binding.root
    }

    fun setHideListener(hideCollapsing: HideCollapsing) {
        mListener = hideCollapsing
    }

    override fun onStart() {
        // The HideCollapsing listener is notified before the superclass call; the same order is
        // used in onStop.
        mListener?.onStart()
        super.onStart()
    }

    override fun onStop() {
        mListener?.onStop()
        super.onStop()
    }

    private fun getHadisAudioFeedFromDatabase(page: Int) {
        homeViewModel.getHadisList("audiobook").observe(viewLifecycleOwner) {
            // The cast keeps the same object, so the in-place sort below also reorders the list
            // handed to updateBooks.
            allHadisAudioList = it as ArrayList<BaseModel.Media>
            // Lists with zero or one element are left unsorted.
            if (allHadisAudioList.size > 1){
                allHadisAudioList.sortBy {
                    it.id
                }
            }
            mHadisAudioHListAdapter?.updateBooks(it)
        }
    }

    fun initHadisAudio() {
        binding.toolbar.setNavigationOnClickListener {
            // Leaving multi mode clears state first, and multiMode becomes false before
            // checkboxButtonPosition, so the menu icon goes back to the list icon. Outside multi
            // mode the back arrow pops the fragment.
            if (multiMode) {
                multiListHAudio.clear()
                allSelected = false
                multiMode = false
                checkboxButtonPosition()
                binding.bottomBar.visibility = View.GONE
                mHadisAudioHListAdapter?.stopMultiMode()
                binding.toolbar.title = requireActivity().getString(R.string.hadis_va_hayot_audio_all)
            } else {
                parentFragmentManager.popBackStack()
            }

        }
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.multi){
                // The first tap only enters multi mode; later taps toggle between select-all and
                // unselect-all.
                if (!multiMode){
                    multiMode = true
                    binding.bottomBar.visibility = View.VISIBLE
                    mHadisAudioHListAdapter?.startMultiMode()
                    binding.tvPrice.text =
                        getAmount(
                            allHadisAudioList,
                            multiListHAudio
                        ).toString()
                }
                else{
                    if (!allSelected){
                        selectAllBooks()
                    }
                    else{
                        unselectAllBooks()
                    }
                }
            }
            return@setOnMenuItemClickListener true
        }
        binding.buttonDw.setOnClickListener {
            if (multiListHAudio.size == 0) {
                Toast.makeText(activity, "biron nima tanlang", Toast.LENGTH_LONG).show()
            } else {
                // A blank token is treated as not logged in, so the login screen opens instead of
                // the purchase page.
                if (CommonPrefModel.token == "") {
                    startActivity(
                        Intent(
                            requireActivity(),
                            LoginActivity::class.java
                        )
                    )
                } else {
                    val user: String = CommonPrefModel.token

                    // Comma-separated list of the selected ids
                    val stringBuilder =
                        StringBuilder()
                    val iterator = multiListHAudio.iterator()
                    // Joins ids with commas and no trailing comma: for the selection [12, 5, 9]
                    // the result is "12,5,9".
                    while (iterator.hasNext()) {
                        stringBuilder.append(iterator.next())
                        if (iterator.hasNext()) stringBuilder.append(",")
                    }
                    val url = String.format(
                        "%s/newapi/order/buymedias?sessionID=%s&ids=%s&format=html",
                        SerBuild.baseUrl,
                        user,
                        stringBuilder.toString()
                    )
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                    // The selection is handed to the listener before unselectAllBooks clears it.
                    mainListener?.setMultiList(multiListHAudio)
                    unselectAllBooks()
                    // Any exception from starting the viewer activity, for example when no app can
                    // handle the URL, is shown as a toast rather than thrown.
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(requireActivity(), "$e", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        binding.progressBar.visibility = View.GONE

        binding.rvBooks.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext()).also {
                linearLayoutManagerBooks = it
            }
            // Built with the fields as they are now; later data reaches the adapter through
            // updateBooks.
            mHadisAudioHListAdapter = ShopVListAdapterMulti(
                requireContext(),
                allHadisAudioList,
                multiListHAudio
            )
            mHadisAudioHListAdapter?.setOnItemClickListener(object :
                BookClickListenerMultiBuy {
                override fun onClick(item: BaseModel.Media?) {
                    // Fails with a NullPointerException if the adapter reports a null item.
                    mainListener?.showPersistantBottomSheet(item!!)
                }

                override fun onMultiBuy(item: BaseModel.Media?) {
                    binding.tvPrice.text =
                        getAmount(
                            allHadisAudioList,
                            multiListHAudio
                        )
                }

                // Enters multi mode without the check in the menu handler, so a long press while
                // already in multi mode simply repeats the setup.
                override fun onLongClick(item: BaseModel.Media?) {
                   multiMode = true
                    binding.bottomBar.visibility = View.VISIBLE
                    mHadisAudioHListAdapter?.startMultiMode()
                    binding.tvPrice.text =
                        getAmount(
                            allHadisAudioList,
                            multiListHAudio
                        ).toString()
                }

                override fun onMore(item: BaseModel.Media?) {

                }
            })
            adapter = mHadisAudioHListAdapter

            scrollListenerBook = object : EndlessRecyclerViewScrollListener(
                linearLayoutManagerBooks
            ) {
                override fun onLoadMore(
                    page: Int,
                    totalItemsCount: Int,
                    view: RecyclerView
                ) {
                    getHadisAudioFeedFromDatabase(page)
                }
            }

            addOnScrollListener(scrollListenerBook)
        }
    }

    // Sums the prices of the selected items; every selected id must be present in the list
    fun getAmount(l :List<BaseModel.Media>,a :ArrayList<Int>): String {
        checkboxButtonPosition()
        binding.toolbar.title =a.size.toString() + " " + getString(R.string.multi_select_audio)
        var b = 0
        for (i in a) {
            // Uses the last match, so a duplicated id counts that entry's price once per selected
            // copy. Example: ids [3, 7] with pricesum 5000 and 12000 give a total of 17000,
            // followed by the currency string. The toolbar title becomes "2" followed by the
            // multi-select label.
            val p = l.last {
                it.id == i.toLong()
            }
            // A null pricesum throws here instead of counting as zero.
            b += p.pricesum?.toInt()!!

        }


        return b.toString() + " " + requireActivity().getString(R.string.soom)
    }
    private fun unselectAllBooks(){
        allSelected = false
        // The selection list is cleared in place and the adapter is then told to redraw every row.
        multiListHAudio.clear()
        mHadisAudioHListAdapter?.notifyDataSetChanged()
        binding.tvPrice.text = getAmount(
          allHadisAudioList,
          multiListHAudio
        )

    }
    private fun selectAllBooks() {
        // This icon is only temporary, because getAmount below calls checkboxButtonPosition, which
        // sets the final icon from the counts.
        binding.toolbar.menu.findItem(R.id.multi)
            .icon = resources.getDrawable(R.drawable.ic_check_box_blank)
        allSelected = true
       multiListHAudio.clear()
        // Only items that are not purchased, not part of a campaign and not in the "qq" language
        // can be selected; checkboxButtonPosition uses the same filter.
        allHadisAudioList.filter {
            it.purchased == 0 && it.iscampaign == false && it.lang != "qq"
        }.forEach {
            multiListHAudio.add(it.id.toInt())
        }
        mHadisAudioHListAdapter?.notifyDataSetChanged()
            binding.tvPrice.text = getAmount(
                allHadisAudioList,
              multiListHAudio
            )

    }
    private fun checkboxButtonPosition() {

        if (multiMode) {
            val size = multiListHAudio.size
            val listSize = allHadisAudioList.filter {
                it.purchased == 0 && it.iscampaign == false && it.lang != "qq"
            }.size
            // With 4 eligible items, selecting 2 shows the indeterminate icon and selecting 4
            // shows the checked icon.
            if (size < listSize) binding.toolbar.menu.findItem(R.id.multi)
                .icon =
                resources.getDrawable(R.drawable.ic_indeterminate_check_box)
            else {
                binding.toolbar.menu.findItem(R.id.multi).icon =
                    resources.getDrawable(R.drawable.ic_check_box)
            }

            // Checked last, so an empty selection always shows the blank box. This also applies
            // when there are no eligible items, where 0 < 0 would otherwise pick the checked icon.
            if (multiListHAudio.isEmpty()) binding.toolbar.menu.findItem(R.id.multi)
                .icon =
                resources.getDrawable(R.drawable.ic_check_box_blank)
        } else {
            binding.toolbar.menu.findItem(R.id.multi)
                .icon =
                resources.getDrawable(R.drawable.ic_baseline_format_list_bulleted)
        }

    }

    override fun onResume() {
        // Redraws rows on return and resets the title to the full-list text, even while multi mode
        // is still active.
        mHadisAudioHListAdapter?.notifyDataSetChanged()
        binding.toolbar.title = requireActivity().getString(R.string.hadis_va_hayot_audio_all)
        super.onResume()
    }

    override fun onAttach(context: Context) {
        // A context that does not implement MainListener makes this cast throw a
        // ClassCastException.
        mainListener = context as MainListener?
        super.onAttach(context)
    }

}
