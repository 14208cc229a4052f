package uz.hilal.ebook.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permissions: onSuccess when every permission is granted already; otherwise the system
 * dialog is shown with requestCode and the listener hears onFailed (the answer is not awaited, so
 * the caller sees the grant on its next request).
 */
class RequestPermissionHandler {

    fun requestPermission(activity: Activity, permissions: Array<String>, requestCode: Int, listener: RequestPermissionListener) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            listener.onSuccess()
        } else {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
            listener.onFailed()
        }
    }

    interface RequestPermissionListener {
        fun onSuccess()
        fun onFailed()
    }
}
