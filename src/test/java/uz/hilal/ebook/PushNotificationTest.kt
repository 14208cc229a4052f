/*
 * Robolectric tests for push message handling, token storage, dynamic-link opening, the in-app
 * update flow and the notification permission request in MainActivity. Before each test the stub
 * backend is started. After each test the update flag and the pending link are reset and the
 * database is destroyed, so a later test never sees this one's state. receive builds the messaging
 * service, hands it a RemoteMessage and returns the one notification posted. start launches
 * MainActivity and drains the main looper so work posted during launch is done before any
 * assertion.
 */
package uz.hilal.ebook

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.room.BookDatabase

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    /**
     * A getter, so each access asks the Robolectric application again; its shadow lists every
     * notification posted during the test.
     */
    private val manager get() =
        RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun backend() {
        StubBackend.start()
    }

    @After
    fun close() {
        // These hooks are called on the class rather than an instance, so their values would
        // otherwise carry over into the next test.
        AppUpdateManager.setUpdateAvailableForTest(false)
        FirebaseDynamicLinks.setPendingLinkForTest(null)
        BookDatabase.destroyDataBase()
    }

    /**
     * setup() drives the activity through create, start and resume; idle() then runs whatever
     * those steps posted to the main looper.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Depth-first walk of the view tree that collects the text of every TextView, so a message can
     * be found without knowing which view shows it.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun receive(data: Map<String, String>): Notification {
        Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().get()
            .onMessageReceived(RemoteMessage(data))
        // single() throws unless exactly one notification exists, so a second receive within one
        // test would fail.
        return shadowOf(manager).allNotifications.single()
    }

    @Test
    fun dataMessagePostsANotificationThatOpensMainActivityWithTheTarget() {
        // Set to true first so the final assertion shows that handling the message changed it.
        CommonPrefModel.onlyDownloadedMode = true
        // Every value arrives as a string; the intent assertions below expect ints, so id, page
        // and author_id are parsed on the way through.
        val notification = receive(mapOf("title" to "Янги китоб", "body" to "Ўқинг", "id" to "51", "page" to "2",
            "link" to "", "author_id" to "2", "only_downloaded" to "1",
            "image" to StubBackend.server.baseUrl() + "/img/cover.png"))

        assertEquals("fcm_default_channel", notification.channelId)
        assertEquals("Янги китоб", notification.extras.getString(Notification.EXTRA_TITLE))
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE))
        // savedIntent is the intent wrapped inside the notification's PendingIntent.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(51, intent.getIntExtra("id", 0))
        assertEquals(2, intent.getIntExtra("page", 0))
        assertEquals(2, intent.getIntExtra("author_id", 0))
        assertEquals(false, CommonPrefModel.onlyDownloadedMode)
    }

    @Test
    fun aBrokenImageStillPostsTheNotificationWithoutAPicture() {
        // receive only returns if the notification was posted, so a failed image load must not
        // stop the post.
        val notification = receive(mapOf("title" to "Хабар", "image" to StubBackend.server.baseUrl() + "/no/such.png"))
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE))
    }

    @Test
    fun newTokenIsStored() {
        Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().get().onNewToken("token-42")
        assertEquals("token-42", CommonPrefModel.firebaseToken)
    }

    @Test
    fun aDynamicLinkOpensTheSheetOfTheBookAfterItsLastEquals() {
        // The link is pending before launch, so MainActivity reads it while starting; the id is
        // the text after the last '=', so "from=app" earlier in the query must be skipped.
        FirebaseDynamicLinks.setPendingLinkForTest(Uri.parse("https://books.example/share?from=app&id=60"))
        val activity = start()
        // The book is loaded asynchronously, so the check is waited for rather than asserted once.
        assertTrue(waitFor { activity.viewModel.book.value?.id == 60L })
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(activity.findViewById<View>(R.id.btSheet)).state)
        assertEquals("Путь к знаниям", activity.findViewById<TextView>(R.id.tvBookTit).text.toString())
    }

    @Test
    fun inAppUpdateStartsOnlyWhenOneIsReportedAndCompletesWhenDownloaded() {
        AppUpdateManager.setUpdateAvailableForTest(false)
        start()
        // -1 means no update flow was started.
        assertEquals(-1, AppUpdateManager.startedUpdateTypeForTest())

        AppUpdateManager.setUpdateAvailableForTest(true)
        // A second launch in the same test, now with an update reported, must start the IMMEDIATE
        // flow.
        val activity = start()
        assertEquals(AppUpdateType.IMMEDIATE, AppUpdateManager.startedUpdateTypeForTest())
        assertFalse(AppUpdateManager.completedForTest())
        AppUpdateManager.reportInstallStatusForTest(InstallStatus.DOWNLOADED)
        // Runs the install-status callback that the report posted, before completion and the
        // message are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppUpdateManager.completedForTest())
        assertTrue(texts(activity.window.decorView).contains("download Finished"))
    }

    @Test
    fun postNotificationPermissionIsRequestedAndItsResultHandled() {
        // Set to "out" so that handling the grant can be seen changing it to "external".
        CommonPrefModel.path = "out"
        val activity = start()
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)
        // Granted on the application first, so code that checks the permission again while
        // handling the result sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("external", CommonPrefModel.path)
    }
}
