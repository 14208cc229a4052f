/*
 * Runs the daily alarm end to end under Robolectric. Showing AlertFragment in MainActivity must
 * schedule a daily repeating alarm whose pending broadcast targets MyReceiver. Delivering that
 * broadcast must leave exactly one pending job for AlarmService. Running the service's work by
 * reflection must then post notification 3. The database built during the run is destroyed after
 * each test.
 */
package uz.hilal.ebook

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.os.Looper
import androidx.core.app.JobIntentService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uz.hilal.ebook.alarm.AlarmService
import uz.hilal.ebook.alarm.MyReceiver
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.ui.alert.AlertFragment

/** Issue 13: the daily alarm. */
@RunWith(RobolectricTestRunner::class)
class AudioAlarmTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun backend() {
        StubBackend.start()
    }

    @After
    fun close() = BookDatabase.destroyDataBase()

    @Test
    fun theDailyAlarmReachesMyReceiverWhichEnqueuesAlarmService() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AlertFragment()).commitNow()
        // peekNextScheduledAlarm returns null when nothing is scheduled, so the !! fails the test
        // right here if adding the fragment set no alarm.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        val broadcast = shadowOf(alarm.operation).savedIntent
        assertEquals(MyReceiver::class.java.name, broadcast.component!!.className)

        app.sendBroadcast(broadcast)
        // Idling the main looper lets the receiver's onReceive run. single() then fails on zero
        // pending jobs and on more than one.
        shadowOf(Looper.getMainLooper()).idle()
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(AlarmService::class.java.name, job.service.className)

        // The job runs the service's work: it posts its notification.
        val service = Robolectric.buildService(AlarmService::class.java).create().get()
        // onHandleWork is protected, so it is reached through JobIntentService's declared method.
        // Method.invoke dispatches virtually, so AlarmService's override is the one that runs.
        JobIntentService::class.java.getDeclaredMethod("onHandleWork", android.content.Intent::class.java)
            .apply { isAccessible = true }.invoke(service, broadcast)
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(3))
    }
}
