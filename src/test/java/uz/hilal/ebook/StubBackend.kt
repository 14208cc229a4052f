package uz.hilal.ebook

import android.os.Looper
import android.provider.Settings
import android.widget.Button
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import stubserver.StubServer
import uz.hilal.ebook.api.SerBuild
import uz.hilal.ebook.manager.HilolManager
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.bookKey
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginViewModel
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.utils.HilolDownloadManager

/**
 * The test host: the backend stand-in, started once for the test JVM, with the app's one setting (ebook.server)
 * pointing at it, and the device id that a real device always has; and the sign-ins and downloads that tests start from.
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

    /** A new stand-in user who owns the given items logs in through the app's own login (LoginViewModel). */
    fun logIn(vararg owned: Long) {
        val server = start()
        val username = "+99890" + (1000000 + (Math.random() * 8999999).toInt())
        server.addUser(username, "secret12")
        owned.forEach { server.grantPurchase(username, it) }
        // The token must be this login's: a download finds the user by the device key the login binds.
        CommonPrefModel.token = ""
        LoginViewModel().login(username, "secret12")
        assertTrue(waitFor(300) { CommonPrefModel.token.isNotEmpty() })
    }

    /** A book downloaded from its sheet, as a user does: the app stores its file and its key, and the sheet reads it. */
    fun downloadFromSheet(activity: MainActivity, id: Long) {
        activity.getBookLocal(id)
        val button = activity.findViewById<Button>(R.id.buttonDw)
        assertTrue(waitFor { activity.viewModel.book.value?.id == id && button.text == activity.getString(R.string.download) })
        button.performClick()
        assertTrue(waitFor { button.text == activity.getString(R.string.read) })
    }

    /** A user who owns the book logs in as the app does, and the app downloads it with its key. */
    fun downloadedBook(id: Long = 50): BaseModel.Media {
        logIn(id)
        val book = SerBuild().aPIService.getBanner("Bearer " + CommonPrefModel.token, id.toInt()).execute().body()!!.items[0]
        var key: String? = null
        var failure: String? = null
        repeat(2) {
            if (key != null) return@repeat
            failure = null
            HilolDownloadManager().downloadBook(id.toInt(), book, object : HilolDownloadManager.DownloadListener {
                override fun onDownloadStart(position: Int, itemId: String) {}
                override fun onDownloadProgress(position: Int, current: Long, all: Long, tasIx: Boolean) {}
                override fun onDownloadFinish(position: Int, id: String, key2: String) { key = key2 }
                override fun onDownloadFailure(message: String) { failure = message }
            })
            waitFor(300) { key != null || failure != null }
        }
        assertTrue("download failed: $failure", key != null)
        book.key = key
        HomeViewModel(RuntimeEnvironment.getApplication()).insertkey(bookKey(book.id, key!!, book.isfinished, 1, Date().time))
        return book
    }
}

/** Runs the main looper until [condition] holds, giving the app's other threads time between tries; false if it never does. */
fun waitFor(rounds: Int = 200, condition: () -> Boolean): Boolean {
    repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(100)
    }
    return false
}
