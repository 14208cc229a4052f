package uz.hilal.ebook

import android.provider.Settings
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import uz.hilal.ebook.manager.HilolManager
import uz.hilal.ebook.prefmodel.CommonPrefModel

/**
 * The test host: the backend stand-in, started once for the test JVM, with the app's one setting (ebook.server)
 * pointing at it, and the device id that a real device always has.
 */
object StubBackend {
    val server: StubServer by lazy {
        StubServer().start(0).also { System.setProperty("ebook.server", it.baseUrl()) }
    }

    /** Signs a new stand-in user in as the login screen does (/v2/auth with this device's key), owning the given items. */
    fun signIn(username: String, vararg owned: Long, password: String = "secret1") {
        CommonPrefModel.isFirst = false // not the first run: the start keeps this device's key pair
        server.addUser(username, password)
        owned.forEach { server.grantPurchase(username, it) }
        val body = FormBody.Builder().add("username", username).add("password", password)
            .add("deviceKey", HilolManager.instance.publicKey!!).add("os", "android").build()
        val reply = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "/v2/auth").post(body).build())
            .execute().body!!.string()
        CommonPrefModel.token = JsonParser.parseString(reply).asJsonObject["session_id"].asString
        CommonPrefModel.username = username
    }

    fun start(): StubServer {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9e1a4d8b60")
        return server
    }
}
