/*
 * Shows the signed-in user's server-side payment history in a full-screen dialog fragment, and
 * opens a second dialog listing the books of a tapped payment. onCreateView sets up the list and
 * adapter, then calls getPaymentsHistory. That method checks the stored token and connectivity
 * before it enqueues the request. Its callback hides the progress and either shows an empty
 * message or passes the items to the adapter. The pending request is kept in listCall so onStop
 * can cancel it, and the top-level mListener is told about onStart and onStop.
 */
package uz.hilal.ebook.ui.paymentsList

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import uz.hilal.ebook.R
import uz.hilal.ebook.MainListener
import uz.hilal.ebook.adapter.MyPaymentsRecycleAdapter
import uz.hilal.ebook.adapter.PaymentsDialogBooksAdapter
import uz.hilal.ebook.api.CloudCommons
import uz.hilal.ebook.api.RestApi
import uz.hilal.ebook.api.SerBuild
import uz.hilal.ebook.databinding.FragmentPaymentsBinding
import uz.hilal.ebook.model.Media
import uz.hilal.ebook.model.PayModel
import uz.hilal.ebook.model.Payments
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.utils.DisplayHelper

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
/**
 * Declared at top level, so one listener is shared by every PaymentsFragment instance and outlives
 * each of them; the latest setListener call wins.
 */
var mListener: HideCollapsing? = null


class PaymentsFragment : DialogFragment() {
    private var param1: String? = null
    private var param2: String? = null
    lateinit var binding: FragmentPaymentsBinding
    var api: RestApi = SerBuild().apiService
    /**
     * Replaced on each getPaymentsHistory call and kept only so onStop can cancel a request still
     * in flight.
     */
    var listCall: Call<PayModel>? = null
    var myPaymentsRecycleAdapter: MyPaymentsRecycleAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        // setStyle must run before the dialog is created, which is why it is called here rather
        // than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.DialogTheme)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPaymentsBinding.inflate(inflater, container, false)
        // Pops the back stack and also dismisses the dialog, so one tap closes the screen however
        // it was shown; the safe call does nothing when there is no dialog.
        binding.toolbar.setNavigationOnClickListener{
            parentFragmentManager.popBackStack()
            dialog?.dismiss()
        }
         binding.searchVew.visibility=View.GONE
         binding.myPaymentsList.layoutManager = LinearLayoutManager(requireContext())
        myPaymentsRecycleAdapter = MyPaymentsRecycleAdapter(requireContext())

        myPaymentsRecycleAdapter?.setOnClickListener(object :
            MyPaymentsRecycleAdapter.Listener {
            override fun onClick(info: Payments) {
                showDialog(info!!)
            }
        })
       binding.myPaymentsList.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        binding.myPaymentsList.adapter = myPaymentsRecycleAdapter
        // The request starts as soon as the view exists, so the adapter must already be attached
        // for addAll to reach the list.
        getPaymentsHistory()
        return binding.root
    }

    /**
     * Builds a plain Dialog showing the order id and the payment's media. Tapping a book closes it
     * and asks the host activity to open that book by media_id, or by 0 when the item is null. The
     * cast throws ClassCastException if the activity does not implement MainListener.
     */
    fun showDialog(item: Payments) {
        val mDialog = Dialog(requireContext())
        mDialog.setCancelable(true)
        mDialog.setContentView(R.layout.payments_dialog)
        // A transparent window background lets the layout's own background and shape show through.
        mDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val recyclerView = mDialog.findViewById<View>(R.id.dialog_recycler) as RecyclerView

        val id: TextView = mDialog.findViewById(R.id.payId)
        id.text = "ID " + item.order_id

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val data = item.media
        // toMutableList gives the adapter its own copy, so changes to it do not touch item.media.
        val mediaAdapter = PaymentsDialogBooksAdapter(data.toMutableList())
        mediaAdapter.setOnItemClickListener(object :
            PaymentsDialogBooksAdapter.LastBookClickListener {
            override fun onClick(item: Media?) {
                mDialog.dismiss()
                (this@PaymentsFragment.requireActivity() as MainListener).getBookLocal(
                    item?.media_id ?: 0L
                )
            }

            override fun onMore(item: Media?) {
            }
        })

        recyclerView.adapter = mediaAdapter

        val cancelButton = mDialog.findViewById<View>(R.id.cnl_button) as Button
        cancelButton.setOnClickListener {
            mDialog.dismiss()
        }
        // The width is the display width less 40 pixels, for example 1080 becomes 1040, and the
        // height wraps the content.
        mDialog.window?.setLayout(DisplayHelper.displayWidth - 40,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        mDialog.show()
    }

    fun setListener(listener: HideCollapsing) {
        mListener = listener
    }

    override fun onStart() {
        mListener?.onStart()
        super.onStart()
    }

    override fun onStop() {
        mListener?.onStop()
        // Cancelling keeps the callback from touching binding after the view is gone. A cancelled
        // call reports to onFailure, which does nothing.
        listCall?.cancel()
        super.onStop()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment PaymentsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PaymentsFragment().apply {
                // onCreate reads these two values back into param1 and param2.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    fun getPaymentsHistory() {
        // With no token, the login prompt is shown and no request is made.
        if (CommonPrefModel.token.isEmpty()) {
            binding.paymentsProgress.visibility = View.GONE
            binding.emptyView.text = getString(R.string.do_login_toshow_payments)
            binding.emptyView.visibility = View.VISIBLE
            return
        }
        if (!CloudCommons.isConnected(this.requireActivity())) {
            binding.paymentsProgress.visibility = View.GONE
            binding.emptyView.text = getString(R.string.no_internet)
            binding.emptyView.visibility = View.VISIBLE
            return
        }
        listCall = api.getPaymentsHistory("Bearer " + CommonPrefModel.token)
        listCall?.enqueue(object : Callback<PayModel?> {
            override fun onResponse(call: Call<PayModel?>, response: Response<PayModel?>) {
                // The empty message appears only for a non-null, empty items list. A null body or
                // null items goes to the else branch, which hides the progress and passes null to
                // addAll, leaving no message.
                if (response.body()?.items != null && response.body()?.items?.size == 0) {
                    binding.paymentsProgress.visibility = View.GONE
                    binding.emptyView.text = getString(R.string.no_payments_toshow_payments)
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.paymentsProgress.visibility = View.GONE
                    myPaymentsRecycleAdapter?.addAll(response.body()?.items)
                }
            }

            // Failures, including cancellation, change nothing, so the progress indicator stays
            // visible.
            override fun onFailure(call: Call<PayModel?>, t: Throwable) {
            }
        })
    }
}
