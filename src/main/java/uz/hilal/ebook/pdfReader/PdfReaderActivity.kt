/*
 * Displays a PDF from the app's assets and remembers the last page viewed. onCreate reads the
 * saved page from ciphered preferences before openBook, so the viewer opens there. onPageChanged
 * writes each new page back and keeps the seek bar and page label in step. Dragging the seek bar
 * jumps through the document, and the back button returns to the page shown when the drag began.
 */
package uz.hilal.ebook.pdfReader

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.google.android.gms.common.util.IOUtils
import java.io.IOException
import uz.hilal.ebook.R
import uz.hilal.ebook.cipher.CipheredSharedPreferences
import uz.hilal.ebook.databinding.ActivityPdfReaderBinding

class PdfReaderActivity : AppCompatActivity(), OnPageChangeListener, OnLoadCompleteListener,
    OnPageErrorListener {
    lateinit var binding: ActivityPdfReaderBinding
    /**
     * Seek bar position captured when a drag starts; the back button jumps back to it.
     */
    private var keeper = 0
    private var lastPage = 0
    private val TAG = "PdfReaderActivity"
    private var bookName = "testBook"
    lateinit var prefs: SharedPreferences


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdfReaderBinding.inflate(layoutInflater)
        // The preferences file is named after bookName. Must be set before openBook, because the
        // page-change callback writes through prefs.
        prefs = CipheredSharedPreferences(this, getSharedPreferences(bookName, MODE_PRIVATE))
        lastPage = prefs.getInt("last_page", 0)
        setContentView(binding.root)
        openBook()
        binding.pdfView.setOnClickListener {
            // Tapping the page toggles the layout's transition between its start and end states.
            if (binding.mainlayout.currentState == R.id.start)
                binding.mainlayout.transitionToEnd()
            else
                binding.mainlayout.transitionToStart()
        }
        binding.back.setOnClickListener {
            binding.pdfView.jumpTo(keeper)
            // Disables itself after use, so it is enabled again only by a new user drag.
            it.isEnabled = false
        }
        binding.seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress set from onPageChanged also lands here; the fromUser check stops it
                // from jumping again or enabling the back button.
                if (fromUser) {
                    binding.back.isEnabled = true
                    binding.pdfView.jumpTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (seekBar != null) {
                    keeper = seekBar.progress
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        binding.toolbar.setNavigationOnClickListener() {
            this.finish()

        }
        binding.toolbar.title = bookName
    }


    override fun onPageChanged(page: Int, pageCount: Int) {

        binding.seek.max = pageCount
        binding.seek.progress = page
        // Pages arrive zero-based, so page 0 of 120 is shown as "1 / 120".
        binding.tvPage.text = "${page + 1} / $pageCount"
        // commit writes synchronously on every page change.
        prefs.edit().putInt("last_page", page).commit()
    }

    override fun loadComplete(nbPages: Int) {

        // Logs the page count and document metadata at error level; nothing else reads them.
        Log.e(TAG, "loadComplete: " + nbPages)
        val meta = binding.pdfView.getDocumentMeta()
        Log.e(TAG, "title = " + meta.title)
        Log.e(TAG, "author = " + meta.author)
        Log.e(TAG, "subject = " + meta.subject)
        Log.e(TAG, "keywords = " + meta.keywords)
        Log.e(TAG, "creator = " + meta.creator)
        Log.e(TAG, "producer = " + meta.producer)
        Log.e(TAG, "creationDate = " + meta.creationDate)
        Log.e(TAG, "modDate = " + meta.modDate)
    }

    override fun onPageError(page: Int, t: Throwable?) {
        Log.e(TAG, "onPageError: ${t}")

    }

    private fun openBook() {
        try {

            val insp = assets.open("11-son.pdf")
            // The whole asset is read into memory, and use closes the stream before the viewer
            // gets the bytes.
            val bytes = insp.use { IOUtils.toByteArray(it) }
            binding.pdfView.fromBytes(bytes)
                .defaultPage(lastPage)
                .onPageChange(this).enableAnnotationRendering(true)
                .onLoad(this).swipeHorizontal(true)
                .pageSnap(true).spacing(10).onPageError(this)
                .load()

        } catch (e: IOException) {
            // A failed open is only logged; no message is shown.
            val message = e.message
            Log.e("message: ", message ?: e.toString())
        }
    }
}
