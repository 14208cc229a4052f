/*
 * Shows one author's books in a full-screen dialog, loaded from HomeViewModel, and lets the user
 * sort them, select several and open a purchase page in a browser. onCreate reads the author name
 * and id from the arguments, and onCreateView inflates the layout and calls init. init wires the
 * toolbar menu, the list adapter and the buy button, then starts observing the books. Selected
 * book ids live in multiList, the same object handed to ShopVListAdapterMulti, and getAmount
 * recomputes the total, title and menu icon after each change. multiMode switches between browsing
 * and selecting, and onResume always turns it off.
 */
package uz.hilal.ebook.ui.home

import android.content.Context
import uz.hilal.ebook.api.SerBuild
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog

import retrofit2.Call

import uz.hilal.ebook.MainListener
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.BookClickListenerMultiBuy
import uz.hilal.ebook.adapter.ShopVListAdapterMulti
import uz.hilal.ebook.databinding.FragmentAuthorsShowBookBinding
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.ui.HideCollapsing

class AuthorsShowBookFragment : DialogFragment() {
    private lateinit var binding: FragmentAuthorsShowBookBinding
    private lateinit var homeViewModel: HomeViewModel
    lateinit var linearLayoutManagerBooks: LinearLayoutManager
    var bookPage = 0
    private var shopVListAdapter: ShopVListAdapterMulti? = null
    private var mListener: HideCollapsing? = null
    var name = ""
    /**
     * Stays null until onCreate reads the arguments, where a missing key gives 0. getBooksFromDB
     * dereferences it with !!, so the fragment must be created through newInstance or otherwise
     * given arguments.
     */
    var author_id :Int?=null
    /**
     * Starts empty and is replaced by each non-empty list the ViewModel emits. getAmount looks up
     * prices here and selectAllBooks picks selectable books from it.
     */
    private var allAudiosList = arrayListOf<BaseModel.Media>()
    /**
     * Ids of the selected books. The same list is given to the adapter and to mainListener, and it
     * is cleared after the buy button is pressed.
     */
    var multiList = arrayListOf<Int>()
    /**
     * Decides whether the next tap on the multi menu item selects every selectable book or clears
     * the selection.
     */
    var allSelected = false
    var listCall: Call<BaseModel>? = null

