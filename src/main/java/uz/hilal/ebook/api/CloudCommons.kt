package uz.hilal.ebook.api

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import uz.hilal.ebook.utils.Extensions

/**
 * Network checks before a request: the answer is the connected state of the active network, and the
 * variants with a dialog tell the user when there is none.
 */
object CloudCommons {

    fun isConnectedNoDialog(ctx: Context): Boolean {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return cm?.activeNetworkInfo?.isConnected == true
    }

    fun isConnected(ctx: Context): Boolean {
        val connected = isConnectedNoDialog(ctx)
        if (!connected && ctx is Activity) Extensions.noInternetConnAlert(ctx)
        return connected
    }

    fun isConnectedThenFinish(activity: Activity): Boolean {
        val connected = isConnectedNoDialog(activity)
        if (!connected) Extensions.noInternetConnAlertVithFinish(activity)
        return connected
    }

    fun isConnec(activity: Activity, listener: LoaderListener) {
        listener.onComplete(isConnected(activity))
    }
}
