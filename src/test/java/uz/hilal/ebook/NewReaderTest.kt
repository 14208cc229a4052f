package uz.hilal.ebook

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import uz.hilal.ebook.api.SerBuild
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.newReader.ReaderController
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.prefmodel.ReaderPrefModel
import uz.hilal.ebook.presentation.login.LoginViewModel
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.utils.HilolDownloadManager
import uz.hilal.ebook.model.bookKey
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewReaderTest {

    @After
    fun close() = BookDatabase.destroyDataBase()

    /** The reader cancels the app's work on stop; WorkManager is set up as its startup provider does on a device. */
    @Before
    fun workManager() {
        val app = RuntimeEnvironmentApp()
        try {
            androidx.work.WorkManager.getInstance(app)
        } catch (e: IllegalStateException) {
            androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
        }
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(100)
        }
        return false
    }

    /** A user who owns the book logs in as the app does, and the app downloads it with its key. */
    private fun downloadedBook(id: Long = 50): BaseModel.Media {
        val server = StubBackend.start()
        val user = "+99890" + (1000000 + (Math.random() * 8999999).toInt())
        server.addUser(user, "secret12")
        server.grantPurchase(user, id)
        LoginViewModel().login(user, "secret12")
        assertTrue(waitFor { CommonPrefModel.token.isNotEmpty() })
        val book = SerBuild().aPIService.getBanner("Bearer " + CommonPrefModel.token, id.toInt()).execute().body()!!.items[0]
        var key: String? = null
        HilolDownloadManager().downloadBook(id.toInt(), book, object : HilolDownloadManager.DownloadListener {
            override fun onDownloadStart(position: Int, itemId: String) {}
            override fun onDownloadProgress(position: Int, current: Long, all: Long, tasIx: Boolean) {}
            override fun onDownloadFinish(position: Int, id: String, key2: String) { key = key2 }
            override fun onDownloadFailure(message: String) {}
        })
        assertTrue(waitFor { key != null })
        book.key = key
        HomeViewModel(RuntimeEnvironmentApp()).insertkey(bookKey(book.id, key!!, book.isfinished, 1, Date().time))
        return book
    }

    private fun RuntimeEnvironmentApp() = org.robolectric.RuntimeEnvironment.getApplication()

    /** The intent the book sheet starts the reader with. */
    private fun open(book: BaseModel.Media): ActivityController<ReaderController> {
        val intent = Intent(RuntimeEnvironmentApp(), ReaderController::class.java)
            .putExtra("lastread", true).putExtra("bookName", book.title).putExtra("author", book.author)
            .putExtra("image", book.image).putExtra("book", book)
        val controller = Robolectric.buildActivity(ReaderController::class.java, intent).setup()
        waitFor { controller.get().binding.pager1.adapter?.itemCount ?: 0 > 0 }
        return controller
    }

    private fun pageText(reader: ReaderController): String {
        val rv = reader.binding.pager1.getChildAt(0) as RecyclerView
        val holder = rv.findViewHolderForAdapterPosition(reader.binding.pager1.currentItem)!!
        return holder.itemView.findViewById<TextView>(R.id.bookPage).text.toString()
    }

    private fun idleFor(ms: Long) = repeat((ms / 100).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(50) }

    @Test
    fun opensTheDownloadedBookTurnsPagesAndKeepsThePlace() {
        val book = downloadedBook()
        var controller = open(book)
        var reader = controller.get()
        assertTrue(waitFor { reader.textCompleted && (reader.binding.pager1.adapter?.itemCount ?: 0) > 3 })
        assertTrue(pageText(reader).contains("Бисмиллаҳир"))
        val pages = reader.binding.pager1.adapter!!.itemCount
        // a swipe to the left turns to the next page
        val pager = reader.binding.pager1
        pager.beginFakeDrag(); pager.fakeDragBy(-pager.width * 0.8f); pager.endFakeDrag()
        idleFor(1000)
        assertEquals(1, pager.currentItem)
        // the seek bar jumps
        val seek = reader.findViewById<android.widget.SeekBar>(R.id.seek)
        assertEquals(pages - 1, seek.max)
        shadowOf(seek).onSeekBarChangeListener.onProgressChanged(seek, 3, true)
        idleFor(500)
        assertEquals(3, pager.currentItem)
        val text3 = pageText(reader)
        // the volume keys turn pages when the setting is on
        CommonPrefModel.volumeKeys = true
        reader.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_DOWN))
        idleFor(500)
        assertEquals(4, pager.currentItem)
        Thread.sleep(600)
        reader.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP))
        idleFor(500)
        assertEquals(3, pager.currentItem)
        // the place is kept on stop and restored on the next open
        controller.pause().stop().destroy()
        controller = open(book)
        reader = controller.get()
        assertTrue(waitFor { reader.binding.pager1.currentItem == 3 })
        assertEquals(text3, pageText(reader))
    }

    private fun seekTo(reader: ReaderController, page: Int) {
        val seek = reader.findViewById<android.widget.SeekBar>(R.id.seek)
        shadowOf(seek).onSeekBarChangeListener.onProgressChanged(seek, page, true)
        idleFor(500)
    }

    @Test
    fun theSettingsSheetResizesTheTextAndKeepsTheChoices() {
        val reader = open(downloadedBook()).get()
        assertTrue(waitFor { reader.binding.mundarija.isEnabled })
        val pages = reader.binding.pager1.adapter!!.itemCount
        reader.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.menuReaderSettings))
        idleFor(500)
        val sheet = reader.supportFragmentManager.fragments.first { it is uz.hilal.ebook.reader.BottomSheetReaderSettingsDialogFragment }
        val root = sheet.requireView()
        val start = ReaderPrefModel.textSize
        root.findViewById<android.view.View>(R.id.rb_img_increase_text_size).performClick()
        root.findViewById<android.view.View>(R.id.rb_img_increase_text_size).performClick()
        assertEquals(start + 4, ReaderPrefModel.textSize)
        assertEquals((start + 4).toInt().toString(), root.findViewById<TextView>(R.id.tv_text_size).text.toString())
        assertTrue(waitFor { reader.binding.mundarija.isEnabled && reader.binding.pager1.adapter!!.itemCount > pages })
        root.findViewById<android.view.View>(R.id.rb_btn_background_color_third).performClick()
        assertEquals(androidx.core.content.ContextCompat.getColor(reader, R.color.third_color), ReaderPrefModel.backgroundColor)
        assertEquals(androidx.core.content.ContextCompat.getColor(reader, R.color.third_color_text), ReaderPrefModel.textColor)
    }

    @Test
    fun reachingTheLastPageMarksTheBookFinished() {
        val book = downloadedBook()
        val reader = open(book).get()
        assertTrue(waitFor { reader.binding.mundarija.isEnabled })
        seekTo(reader, reader.binding.pager1.adapter!!.itemCount - 1)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(reader.getString(R.string.mark_as_finished), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { reader.book!!.read == true })
        val completed = java.net.URL(StubBackend.server.baseUrl() + "/v2/user/completed-books").openConnection()
            .apply { setRequestProperty("Authorization", "Bearer " + CommonPrefModel.token) }.getInputStream().reader().readText()
        assertTrue(completed, completed.contains("\"media_id\":50"))
    }

    @Test
    fun searchListsTheHitsAndOpensTheReaderAtOne() {
        val reader = open(downloadedBook()).get()
        assertTrue(waitFor { reader.binding.mundarija.isEnabled })
        reader.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.search))
        val request = shadowOf(reader).nextStartedActivityForResult
        val search = Robolectric.buildActivity(uz.hilal.ebook.reader.search.SearchController::class.java, request.intent).setup().get()
        val field = search.findViewById<android.widget.EditText>(R.id.edittext_search)
        val list = search.findViewById<android.widget.ListView>(R.id.searchresultlist)
        field.setText("жжжқ")
        idleFor(300)
        assertEquals(0, list.adapter?.count ?: 0)
        field.setText("вақт")
        idleFor(300)
        assertTrue(list.adapter.count > 0)
        shadowOf(list).performItemClick(0)
        assertTrue(search.isFinishing)
        shadowOf(reader).receiveResult(request.intent, android.app.Activity.RESULT_OK, shadowOf(search).resultIntent)
        idleFor(500)
        assertTrue(reader.binding.pager1.currentItem > 0)
        assertEquals("вақт", reader.pagerAdapter?.highText)
        assertTrue(pageText(reader).lowercase().contains("вақт"))
    }
}
