/*
 * Tests two readers under Robolectric. The PDF reader is started with no extras, and its page
 * label, seek bar and back button are checked; the page it was on must survive a restart. The test
 * reader list shows .db files copied into the app's external "test" folder and opens the tapped
 * one in ReaderControllerV1. The local waitFor polls the main looper until a condition holds.
 */
package uz.hilal.ebook

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import uz.hilal.ebook.newReader.ReaderControllerV1
import uz.hilal.ebook.pdfReader.PdfReaderActivity
import uz.hilal.ebook.testReader.ui.TestReaderFragment
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfAndTestReaderTest {

    /**
     * Makes up to 150 rounds: each advances the main looper by 50 ms, checks the condition, then
     * sleeps 100 ms of real time. It gives up after 7.5 s of looper time and roughly 15 s of real
     * time, returning false rather than throwing.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (condition()) return true
            Thread.sleep(100)
        }
        return false
    }

    /**
     * Starts the PDF reader with an empty intent; the three-page document it shows comes from the
     * reader itself.
     */
    private fun startPdf() = Robolectric.buildActivity(PdfReaderActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PdfReaderActivity::class.java)).setup()

    @Test
    fun pdfReaderShowsTheAssetTurnsPagesAndKeepsTheLastPage() {
        var controller = startPdf()
        var pdf = controller.get()
        assertEquals("1 / 3", pdf.binding.tvPage.text.toString())
        // the seek bar moves the PDF view, which reports the page back
        val seek = pdf.binding.seek
        // Tracking starts before the progress change, as in a real drag. Progress 2 is the third
        // page and shows as "3 / 3", because the label counts from 1.
        shadowOf(seek).onSeekBarChangeListener.onStartTrackingTouch(seek)
        shadowOf(seek).onSeekBarChangeListener.onProgressChanged(seek, 2, true)
        assertEquals("3 / 3", pdf.binding.tvPage.text.toString())
        // the back button returns to where the drag began, and a new seek goes forward again
        pdf.binding.back.performClick()
        assertEquals("1 / 3", pdf.binding.tvPage.text.toString())
        shadowOf(seek).onSeekBarChangeListener.onProgressChanged(seek, 1, true)
        assertEquals("2 / 3", pdf.binding.tvPage.text.toString())
        // the last page is kept for the next start
        controller.pause().stop().destroy()
        controller = startPdf()
        pdf = controller.get()
        assertEquals("2 / 3", pdf.binding.tvPage.text.toString())
    }

    @Test
    fun testReaderListsTheBookFilesAndOpensOneInReaderV1() {
        val server = StubBackend.start()
        // Portrait is set explicitly because the stored preference may still hold another test's
        // value.
        uz.hilal.ebook.prefmodel.ReaderPrefModel.orientation = "portrait"
        val folder = RuntimeEnvironment.getApplication().getExternalFilesDir("test")!!.apply { mkdirs() }
        // Copies the backend's plain book database under the name the list must show. Without a
        // copy option, Files.copy throws if the target file already exists.
        Files.copy(server.plainFile("hayot-yoli-room.db"), File(folder, "hayot-yoli.db").toPath())
        // A bare AppCompatActivity hosts the fragment, so no app navigation is involved.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = TestReaderFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.binding!!.rvView
        assertTrue(waitFor { list.findViewHolderForAdapterPosition(0) != null })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("hayot-yoli.db", row.findViewById<TextView>(R.id.text).text.toString())
        row.performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ReaderControllerV1::class.java.name, intent.component!!.className)
        val reader = Robolectric.buildActivity(ReaderControllerV1::class.java, intent).setup().get()
        val pager = reader.binding.pager1
        // Yields an empty string while the holder is not laid out, so waitFor can poll it without
        // null checks.
        val page = { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)
            ?.itemView?.findViewById<TextView>(R.id.bookPage)?.text?.toString() ?: "" }
        assertTrue(waitFor { (pager.adapter?.itemCount ?: 0) > 1 && page().isNotEmpty() })
        assertTrue(page(), page().contains("Бисмиллаҳир"))
        val first = page()
        // a swipe to the left turns to the next page
        pager.beginFakeDrag(); pager.fakeDragBy(-pager.width * 0.8f); pager.endFakeDrag()
        assertTrue(waitFor { pager.currentItem == 1 && page().isNotEmpty() })
        // The second page's text must differ from the first, showing that the swipe reached new
        // content.
        assertTrue(page() != first)
    }
}
