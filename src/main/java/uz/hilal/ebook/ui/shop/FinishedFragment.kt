/*
 * Shows the user's completed media as a vertical list, using the rows that
 * HomeViewModel.getCompleted() emits. When the list is empty it shows a picture and a message
 * instead. Tapping a row hands the item to the hosting activity's MainListener, which opens a
 * bottom sheet. onAttach must run before any tap, and onCreateView must assign binding before
 * init() reads it. An optional HideCollapsing listener is told when the fragment starts and stops.
 */
package uz.hilal.ebook.ui.shop

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import retrofit2.Call
import unnamed.CompletedBooks
import uz.hilal.ebook.MainListener
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.CompletedListener
import uz.hilal.ebook.adapter.FinishedVListAdapter
import uz.hilal.ebook.databinding.FragmentFinishedBinding
import uz.hilal.ebook.extensions.gone
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.utils.EndlessRecyclerViewScrollListener
import uz.hilal.ebook.utils.commitToNew

class FinishedFragment : Fragment() {

    private lateinit var binding: FragmentFinishedBinding

    var listCall: Call<CompletedBooks>? = null
    lateinit var linearLayoutManagerBooks: LinearLayoutManager

    private val homeViewModel: HomeViewModel by viewModels()
    private var mFinishedVListAdapter: FinishedVListAdapter? = null
    private var mListener: HideCollapsing? = null
    private lateinit var scrollListenerBook: EndlessRecyclerViewScrollListener
    var mainListener: MainListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentFinishedBinding.inflate(inflater, container, false)
        binding.toolbar.title = requireActivity().getString(R.string.finished)
        // Every menu item opens ReadingSystemFragment, whichever item was tapped, and the listener
        // returns false.
        binding.toolbar.setOnMenuItemClickListener {
                val fragment = ReadingSystemFragment()
                fragment.commitToNew( parentFragmentManager)

            false
        }
        init()
        return binding.root
    }


    override fun onAttach(context: Context) {
        // The cast throws ClassCastException when the host activity does not implement
        // MainListener, so only such activities can host this fragment.
        mainListener = context as MainListener
        super.onAttach(context)
    }


    private fun init() {
        linearLayoutManagerBooks = LinearLayoutManager(requireContext())
        val recyclerView = binding.rvBooks
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = linearLayoutManagerBooks
        // The adapter starts empty and is filled by the observer set up in getCompLocal().
        val mData: MutableList<BaseModel.Media> = ArrayList()
        mFinishedVListAdapter = FinishedVListAdapter(requireContext(), mData)
        // Rows are not acted on here but passed to the activity, so the bottom sheet belongs to
        // the host.
        mFinishedVListAdapter!!.setOnItemClickListener(object : CompletedListener {
            override fun onClick(media: BaseModel.Media) {
                mainListener?.showPersistantBottomSheet(media)
            }

        })
        recyclerView.adapter = mFinishedVListAdapter
        scrollListenerBook = object : EndlessRecyclerViewScrollListener(linearLayoutManagerBooks) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {}
        }
        binding.rvBooks.addOnScrollListener(scrollListenerBook)
        binding.rvBooks.setOnClickListener { }

        binding.toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }
        getCompLocal()


    }

    private fun getCompLocal() {

        // The observer is tied to viewLifecycleOwner, so emissions stop once the view is destroyed
        // and do not touch a stale binding.
        homeViewModel.getCompleted().observe(viewLifecycleOwner) {
            mFinishedVListAdapter?.updateBooks(it)
            // The empty check reads the adapter after updateBooks, so it reflects the list just
            // received.
            if (mFinishedVListAdapter?.itemCount == 0) {
                binding.picture.visibility = View.VISIBLE
                binding.errorMessage.visibility = View.VISIBLE
                // An empty token shows the login prompt, and any other token shows the no-info
                // message.
                if (CommonPrefModel.token.isEmpty())
                    binding.errorMessage.text =
                        requireActivity().getString(R.string.before_do_login)
                else
                    binding.errorMessage.text =
                        requireActivity().getString(R.string.no_info_found)
            } else {
                binding.errorMessage.gone()
                binding.picture.gone()
            }

        }
    }

    fun setHideListener(hideCollapsing: HideCollapsing) {
        mListener = hideCollapsing
    }

    override fun onStart() {
        // The listener is called before super, so it reacts ahead of the fragment's own start
        // handling.
        if (mListener != null) mListener!!.onStart()
        super.onStart()
    }

    override fun onStop() {
        if (mListener != null) mListener!!.onStop()
        super.onStop()
    }

    override fun onResume() {
        // The bottom bar is hidden again on every resume, not only on the first one.
        binding.bottomBar.isGone = true
        super.onResume()
    }
}
