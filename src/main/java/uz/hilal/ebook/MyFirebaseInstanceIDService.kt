/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * MainActivity. Data messages supply the title, body, ids, page, link and an optional image URL.
 * Messages with only a notification part get zero ids and no image. One intent serves both as the
 * tap action and as an in-app broadcast, and each notification is posted under a random id.
 */
package uz.hilal.ebook

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.net.URL

import kotlin.random.Random

import uz.hilal.ebook.prefmodel.CommonPrefModel

class MyFirebaseInstanceIDService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {


        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            val id = remoteMessage.data["id"]
            val image = remoteMessage.data["image"]
            val page = remoteMessage.data["page"]
            val link = remoteMessage.data["link"]
            val author = remoteMessage.data["author_id"]
            val onlyDownloaded = remoteMessage.data["only_downloaded"]

            // A non-zero only_downloaded value, such as "1", switches both offline-only modes off;
            // when the key is absent it counts as 0 and the modes stay as they are.
            if ((onlyDownloaded?.toInt() ?: 0) != 0) {
                try {
                    CommonPrefModel.onlyDownloadedMode = false
                    CommonPrefModel.onlyDownloadedModeAudio = false
                } catch (e: Exception) {
                }
            }

            // A missing id, page or author falls back to 0 and a missing link to an empty string,
            // so these extras are never null.
            sendNotification(
                remoteMessage.data["title"],
                remoteMessage.data["body"],
                id?.toInt() ?: 0,
                page?.toInt() ?: 0,
                link ?: "",
                image,
                author?.toInt() ?: 0
            )
        } else {
            // Without a data payload only the title and body are forwarded, with zero ids, no link
            // and no image.
            if (remoteMessage.notification != null)
                sendNotification(remoteMessage.notification!!.title, remoteMessage.notification!!.body, 0, 0, "", null, 0)

            super.onMessageReceived(remoteMessage)
        }
    }

    /**
     * Downloads and decodes the image on the calling thread. Any exception, including a null or
     * malformed URL, yields null instead of propagating.
     */
    private fun createBitmapFromUrl(image: String?): Bitmap? {
        return try {
            val url = URL(image)
            val connection = url.openConnection()
            connection.doInput = true
            connection.connect()
            val bitmap = connection.getInputStream().use { BitmapFactory.decodeStream(it) }
            bitmap
        } catch (e: Exception) {
            null
        }
    }


    override fun onDeletedMessages() {
        super.onDeletedMessages()
    }

    override fun onMessageSent(s: String) {
        super.onMessageSent(s)
    }

    override fun onSendError(s: String, e: Exception) {
        super.onSendError(s, e)
    }

    override fun onNewToken(s: String) {
        // The token is stored in preferences so other code can read it.
        CommonPrefModel.firebaseToken = s
        super.onNewToken(s)
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private fun sendNotification(title: String?, messageBody: String?, id: Int, page: Int, link: String, bitmapS: String?, author: Int) {
        // MyApplication.context must already have been set by MyApplication.onCreate.
        val intent = Intent(MyApplication.context, MainActivity::class.java)
        // If MainActivity is already in the task, the activities above it are cleared and it is
        // reached with these extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("title", title)
        intent.putExtra("body", messageBody)
        intent.putExtra("id", id)
        intent.putExtra("page", page)
        intent.putExtra("link", link)
        intent.putExtra("author_id", author)

        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            // A random request code from 0 to 999 keeps PendingIntents for different messages
            // mostly apart, so a later one usually doesn't reuse an earlier one's extras.
            // FLAG_IMMUTABLE is passed only from API 23, where it exists.
            PendingIntent.getActivity(this, Random.nextInt(1000), intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        else
            PendingIntent.getActivity(this, Random.nextInt(1000), intent, PendingIntent.FLAG_ONE_SHOT)

        val channelId = "fcm_default_channel"
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        // The picture is fetched only when an image URL was sent; if the download fails,
        // bigPicture receives null.
        if (bitmapS != null) {
            val bitmap = createBitmapFromUrl(bitmapS)
            notificationBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists doesn't add a second one, so
            // repeating this for each message keeps a single channel.
            val channel = NotificationChannel(
                channelId,
                "Channel human readable title",
                NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }

        val myLocalBroadcastManager = LocalBroadcastManager.getInstance(this)
        // The same intent, with all its extras, is also broadcast within the app so a running
        // screen can react without a tap.
        myLocalBroadcastManager.sendBroadcast(intent)


        // Random ids from 0 to 9999 keep notifications separate; a repeated id replaces the
        // earlier notification.
        notificationManager.notify(Random.nextInt(10000), notificationBuilder.build())
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }
}
