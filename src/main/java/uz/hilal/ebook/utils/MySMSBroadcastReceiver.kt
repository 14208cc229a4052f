/*
 * Listens for the SMS Retriever result broadcast, pulls digit runs out of a successfully retrieved
 * message and rebroadcasts them inside the app under INTENT_FILTER, with the digits in the CODE
 * extra. Other actions and non-success statuses are ignored.
 */
package uz.hilal.ebook.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.regex.Pattern

open class MySMSBroadcastReceiver: BroadcastReceiver() {

    companion object {

        const val CODE = "CODE"
        /**
         * Action string that in-app listeners register for to receive the extracted code.
         */
        const val INTENT_FILTER = "uz.hilal.ebook.utils.confirmation_code_sms_receiver"
    }

    override fun onReceive(context: Context, intent: Intent) {

        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {

            // A missing extras bundle or status throws here, outside the try block below.
            val status = intent.extras!![SmsRetriever.EXTRA_STATUS] as Status?

            when (status!!.statusCode) {

                CommonStatusCodes.SUCCESS -> {
                    val message = intent.extras!![SmsRetriever.EXTRA_SMS_MESSAGE] as String?
                    try {
                        // Each pattern that finds a match sends its own broadcast, in the order
                        // four, five, six digits. For "code 123456", listeners get "1234", then
                        // "12345", then "123456". A null message makes matcher throw, and the
                        // catch swallows it, so nothing is sent.
                        val sixDigit = Pattern.compile("(\\d{6})")
                        val fiveDigit = Pattern.compile("(\\d{5})")
                        val fourDigit = Pattern.compile("(\\d{4})")
                        val m6 = sixDigit.matcher(message)
                        val m5 = fiveDigit.matcher(message)
                        val m4 = fourDigit.matcher(message)
                        if (m4.find()) {
                            val sms_code = Intent(INTENT_FILTER)
                            sms_code.putExtra(CODE, m4.group(1))
                            // Limits delivery to receivers in this app's own package.
                            sms_code.setPackage(context.packageName)
                            context.sendBroadcast(sms_code)
                            abortBroadcast()
                        }
                        if (m5.find()) {
                            val sms_code = Intent(INTENT_FILTER)
                            sms_code.putExtra(CODE, m5.group(1))
                            sms_code.setPackage(context.packageName)
                            context.sendBroadcast(sms_code)
                            abortBroadcast()
                        }
                        if (m6.find()) {
                            val sms_code = Intent(INTENT_FILTER)
                            sms_code.putExtra(CODE, m6.group(1))
                            sms_code.setPackage(context.packageName)
                            context.sendBroadcast(sms_code)
                            abortBroadcast()
                        }
                    } catch (ignored: Throwable) {

                    }
                }
            }
        }
    }
}
