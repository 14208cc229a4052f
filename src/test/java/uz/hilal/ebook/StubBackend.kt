package uz.hilal.ebook

import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/**
 * The test host: the backend stand-in, started once for the test JVM, with the app's one setting (ebook.server)
 * pointing at it, and the device id that a real device always has.
 */
object StubBackend {
    val server: StubServer by lazy {
        StubServer().start(0).also { System.setProperty("ebook.server", it.baseUrl()) }
    }

    fun start(): StubServer {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9e1a4d8b60")
        return server
    }
}
