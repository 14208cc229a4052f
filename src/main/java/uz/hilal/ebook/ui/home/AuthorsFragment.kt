/*
 * Shows a full-screen dialog listing authors, first from HomeViewModel.getAuthorList(1) and
 * alongside that from a network request whose items are passed to homeViewModel.insertAuthors and
 * appended to the adapter. Tapping an author opens AuthorsShowBookFragment for that author's name
 * and id. The request is held in listCall: onStop cancels it, and onStart issues it again if it
 * was cancelled, so a stopped dialog receives no callbacks. An optional Listener hears the dialog
 * start and stop.
 */
package uz.hilal.ebook.ui.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.AuthorsAdapterVertical
import uz.hilal.ebook.api.CloudCommons
import uz.hilal.ebook.api.SerBuild
import uz.hilal.ebook.databinding.FragmentAuthorsBinding
import uz.hilal.ebook.model.BaseAuthors
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.utils.Extensions

/**
 * Use the [AuthorsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */

private const val ARG_PARAM1 = "param1"
/**
 * These Bundle keys are written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM2 = "param2"

class AuthorsFragment : DialogFragment() {
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var binding: FragmentAuthorsBinding
    private val homeViewModel: HomeViewModel by viewModels()

    /**
     * This is the page index sent to getAuthorsList, together with a page size of 9999.
     */
    var authorsPage = 0

    /**
     * It is set only by a successful response, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var responseBodyAuthors: BaseAuthors
    /**
     * It is cleared on every response and on non-cancelled failures, so a non-null cancelled call
     * is how onStart knows to request again.
     */
    var listCall: Call<BaseAuthors>? = null
    private var mManager: SerBuild? = null

    /**
     * Each successful response appends to this list without clearing it.
     */
    private val allAuthorsList: ArrayList<BaseAuthors.Authors> = ArrayList()
    /**
     * It stays null until the LiveData first emits, and network items that arrive before then are
     * skipped by the safe calls.
     */
    private var authorsAdapter: AuthorsAdapterVertical? = null
    var mlistener: AuthorsFragment.Listener? = null

    /**
     * The methods have empty default bodies, so implementers override only what they need.
     */
    interface Listener {

        fun onstart() {}
        fun onstop() {}
        fun getAuthor(authors: BaseAuthors.Authors?) {}

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        // setStyle has to run before the dialog is created, and onCreate comes before that.
        setStyle(STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAuthorsBinding.inflate(inflater, container, false)

        // Closing both pops the parent manager's back stack and dismisses the dialog, if there is
        // one.
        binding.toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
            dialog?.dismiss()
        }
        binding.toolbar.title = getString(R.string.authors)

        getAuthorsFeed()
        // Every emission builds a fresh adapter, replacing the one from the previous emission.
        homeViewModel.getAuthorList(1).observe(viewLifecycleOwner) { authorslist ->

            val allBooksList = authorslist as ArrayList<BaseAuthors.Authors>

            // move the 8th author to the end of the list
            try {

                // This is a swap, not a shift. With 10 authors, indexes 7 and 9 trade places. With
                // exactly 8, index 7 is the last one and nothing changes. With fewer than 8, the
                // index throws and the catch leaves the list as it was.
                val temp: BaseAuthors.Authors = allBooksList[7]
                allBooksList[7] = allBooksList[allBooksList.size - 1]
                allBooksList[allBooksList.size - 1] = temp

            } catch (ignored: Exception) {

            }

            authorsAdapter = AuthorsAdapterVertical(allBooksList)
            authorsAdapter?.setOnItemClickListener(object : AuthorsAdapterVertical.AuthorClickListener {
                override fun onClick(item: BaseAuthors.Authors?) {

                    val authorName = item?.author_name

                    // The !! assertions throw if the adapter passes a null item or a null
                    // author_name.
                    val fragmenttobesent =
                        AuthorsShowBookFragment.newInstance(
                            authorName!!,
                            item!!.id.toInt()
                        )
                    Log.e("author", item.author_name + " , " + item.id)
                    fragmenttobesent.setHideListener(object :
                        HideCollapsing {
                        override fun onStart() {

                        }

                        override fun onStop() {

                        }
                    })
                    // The book list is committed under the tag "authorsbooklist".
                    Extensions.commitFragmenttoFragment(
                        parentFragmentManager,
                        fragmenttobesent,
                        "authorsbooklist"
                    )

                }
            })
            binding.rvBooks.apply {

                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
                adapter = authorsAdapter
            }

        }



        return binding.root
    }

    /**
     * Returns true when a request was enqueued, and false, after a toast, when there is no
     * connection.
     */
    private fun getAuthorsFeed(): Boolean {
        return if (CloudCommons.isConnected(requireActivity())) {

            // Each call builds a new SerBuild.
            mManager = SerBuild()

            listCall = mManager!!.getAPIService().getAuthorsList(authorsPage, 9999)
            listCall!!.enqueue(object : Callback<BaseAuthors> {
                    override fun onResponse(
                        call: Call<BaseAuthors>,
                        response: Response<BaseAuthors>
                    ) {
                        listCall = null

                        //successful network response
                        if (response.isSuccessful) {
                            // A successful response with an empty body throws here.
                            responseBodyAuthors = response.body()!!

                            val items: ArrayList<BaseAuthors.Authors> =
                                responseBodyAuthors.items
                            homeViewModel.insertAuthors(items)
                            //add all of them to this arraylist,
                            allAuthorsList.addAll(items)

                            // New items are added to the existing adapter and the whole list is
                            // redrawn.
                            authorsAdapter?.addBooks(items)
                            authorsAdapter?.notifyDataSetChanged()
                        } else {
                            // Error responses are only logged, by status code.
                            when (response.code()) {
                                404 -> {
                                    Log.e("Error 404", "Not Found")
                                }
                                400 -> {
                                    Log.e("Error 400", "Bad Request")
                                }
                                else -> {
                                    Log.e("Error", "Generic Error")
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<BaseAuthors>, t: Throwable) {
                        // Retrofit reports a cancellation through onFailure, and returning early
                        // keeps listCall set so that onStart can reissue the request.
                        if (call.isCanceled) return
                        listCall = null
                        // The application context is used so the toast does not depend on the
                        // fragment still being attached.
                        Toast.makeText(
                            MyApplication.getContext(),
                            t.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })

            true
        } else {
            // No request is made when offline.
            Toast.makeText(requireContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT)
                .show()
            false
        }
    }

    fun setListener(listener: AuthorsFragment.Listener) {

        mlistener = listener

    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment AuthorsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            AuthorsFragment().apply {
                // The two strings travel in the arguments Bundle, so they are read back in
                // onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so it is stretched to full screen here.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        // A request cancelled in onStop is issued again when the dialog starts.
        if (listCall?.isCanceled == true) getAuthorsFeed()
        // The listener is notified after any reissued request has been enqueued.
        mlistener?.onstart()
    }

    override fun onStop() {
        super.onStop()
        // Cancelling keeps the callbacks from running while the fragment is stopped, and the
        // cancelled call stays in listCall for onStart to detect.
        listCall?.cancel()
        mlistener?.onstop()
    }

    override fun onResume() {
        super.onResume()

    }
}
