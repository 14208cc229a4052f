package uz.hilal.ebook.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

/**
 * Receives the daily alarm that AlertFragment sets and hands it to AlarmService, which shows the
 * notification.
 */
class MyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        JobIntentService.enqueueWork(context, AlarmService::class.java, JOB_ID, intent)
    }

    companion object {
        private const val JOB_ID = 1001
    }
}
