/*
 * Process-wide holders for a billing client and a purchase list, both null until assigned.
 */
package uz.hilal.ebook.utils

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

object PlayBillingUtils {

    var purchasedList: List<Purchase>? = null

    var billingClient: BillingClient? = null
}
