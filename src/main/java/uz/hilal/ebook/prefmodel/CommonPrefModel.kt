/*
 * Keeps app settings as Kotpref delegated properties backed by SharedPreferences, each returning
 * its given default until a value is written. Reads and writes go straight through the delegates,
 * so values persist across launches, and KotprefModel's context must be set up before any property
 * is touched. The device id helper copies the Android ID into deviceId only while that preference
 * is still empty.
 */
package uz.hilal.ebook.prefmodel

import android.provider.Settings
import com.chibatching.kotpref.KotprefModel
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException

object CommonPrefModel : KotprefModel() {
    const val BASE_URL = "https://api.bookstore.example"
    var bookSortName: String by stringPref("time")
    var shopPgSortType: String by stringPref("-updated")
    var token: String by stringPref("")
    var deviceId: String by stringPref("")
    var deviceName: String by stringPref("")
    var username: String by stringPref("")
    var bookPgSortType: String by stringPref("-updated")
    var bookSortCode: Int by intPref(4)
    var audioSortName: String by stringPref("time")
    var first_name: String by stringPref("")
    var last_name: String by stringPref("")
    var language: String by stringPref("uz")
    var darkMode: Boolean by booleanPref(false)
    var bookPage: Boolean by booleanPref(true)
    var audioPage: Boolean by booleanPref(true)
    var servermodeShop: Boolean by booleanPref(false)
    var isSocial: Boolean by booleanPref(false)
    var isFirst: Boolean by booleanPref(true)
    var playerDescTextSize: Float by floatPref(14f)
    var onlyDownloadedMode: Boolean by booleanPref(false)
    var onlyDownloadedModeAudio: Boolean by booleanPref(false)
    var readerType: Boolean by booleanPref(true)
    /**
     * Without explicit types, each property's type is inferred from its delegate, so path and the
     * two tokens are String and volumeKeys is Boolean.
     */
    var path by stringPref("out")
    var volumeKeys by booleanPref(true)
    var firebaseToken by stringPref("")
    var purchasingToken by stringPref("")
    private fun initDeviceId() {
        // A stored id is never overwritten, so it stays fixed after the first successful read.
        if (deviceId.isEmpty()) {
            try {
                deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: GooglePlayServicesRepairableException) {
                e.printStackTrace()
            } catch (e: GooglePlayServicesNotAvailableException) {
                e.printStackTrace()
            }
        }
    }
}
