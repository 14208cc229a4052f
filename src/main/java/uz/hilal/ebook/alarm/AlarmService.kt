/*
 * Builds a fixed-text notification whose tap opens MainActivity and posts it through the system
 * NotificationManager whenever work is enqueued to this JobIntentService; the incoming intent's
 * contents are not read.
 */
package uz.hilal.ebook.alarm

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationManagerCompat
import uz.hilal.ebook.MainActivity
import uz.hilal.ebook.R

class AlarmService : JobIntentService() {
    override fun onHandleWork(intent: Intent) {

        val TITLE = "My Title"
        val BODY = "This is the Body"
        Log.e("notification", "onhandleintent")
        // Request code 2 with FLAG_UPDATE_CURRENT makes Android reuse any matching pending intent
        // and update its extras instead of creating another.
        val notification: Notification = Notification.Builder(this)
            .setContentTitle(TITLE)
            .setContentText(BODY)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentIntent(
                PendingIntent.getActivity(
                    this,
                    2,
                    Intent(this, MainActivity::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            .build()


        NotificationManagerCompat.from(this)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Every run posts under id 3, so a new notification replaces the one already shown rather
        // than stacking beside it.
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    companion object {
        private const val NOTIFICATION_ID = 3
    }
}
