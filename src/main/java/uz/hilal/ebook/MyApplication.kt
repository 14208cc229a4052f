/*
 * Application entry point that fills the global context references and then runs startup setup in
 * a fixed order. Hilt injects the two listeners during super.onCreate. Preferences, the security
 * provider, Firebase and Facebook are then initialised, and the saved language is applied last.
 * The static context and application fields are set before anything else, so code that reads
 * MyApplication.context before onCreate runs would fail.
 */
package uz.hilal.ebook

import android.app.Application
import android.content.Context

import com.chibatching.kotpref.Kotpref
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseApp

import dagger.hilt.android.HiltAndroidApp

import java.security.NoSuchAlgorithmException
import java.util.Locale

import javax.inject.Inject
import javax.net.ssl.SSLContext

import uz.hilal.ebook.manager.LanguageUtil
import uz.hilal.ebook.player.listener.AudioPreparedListener
import uz.hilal.ebook.player.listener.HilolCompletionListener
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.utils.RemoteConfigUtils

@HiltAndroidApp(Application::class)
class MyApplication : Hilt_MyApplication() {

    companion object {

        /**
         * Set in onCreate. Other classes, such as the messaging service, read it to build intents,
         * so it must not be accessed before then.
         */
        lateinit var context: Context
        lateinit var application: Application

        // Kotlin callers use the getter form; the property's own getter already has this JVM name.
        @JvmName("contextOf")
        fun getContext(): Context = context

        //google
        private val licenseKeyPart1 = "YOUR_GOOGLE_PLAY_LICENSE_KEY_PART_1"
        private val licenseKeyPart2 = "YOUR_GOOGLE_PLAY_LICENSE_KEY_PART_2"
        private val licenseKeyPart3 = "YOUR_GOOGLE_PLAY_LICENSE_KEY_PART_3"
        /**
         * The key is the three parts joined in order.
         */
        var googleLicenseKey = licenseKeyPart1 + licenseKeyPart2 + licenseKeyPart3
    }


    @Inject
    lateinit var hilolCompletionListener: HilolCompletionListener

    @Inject
    lateinit var preparedListener: AudioPreparedListener

    override fun onCreate() {
        super.onCreate()

        context = applicationContext
        application = this

        // Hilt injects both fields in super.onCreate, so their instances exist from startup; these
        // reads only touch them.
        hilolCompletionListener
        preparedListener

        RemoteConfigUtils.init()
        // Kotpref must be initialised before CommonPrefModel.language is read below.
        Kotpref.init(context)
        initializeSSLContext(context)

        FirebaseApp.initializeApp(context)

        FacebookSdk.sdkInitialize(context)
        AppEventsLogger.activateApp(this)

        //locale
        when (CommonPrefModel.language) {
            "uz" -> {
                // The uz branch and the two below are the only cases; any other stored language
                // leaves the current locale in place.
                LanguageUtil.changeLanguageType(this, Locale("uz", "UZ"))
            }

            "ru" -> {
                LanguageUtil.changeLanguageType(this, Locale("ru", "RU"))
            }

            "la" -> {
                // la gets a language-only Locale with no country.
                LanguageUtil.changeLanguageType(this, Locale("la"))
            }
        }



    }

    /**
     * Asks Play Services to install or update the security provider. Every failure is only
     * printed, so startup carries on with the existing provider.
     */
    fun initializeSSLContext(mContext: Context) {
        try {
            SSLContext.getInstance("TLSv1.2")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        try {
            ProviderInstaller.installIfNeeded(mContext.applicationContext)
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }

    }

}
