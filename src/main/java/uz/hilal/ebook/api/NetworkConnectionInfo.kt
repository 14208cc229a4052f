/*
 * Runs the ConnectivityHelper check on an AsyncTask worker thread and then shows a long Toast with
 * the result on the main thread. The check uses the application context, while the Toast uses the
 * context passed in. Any exception from the check counts as offline.
 */
package uz.hilal.ebook.api

import android.content.Context
import android.os.AsyncTask
import android.widget.Toast
import uz.hilal.ebook.MyApplication

class NetworkConnectionInfo(private val context: Context) :
    AsyncTask<String?, String?, Boolean>() {
    override fun onPreExecute() {}
    override fun doInBackground(vararg p0: String?): Boolean? {
        return try {
            ConnectivityHelper.isConnectedToNetwork(MyApplication.getContext())
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun onProgressUpdate(vararg text: String?) {}
    override fun onPostExecute(result: Boolean) {
        if (!result) Toast.makeText(context, "Error connecting server. Please try again later.", Toast.LENGTH_LONG).show() else Toast.makeText(context, "Server is available.", Toast.LENGTH_LONG).show()
    }
}
