/*
 * Shows the no-internet alert on an activity, and one variant also finishes that activity when
 * close is pressed. It also adds a fragment into the nav_host_fragment container and puts the
 * transaction on the back stack. Dialog texts come from string resources through the application
 * context, while the dialog itself is built on the given activity.
 */
package uz.hilal.ebook.utils

import android.app.Activity
import android.app.AlertDialog
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R

object Extensions {

    fun noInternetConnAlert(activity: Activity): Boolean {
        try {
            AlertDialog.Builder(activity)
                .setTitle(MyApplication.context.getString(R.string.no_internet))
                .setMessage(MyApplication.context.getString(R.string.no_internet_again))
                .setPositiveButton(MyApplication.context.getString(R.string.close)) { d, _ -> d.dismiss() }
                .show()
        } catch (e: WindowManager.BadTokenException) {
            // The activity's window is no longer valid, so no dialog is shown
        }
        // Returns true whether or not the dialog could be shown.
        return true
    }

    fun noInternetConnAlertVithFinish(activity: Activity): Boolean {
        try {
            AlertDialog.Builder(activity)
                .setTitle(MyApplication.context.getString(R.string.no_internet))
                .setMessage(MyApplication.context.getString(R.string.no_internet_again))
                .setPositiveButton(MyApplication.context.getString(R.string.close)) { d, i ->
                    d.dismiss()
                    // Finishing after dismiss closes the activity only once the user acknowledges
                    // the alert.
                    activity.finish()
                }
                .show()


        } catch (e: WindowManager.BadTokenException) {
            // The activity's window is no longer valid, so no dialog is shown
        }
        return true
    }

    fun commitFragmenttoFragment(fragmentManager: FragmentManager, fragment: Fragment, tag:String) {
        val fragmentTransaction = fragmentManager.beginTransaction()
            // Using add leaves the current fragment beneath the new one, and popping the
            // back-stack entry named by tag removes the added fragment again.
            fragmentTransaction.add(R.id.nav_host_fragment, fragment)
        fragmentTransaction.addToBackStack(tag)
        fragmentTransaction.commit()
    }
}