    companion object {
        @JvmStatic
        fun newInstance(name: String?, id: Int) =
            AuthorsShowBookFragment().apply {
                // These keys must match the ones read in onCreate.
                arguments = Bundle().apply {
                    putString("author_name",name)
                    putInt("author_id", id)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The "" default applies when the name was passed as null, and a blank name lets
            // getBooksFromDB take the title from the first book's author.
            name = it.getString("author_name", "")
            author_id = it.getInt("author_id",0)
        }
        setStyle(STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAuthorsShowBookBinding.inflate(inflater, container, false)
        // The ViewModel is scoped to this fragment, so it lives only as long as this dialog.
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // init uses both binding and homeViewModel, so it must run after they are assigned.
        init()
        return binding.root
    }

    private fun init() {
        binding.toolbar.title = name
        binding.toolbar.setOnMenuItemClickListener {

            when (it.itemId) {
                R.id.multi -> {
                    // The first tap enters multi mode. Later taps alternate between selecting all
                    // and unselecting all, based on allSelected.
                    if (!multiMode) startMultiMode() else {
                        if (!allSelected)
                            selectAllBooks()
                        else unselectAllBooks()

                    }
                }
                R.id.saralash -> {
                    showSaralashBottomSheet()
                }
            }

            // Returning true marks every menu click as handled, including ids not matched above.
            true
        }
        linearLayoutManagerBooks = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.rvBooks.apply {
            setHasFixedSize(true)
            layoutManager = linearLayoutManagerBooks
            setRecycledViewPool(RecyclerView.RecycledViewPool())
            shopVListAdapter = ShopVListAdapterMulti(requireContext(), allAudiosList, multiList)
            shopVListAdapter!!.setOnItemClickListener(object : BookClickListenerMultiBuy {
                override fun onClick(item: BaseModel.Media?) {
                    mainListener?.showPersistantBottomSheet(item!!)
                }

                override fun onMore(item: BaseModel.Media?) {

                }

                override fun onMultiBuy(item: BaseModel.Media?) {
                    // Runs after the adapter toggles a book's selection, and refreshes the price,
                    // the toolbar title and the checkbox icon through getAmount.
                    binding.tvPrice.text = getAmount(multiList)
                }

                override fun onLongClick(item: BaseModel.Media?) {
                    startMultiMode()
                }

            })
            adapter = shopVListAdapter
        }
        binding.buttonDw.setOnClickListener {
            // An empty token means no session, so the user is sent to LoginActivity instead of the
            // shop page.
            if (CommonPrefModel.token != "") {
                val sb = StringBuilder()
                // Joins the ids with commas, so [12, 7, 30] becomes "12,7,30".
                for (i in multiList.indices) {
                    sb.append(multiList[i])
                    if (i + 1 < multiList.size) sb.append(",")
                }
                val site = "%s/newapi/order/buymedias?sessionID=%s&ids=%s&format=html".format(
                    SerBuild.baseUrl,
                    CommonPrefModel.token,
                    sb
                )
                val intent1 = Intent(Intent.ACTION_VIEW, Uri.parse(site))

                // The selection is passed on, then cleared and allSelected reset, before the
                // browser is launched. Multi mode itself is left on until onResume calls
                // stopMultiMode.
                mainListener?.setMultiList(multiList)
                multiList.clear()
                allSelected = false
                // When no activity reports handling the URL, the launch is still attempted and any
                // exception text is shown as a toast.
                if (intent1.resolveActivity(requireActivity().getPackageManager()) != null) {

                    startActivity(intent1)
                } else {
                    try {
                        startActivity(intent1)
                    } catch (e: Exception) {
                        Toast.makeText(requireActivity(), e.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                startActivity(Intent(requireActivity(), LoginActivity::class.java))
            }
        }
        binding.toolbar.setNavigationOnClickListener {
            // While selecting, the back arrow only leaves multi mode. A second tap pops the back
            // stack and closes the dialog.
            if (multiMode){
                stopMultiMode()
            }else{
                parentFragmentManager.popBackStack()
                dialog?.dismiss()
            }
        }
        getBooksFromDB()
    }

    private fun unselectAllBooks() {
        allSelected = false
        multiList.clear()
        // The whole list is redrawn so every checkbox shows as cleared.
        shopVListAdapter?.notifyDataSetChanged()
        binding.tvPrice.text = getAmount(multiList)
    }

    private fun selectAllBooks() {
        binding.toolbar.menu.findItem(R.id.multi)
            .setIcon(requireContext().resources.getDrawable(R.drawable.ic_check_box_blank));
        allSelected = true
        multiList.clear()
        // A book is selectable only if it is unpurchased, not in a campaign and its lang is not
        // "qq". checkboxButtonPosition uses the same filter, so a full selection shows the checked
        // icon.
        for (li in allAudiosList.filter{it.purchased == 0 && !it.iscampaign && it.lang != "qq"}) {
                multiList.add(li.id.toInt())
        }
        shopVListAdapter?.notifyDataSetChanged()
        binding.tvPrice.text = getAmount(multiList)
    }

    /**
     * Picks the menu icon. Outside multi mode it is the list icon. In multi mode it is
     * indeterminate while fewer than all selectable books are chosen and checked otherwise, and
     * blank whenever nothing is chosen. For example, 5 selectable with 2 chosen gives
     * indeterminate, and 0 selectable with 0 chosen gives blank, because the isEmpty check runs
     * last.
     */
    private fun checkboxButtonPosition() {
        if (multiMode) {
            if (multiList.size < allAudiosList.filter{it.purchased == 0 && !it.iscampaign && it.lang != "qq"}.size)
                binding.toolbar.menu.findItem(R.id.multi)
                    .setIcon(requireContext().resources.getDrawable(R.drawable.ic_indeterminate_check_box))
            else
                binding.toolbar.menu.findItem(R.id.multi)
                    .setIcon(requireContext().resources.getDrawable(R.drawable.ic_check_box))

            if (multiList.isEmpty()) {
                binding.toolbar.menu.findItem(R.id.multi)
                    .setIcon(requireContext().resources.getDrawable(R.drawable.ic_check_box_blank))
            }
        } else {
            binding.toolbar.menu.findItem(R.id.multi)
                .setIcon(requireContext().resources.getDrawable(R.drawable.ic_baseline_format_list_bulleted))

        }
    }


    private fun getBooksFromDB() {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, even though
        // the fragment may live on.
        homeViewModel.getAuthorsBooks(author_id!!).observe(viewLifecycleOwner) {
            it?.let {
                // An empty emission is ignored, so the previous list stays on screen.
                if (it.isNotEmpty()) {
                    if (name.isBlank()) {
                        name = it.first().author.toString()
                        binding.toolbar.title = it.first().author
                   }
                    allAudiosList = it as ArrayList<BaseModel.Media>
                    shopVListAdapter?.updateBooks(it)
                }
            }
        }
    }

    fun setHideListener(hideCollapsing: HideCollapsing) {
        mListener = hideCollapsing
    }


    override fun onStart() {
        mListener?.onStart()
        super.onStart()
    }

    override fun onStop() {
        mListener?.onStop()
        listCall?.cancel()
        super.onStop()
    }

    /**
     * Besides the total, this also resets the toolbar title to the selection count and updates the
     * menu icon. Each id adds the pricesum of the last book with that id. An id with no match
     * makes last throw, and the empty catch turns that into 0. For example, ids [3, 9] with prices
     * 5000 and null give "5000" followed by the currency string.
     */
    fun getAmount(a: ArrayList<Int>): String {
        var amount = 0
        checkboxButtonPosition()
        binding.toolbar.title = "${a.size} ${this.getString(R.string.multi_select)}"
        for (i in a.indices) {
            try {
                val book = allAudiosList.last { l -> l.id.toInt() == a[i] }
                amount += book.pricesum?.toInt() ?: 0
            } catch (_: Exception) {
            }

        }
        return "$amount ${requireActivity().getString(R.string.soom)}"
    }

    var multiMode = false
    /**
     * Keeps any existing selection and shows the bottom bar with the buy button and price.
     */
    fun startMultiMode() {
        binding.toolbar.title = "${multiList.size} ${this.getString(R.string.multi_select)}"
        multiMode = true
        binding.bottomBar.visibility = View.VISIBLE
        shopVListAdapter?.startMultiMode()
        binding.tvPrice.text = getAmount(multiList)
    }

    /**
     * Does not clear multiList, so re-entering multi mode restores the previous selection.
     */
    fun stopMultiMode() {
        binding.toolbar.title = name
        multiMode = false
        binding.bottomBar.visibility = View.GONE
        shopVListAdapter?.stopMultiMode()
        checkboxButtonPosition()
    }
    /**
     * Holds the last applied sort key: "updated", "title" or "pricesum", with or without a leading
     * "-". The sheet reads it to draw the arrows.
     */
    var sort_string = ""

    private fun showSaralashBottomSheet() {
        val view: View = (context as FragmentActivity?)?.getLayoutInflater()
            ?.inflate(R.layout.sort_bottomsheet, null)!!

        val byTime = view.findViewById<TextView>(R.id.byTime)
        val byName = view.findViewById<TextView>(R.id.byName)
        val byPrice = view.findViewById<TextView>(R.id.byPrice)
        // Current sort direction per field: 0 = not sorted by it, 1 or 2 = direction shown by the arrow
        var sort3 = 0
        var sort2 = 0
        var sort1 = 0
        val up: Drawable? =
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_first_sort)
        val down: Drawable? =
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_second_sort)
        up?.setBounds(0, 0, up.minimumWidth, up.minimumHeight)
        down?.setBounds(0, 0, down.minimumWidth, down.minimumHeight)
        // sort1 tracks time, sort2 name and sort3 price. For name, state 1 ("-title") draws the
        // down arrow, the reverse of the other two fields.
        when (sort_string) {
            "-updated" -> {
                sort1 = 2
            }
            "-title" -> {
                sort2 = 1
            }
            "-pricesum" -> {
                sort3 = 1
            }
            "title" -> {
                sort2 = 2
            }
            "updated" -> {
                sort1 = 1
            }
            "pricesum" -> {
                sort3 = 2
            }
        }
        if (sort1 == 1) {
            byTime!!.setCompoundDrawablesWithIntrinsicBounds(null, null, up, null)
        } else if (sort1 == 2) {
            byTime!!.setCompoundDrawablesWithIntrinsicBounds(null, null, down, null)
        }
        if (sort2 == 1) {
            byName!!.setCompoundDrawablesWithIntrinsicBounds(null, null, down, null)
        } else if (sort2 == 2) {
            byName!!.setCompoundDrawablesWithIntrinsicBounds(null, null, up, null)
        }
        if (sort3 == 1) {
            byPrice!!.setCompoundDrawablesWithIntrinsicBounds(null, null, up, null)
        } else if (sort3 == 2) {
            byPrice!!.setCompoundDrawablesWithIntrinsicBounds(null, null, down, null)
        }
        val mBottomSheetDialog = BottomSheetDialog(requireContext())
        mBottomSheetDialog.setContentView(view)
        // Tapping a field in state 1 applies codes 1, 2 or 3, and any other state applies 4, 5 or
        // 6, so repeated taps alternate. For time, starting from "" gives sort(4) and "updated",
        // the next tap gives sort(1) and "-updated", and the one after gives sort(4) again.
        byTime!!.setOnClickListener {
            when (sort1) {
                0, 2 -> {
                    sort(4)
                    mBottomSheetDialog.dismiss()
                }
                1 -> {
                    sort(1)
                    mBottomSheetDialog.dismiss()
                }
            }
        }
        byName!!.setOnClickListener {
            when (sort2) {
                0, 2 -> {
                    sort(5)
                    mBottomSheetDialog.dismiss()
                }
                1 -> {
                    sort(2)
                    mBottomSheetDialog.dismiss()
                }
            }
        }
        byPrice!!.setOnClickListener {
            when (sort3) {
                0, 2 -> {
                    sort(6)
                    mBottomSheetDialog.dismiss()
                }
                1 -> {
                    sort(3)
                    mBottomSheetDialog.dismiss()
                }
            }
        }
        mBottomSheetDialog.show()
    }

    /**
     * Codes 1 to 3 call the plain adapter sorts and 4 to 6 the "A" variants, and each code stores
     * the sort_string the bottom sheet decodes.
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

    override fun onResume() {
        // Leaves multi mode whenever the fragment resumes, for example after returning from the
        // browser or the login screen.
        stopMultiMode()
        super.onResume()
    }

    var mainListener: MainListener? = null
    override fun onAttach(context: Context) {
        // The host activity must implement MainListener, or this cast throws ClassCastException.
        mainListener = context as MainListener
        super.onAttach(context)
    }
}
