package uz.hilal.ebook

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    private val manager get() =
        RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun backend() {
        StubBackend.start()
    }

    private fun receive(data: Map<String, String>): Notification {
        Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().get()
            .onMessageReceived(RemoteMessage(data))
        return shadowOf(manager).allNotifications.single()
    }

    @Test
    fun dataMessagePostsANotificationThatOpensMainActivityWithTheTarget() {
        CommonPrefModel.onlyDownloadedMode = true
        val notification = receive(mapOf("title" to "Янги китоб", "body" to "Ўқинг", "id" to "51", "page" to "2",
            "link" to "", "author_id" to "2", "only_downloaded" to "1",
            "image" to StubBackend.server.baseUrl() + "/img/cover.png"))

        assertEquals("fcm_default_channel", notification.channelId)
        assertEquals("Янги китоб", notification.extras.getString(Notification.EXTRA_TITLE))
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE))
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(51, intent.getIntExtra("id", 0))
        assertEquals(2, intent.getIntExtra("page", 0))
        assertEquals(2, intent.getIntExtra("author_id", 0))
        assertEquals(false, CommonPrefModel.onlyDownloadedMode)
    }

    @Test
    fun aBrokenImageStillPostsTheNotificationWithoutAPicture() {
        val notification = receive(mapOf("title" to "Хабар", "image" to StubBackend.server.baseUrl() + "/no/such.png"))
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE))
    }

    @Test
    fun newTokenIsStored() {
        Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().get().onNewToken("token-42")
        assertEquals("token-42", CommonPrefModel.firebaseToken)
    }
}
