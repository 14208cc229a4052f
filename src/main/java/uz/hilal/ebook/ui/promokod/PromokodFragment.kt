/*
 * Shows a promo-code entry screen and sends the entered code for activation. onCreateView inflates
 * the layout, prefills the stored username, loads a logo image and labels the button according to
 * whether a stored token exists. The button calls activatePromo, which either opens LoginActivity
 * or builds a PromoRequest, serialises it to JSON, signs it with createSignature and collects the
 * ApiRepository flow on the view's lifecycle scope. Each DataState is logged, and success or error
 * ends in a dialog. A host can register a Listener to be told when the fragment starts and stops.
 */
package uz.hilal.ebook.ui.promokod

import android.app.AlertDialog
import uz.hilal.ebook.api.SerBuild
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.dralator.app.network.DataState
import java.util.Calendar
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.apache.commons.codec.digest.DigestUtils
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.api.ApiRepository
import uz.hilal.ebook.data.PromoRequest
import uz.hilal.ebook.databinding.FragmentPromokodBinding
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.util.CreditCardTextFormatter

class PromokodFragment : Fragment() {
    /**
     * Scoped to this fragment through viewModels(); it is used only to refresh the list after a
     * successful activation.
     */
    internal val homeViewModel: HomeViewModel by viewModels()

    var mListener: Listener? = null
    /**
     * Set in onCreateView; the Glide call below dereferences it with !!, so it must be inflated
     * before that line runs.
     */
    var binding: FragmentPromokodBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentPromokodBinding.inflate(inflater)
        binding?.etLogin?.setText(CommonPrefModel.username)
        Glide.with(MyApplication.context).load("${SerBuild.baseUrl}/promo/assets/images/logo.png").into(binding!!.promoImage)
        // An empty token means the user is logged out, so the username field is hidden and the
        // button is relabelled; the same click handler then routes to login.
        if (CommonPrefModel.token.isEmpty()){
            binding?.etLogin?.visibility = View.GONE
            binding?.btPromo?.text = requireActivity().getString(R.string.log_in)
        }
        else{
            binding?.etLogin?.visibility = View.VISIBLE
            binding?.btPromo?.text = getString(R.string.activation_promo)
        }
        // The formatter inserts spaces into the promo number as the user types; activatePromo
        // strips them again before sending.
        binding?.etPromoNumber?.addTextChangedListener(CreditCardTextFormatter())
        binding?.toolbar?.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }
        binding?.btPromo?.setOnClickListener {
            activatePromo()
        }


        return binding?.root
    }

    /**
     * Must be called before onStart to receive callbacks; while mListener is null the lifecycle
     * notifications are silently skipped.
     */
    fun setListener(lis: Listener) {
        mListener = lis
    }

    private fun activatePromo() {
        if (CommonPrefModel.token.isEmpty()){
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
        }else{
            // The request holds the username, the promo digits with every space removed (for
            // example "1234 5678" becomes "12345678"), and the current time in milliseconds as a
            // string. The code is empty if the binding or text is null.
            val body = PromoRequest(
                CommonPrefModel.username,
                binding?.etPromoNumber?.text?.replace(Regex(" "), "") ?: "",
                Calendar.getInstance().timeInMillis.toString()
            )

            val gson = Gson()
            Log.e("request : ", gson.toJson(body))
            // The same JSON string that is logged is the input to createSignature.
            val js  = gson.toJson(body)

            val secret = "PROMO_SIGNING_KEY"

            val es = createSignature(js, secret)
            // The view lifecycle scope cancels collection when the view is destroyed, and
            // launchIn(this) runs the flow as a child of this coroutine.
            viewLifecycleOwner.lifecycleScope.launch {
                val flow = ApiRepository().activePromo(
                    body,
                    es
                ).onEach {
                    when (it) {
                        is DataState.Loading -> {
                            Log.e("response success:", "loading")

                        }
                        is DataState.Success -> {
                            // The home list is refreshed before the result dialog is built.
                            homeViewModel.getListThrottle()
                            GlobalScope.launch(Dispatchers.Main) {
                                var values = ""
                                // Looks up each entry of items_id in approved_items and appends
                                // one line per entry. For example, two ids produce two names, each
                                // followed by a newline.
                                it.data?.items_id?.forEach { itemId ->
                                        values += it.data.approved_items[itemId] + "\n"
                                }
                                print(values)
                                val length = it.data?.book_name?.length
                                val bookCount = it.data?.approved_items?.size
                                // An empty approved_items shows the already-owned dialog. Null
                                // data compares false against 0, so it falls through to the
                                // congratulation dialog with an empty list.
                                val alreadyHave =  it.data?.approved_items?.size==0
                                if (alreadyHave){
                                    AlertDialog.Builder(requireActivity())
                                        .setMessage(getString(R.string.you_have_it_before))
                                        .setPositiveButton(getString(R.string.close)) { dialog, _ -> dialog?.dismiss() }
                                        .show()
                                }
                                else{
                                    AlertDialog.Builder(requireActivity())
                                        .setTitle(getString(R.string.congratulation))
                                        .setMessage(getString(R.string.gived) + values)
                                        .setPositiveButton(getString(R.string.close)){ dialog, _ -> dialog?.dismiss() }
                                        .show()
                                }
                            }
                        }
                        is DataState.Error -> {

                            GlobalScope.launch(Dispatchers.Main) {
                                // The server message is shown verbatim only when it contains this
                                // substring; any other error shows a fixed text. The !! throws if
                                // the message is null.
                                val message = if (it.message!!.contains("imzosi")){
                                    it.message
                                }else{
                                    "xato"
                                }
                                AlertDialog.Builder(requireActivity())
                                .setMessage(
                                    message
                                )
                                .setPositiveButton(getString(R.string.close)) { dialog, _ -> dialog?.dismiss() }
                                .show()
                        }
                        }
                    }
                }
                flow.launchIn(this)
            }
        }


    }

    // The returned signature is a plain SHA-256 hex of the data; the HMAC instance is initialised but not used.
    fun createSignature(data: String, key: String): String {
        // The key only initialises the Mac, so the output depends on the data alone: identical
        // JSON always yields the same 64-character lowercase hex string.
        val sha256_HMAC = Mac.getInstance("HmacSHA256")
        val secret_key = SecretKeySpec(key.toByteArray(), "HmacSHA256")
        sha256_HMAC.init(secret_key)
        val  sha256_hex = DigestUtils.sha256Hex(data.toByteArray())
        return sha256_hex
    }
    /**
     * The listener is notified before super.onStart runs.
     */
    override fun onStart() {
        mListener?.onstart()
        super.onStart()
    }

    override fun onStop() {
        mListener?.onstop()
        super.onStop()
    }

    /**
     * Callbacks a host implements to follow this fragment's start and stop.
     */
    interface Listener {
        fun onstart()
        fun onstop()
    }
}
