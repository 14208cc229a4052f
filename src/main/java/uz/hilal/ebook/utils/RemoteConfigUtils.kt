/*
 * Wraps Firebase Remote Config: init stores the configured instance, and the getters read the
 * version, version name and Play payments flag from it. init must run first, because reading the
 * lateinit field before then throws.
 */
package uz.hilal.ebook.utils

import android.util.Log
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

object RemoteConfigUtils {

    private const val TAG = "RemoteConfigUtils"
    private const val VERSION = "version"
    private const val VERSION_NAME = "version_name"
    private const val PLAY_PAYMENTS = "play_payments"

    private lateinit var remoteConfig: FirebaseRemoteConfig

    fun init() {
        remoteConfig = firebaseRemoteConfig
    }

    private val DEFAULTS: HashMap<String, Any> = hashMapOf(
        VERSION to 271,
        VERSION_NAME to "3.4.7",
        PLAY_PAYMENTS to false
    )

    /**
     * Each access sets a one-hour minimum fetch interval and the defaults, then starts
     * fetchAndActivate without waiting. Until that completes, reads return the defaults or values
     * activated earlier.
     */
    private val firebaseRemoteConfig: FirebaseRemoteConfig
        get() {
            val remoteConfig = Firebase.remoteConfig
            val configSettings = remoteConfigSettings {
                minimumFetchIntervalInSeconds = 3600
            }
            remoteConfig.setConfigSettingsAsync(configSettings)
            remoteConfig.setDefaultsAsync(DEFAULTS)
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener {
                    Log.d(TAG, "addOnCompleteListener")
                }
            return remoteConfig
        }

    /**
     * The default 271 is read back as 271.0.
     */
    val version: Double
        get() = remoteConfig.getDouble(VERSION)


    val versionName: String
        get() = remoteConfig.getString(VERSION_NAME)


    fun getPlayPayments() : Boolean {
        return remoteConfig.getBoolean(PLAY_PAYMENTS)
    }
}
