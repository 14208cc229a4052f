/*
 * Reports whether the device runs Android 6.0 (API 23) or newer.
 */
package uz.hilal.ebook.manager

import android.os.Build

object VersionUtils {
    fun isAfter23(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
