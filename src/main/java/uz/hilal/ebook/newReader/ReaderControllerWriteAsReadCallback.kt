/*
 * Handles a WriteAsReadResponse reply for the reader's book. On success it flags the book as read,
 * stores it through homeViewModel and shows a finished message. A failed call shows the error text
 * in a toast.
 */
package uz.hilal.ebook.newReader

import android.widget.Toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import uz.hilal.ebook.R
import uz.hilal.ebook.model.WriteAsReadResponse

class ReaderControllerWriteAsReadCallback(private val reader: ReaderController) : Callback<WriteAsReadResponse> {
    /**
     * Retrofit calls this for any HTTP reply; only a successful one marks the book read.
     */
    override fun onResponse(call: Call<WriteAsReadResponse>, response: Response<WriteAsReadResponse>) {
        if (!response.isSuccessful) return
        // The flag is set before the insert so the stored book carries it.
        reader.book?.read = true
        reader.book?.let { reader.homeViewModel.insert(it) }
        Toast.makeText(reader, reader.getString(R.string.marked_as_finished), Toast.LENGTH_LONG).show()
    }

    override fun onFailure(call: Call<WriteAsReadResponse>, t: Throwable) {
        Toast.makeText(reader, t.toString(), Toast.LENGTH_LONG).show()
    }
}
