/*
 * Lists the user's one-time Google Play purchases. onCreateView asks the shared billing client for
 * "inapp" purchases asynchronously. The callback hides the empty view and progress, then hands the
 * returned list to a new PlayPurchaseAdapter.
 */
package uz.hilal.ebook.ui.paymentsList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import uz.hilal.ebook.databinding.FragmentPlayStorePaymentsBinding
import uz.hilal.ebook.utils.PlayBillingUtils

class PlayStorePaymentsFragment : Fragment() {
    lateinit var binding: FragmentPlayStorePaymentsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentPlayStorePaymentsBinding.inflate(layoutInflater)
        binding.toolbar.setNavigationOnClickListener{
            parentFragmentManager.popBackStack()
        }
        binding.myPaymentsList.layoutManager = LinearLayoutManager(requireContext())
        val billingClient = PlayBillingUtils.billingClient
        // When PlayBillingUtils.billingClient is null, no query runs and the progress indicator
        // stays visible. The "inapp" type limits the result to one-time products and leaves out
        // subscriptions.
        billingClient?.queryPurchasesAsync("inapp") { billingResult, purchases ->
            binding.emptyView.visibility = View.GONE
            binding.paymentsProgress.visibility = View.GONE
            // A new adapter is created for each result, so the rows are never merged with earlier
            // ones.
            binding.myPaymentsList.adapter = PlayPurchaseAdapter(purchases)
        }
        return binding.root
    }

}
