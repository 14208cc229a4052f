package uz.hilal.ebook.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

/**
 * The target of the alarm that AlertFragment sets: each delivery hands the work to AlarmService,
 * which posts the notification on its background thread.
 */
class MyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        JobIntentService.enqueueWork(context, AlarmService::class.java, JOB_ID, intent)
    }

    companion object {
        private const val JOB_ID = 1000
    }
}
