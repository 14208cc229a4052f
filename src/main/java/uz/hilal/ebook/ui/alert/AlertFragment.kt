/*
 * Schedules a repeating broadcast to MyReceiver when the fragment's view is created, then inflates
 * its layout. initializeAlarmManager stores a PendingIntent and the AlarmManager in the two
 * fields, and go reads both. The first call must therefore run before the second.
 */
package uz.hilal.ebook.ui.alert

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import uz.hilal.ebook.R
import uz.hilal.ebook.alarm.MyReceiver

class AlertFragment : Fragment() {

    var pi: PendingIntent? = null
    var alarmManager: AlarmManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs every time the view is created, so recreating the view schedules the alarm
        // again with a PendingIntent built from the same request code.
        initializeAlarmManager()
        go()
        return inflater.inflate(R.layout.fragment_alert, container, false)
    }




    private fun initializeAlarmManager() {
        val i = Intent(requireActivity(), MyReceiver::class.java)
        pi = PendingIntent.getBroadcast(requireActivity(), 0, i, 0)
        alarmManager = requireActivity().getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    private fun go() {
        if (Build.VERSION.SDK_INT >= 3) {
            // The alarm first fires 10,000 ms (10 s) from now on the wall clock and wakes the
            // device. It then repeats about every 86,400,000 ms (24 hours), and because it is
            // inexact the system may shift each delivery.
            alarmManager!!.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000, 86400000, pi)
            Toast.makeText(requireActivity(), "Alarm set in 10 seconds", Toast.LENGTH_SHORT).show()

        }

        else {
            alarmManager!!.setRepeating(AlarmManager.ELAPSED_REALTIME, System.currentTimeMillis()+10000, 10000, pi)
            Toast.makeText(requireActivity(), "Yes Alarm set in 10 seconds", Toast.LENGTH_SHORT).show()
            // if the build is lower than 3 we are going to use this alarmManager method
        }
    }
}
