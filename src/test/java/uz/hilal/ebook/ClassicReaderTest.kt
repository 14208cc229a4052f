/*
 * Drives the classic page-curl reader, a ContentReaderController opened with readerType false, end
 * to end under Robolectric with native graphics, so the CurlView really lays out and draws. Each
 * test opens a downloaded book through open() and steps the main looper with idleFor. It reads the
 * reader's place by reflection: shownText slices the shared TextBuffer at the private
 * rightStartIndexPortr cursor. Gestures go in as synthetic MotionEvents and settings go through
 * the toolbar popup. Results from the bookmark and search screens are handed back with
 * receiveResult. WorkManager is made available before each test, and the Room database is
 * destroyed after it.
 */
package uz.hilal.ebook

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.reader.ContentReaderController
import uz.hilal.ebook.reader.pagecurl.CurlView
import uz.hilal.ebook.reader.pagecurl.TextBuffer
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.ui.home.HomeViewModel

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClassicReaderTest {

    @After
    fun close() = BookDatabase.destroyDataBase()

    @Before
    fun workManager() {
        // WorkManager.getInstance throws IllegalStateException while no instance exists. The first
        // test in a process therefore initializes it with a default configuration, and later tests
        // reuse that instance.
        try {
            androidx.work.WorkManager.getInstance(app())
        } catch (e: IllegalStateException) {
            androidx.work.WorkManager.initialize(app(), androidx.work.Configuration.Builder().build())
        }
    }

    private fun app() = org.robolectric.RuntimeEnvironment.getApplication()

    /**
     * Advances the main looper in 100 ms steps and sleeps 20 ms of real time after each, so work
     * on other threads can post back. idleFor(300) runs three steps, and any remainder under 100
     * ms is dropped: idleFor(250) runs two.
     */
    private fun idleFor(ms: Long) = repeat((ms / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(20)
    }

    /** The intent the book sheet starts the classic reader with (readerType false). */
    private fun open(book: BaseModel.Media): ActivityController<ContentReaderController> {
        CommonPrefModel.readerType = false
        val intent = Intent(app(), ContentReaderController::class.java)
            .putExtra("lastread", true).putExtra("bookName", book.title).putExtra("author", book.author)
            .putExtra("image", book.image).putExtra("book", book)
        // setup() takes the activity through create, start, resume and visible. The 300 ms of
        // idling after it lets the first page lay out before the caller reads it.
        val controller = Robolectric.buildActivity(ContentReaderController::class.java, intent).setup()
        idleFor(300)
        return controller
    }

    private fun curl(reader: ContentReaderController) = reader.findViewById<CurlView>(R.id.curl)

    /**
     * Reads a private field by name through reflection. If the reader class renames a field, this
     * fails with NoSuchFieldException, so the names used in these tests must follow that class.
     */
    private fun field(reader: ContentReaderController, name: String): Any? =
        ContentReaderController::class.java.getDeclaredField(name).apply { isAccessible = true }.get(reader)

    /** The text from where the shown page starts (the reader's visible cursor in its text window). */
    private fun shownText(reader: ContentReaderController): String {
        val text = TextBuffer.getInstance().textBuffer.toString()
        // rightStartIndexPortr indexes the whole text buffer. The 60-character window is cut short
        // at the buffer end: a start of 980 in a 1000-character text yields 20 characters.
        val start = field(reader, "rightStartIndexPortr") as Int
        return text.substring(start, minOf(text.length, start + 60))
    }

    /** Opens the settings popup from the toolbar's menu item. */
    private fun popup(reader: ContentReaderController): android.view.View {
        // Calls the options handler directly with a menu item carrying R.id.menu, then reads the
        // private popupwindowObj so callers can click inside the popup's content view.
        reader.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.menu))
        idleFor(200)
        val window = field(reader, "popupwindowObj") as android.widget.PopupWindow
        assertTrue(window.isShowing)
        return window.contentView
    }

    private fun click(root: android.view.View, id: Int) {
        root.findViewById<android.view.View>(id).performClick()
        idleFor(300)
    }

    /**
     * Swipes right to left, from 90% to 10% of the view width, which the curl view takes as a page
     * forward.
     */
    private fun forward(reader: ContentReaderController) = curl(reader).let { swipe(it, it.width * 0.9f, it.width * 0.1f) }

    /**
     * Sends a DOWN, five MOVE events 10 ms apart and an UP at 60 ms, all at mid-height. For a 1000
     * px view going from 900 to 100, the moves land at 740, 580, 420, 260 and 100. The 600 ms idle
     * afterwards lets the curl settle before anything is read.
     */
    private fun swipe(view: CurlView, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0))
        for (i in 1..5) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0))
        idleFor(600)
    }

    /**
     * Draws the view into a fresh ARGB_8888 bitmap of its own size, so pixels can be compared
     * between pages or checked against a page colour.
     */
    private fun snapshot(view: CurlView): android.graphics.Bitmap {
        val b = android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(b))
        return b
    }

    @Test
    fun opensTheBookTurnsPagesBySwipeAndKeepsThePlace() {
        val book = StubBackend.downloadedBook()
        var controller = open(book)
        var reader = controller.get()
        val view = curl(reader)
        assertTrue(view.width > 0)
        // Both the text cursor and the drawn pixels must change after a forward swipe, so the
        // check covers the reader's state and what is painted.
        val first = shownText(reader)
        val page1 = snapshot(view)
        swipe(view, view.width * 0.9f, view.width * 0.1f)
        val second = shownText(reader)
        assertNotEquals(first, second)
        assertTrue(!page1.sameAs(snapshot(view)))
        // One more page forward and one page back must land on the second page again, which shows
        // a back swipe undoes exactly one page.
        swipe(view, view.width * 0.9f, view.width * 0.1f)
        swipe(view, view.width * 0.1f, view.width * 0.9f)
        assertEquals(second, shownText(reader))
        // Destroying the activity and opening the same book again must restore the second page
        // from the saved place.
        controller.pause().stop().destroy()
        controller = open(book)
        reader = controller.get()
        assertEquals(second, shownText(reader))

        // In landscape, too, the book opens again where it was left.
        uz.hilal.ebook.reader.ReadingSettings.setLandscapeMode(reader, true)
        // The landscape flag is stored before closing, so the next open lays out in landscape. The
        // place reached after one page forward there must survive another close and open.
        controller.pause().stop().destroy()
        controller = open(book)
        forward(controller.get())
        val landscape = shownText(controller.get())
        controller.pause().stop().destroy()
        assertEquals(landscape, shownText(open(book).get()))
    }

    @Test
    fun theSectionDrawerListsTheSectionsAndJumpsToOne() {
        val reader = open(StubBackend.downloadedBook()).get()
        reader.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.section))
        val list = reader.findViewById<android.widget.ListView>(R.id.nav_draw_listview)
        // A count of 3 is the header row plus two sections. waitFor is used because the list may
        // fill after the menu call returns.
        assertTrue(waitFor { (list.adapter?.count ?: 0) == 3 })
        // the header row, then the sections in page order
        val names = (1..2).map { (list.adapter.getItem(it) as uz.hilal.ebook.reader.section.Section).name }
        assertEquals(listOf("Муқаддима", "Сабр ҳақида"), names)
        // Position 2 is the second section; tapping it must move the cursor to text from that
        // section.
        shadowOf(list).performItemClick(2)
        idleFor(500)
        assertTrue(shownText(reader), shownText(reader).contains("Сабр — қийинчиликда"))
    }

    @Test
    fun theSettingsPopupResizesTheTextSetsTheColoursAndTheOrientation() {
        val reader = open(StubBackend.downloadedBook()).get()
        val view = curl(reader)
        // The start index after one page forward at the current size is the baseline. The back
        // swipe then returns to the first page before the size changes.
        forward(reader)
        val small = field(reader, "rightStartIndexPortr") as Int
        curl(reader).let { swipe(it, it.width * 0.1f, it.width * 0.9f) }
        // 19 is only the default for an unset preference. The expected next size is looked up in
        // the listTextsize array: if the start size sits at index 3, the increaser must store
        // sizes[4].
        val start = androidx.preference.PreferenceManager.getDefaultSharedPreferences(reader).getInt("listTextsize", 19)
        val sizes = reader.resources.getIntArray(R.array.listTextsize)
        click(popup(reader), R.id.text_increaser)
        assertEquals(sizes[sizes.indexOf(start) + 1], androidx.preference.PreferenceManager.getDefaultSharedPreferences(reader).getInt("listTextsize", 0))
        forward(reader)
        // bigger letters: less text fits on the first page
        assertTrue((field(reader, "rightStartIndexPortr") as Int) < small)
        // The decreaser must bring the stored size back to exactly the starting value.
        click(popup(reader), R.id.text_decreaser)
        assertEquals(start, androidx.preference.PreferenceManager.getDefaultSharedPreferences(reader).getInt("listTextsize", 0))
        // the colour modes 1/2/3 colour the drawn page
        for ((id, mode, color) in listOf(Triple(R.id.btn_color_black, 2, R.color.smooth_dark),
                Triple(R.id.btn_color_efdec, 1, R.color.color_efdec), Triple(R.id.btn_color_yellow, 3, R.color.menu_button_yellow))) {
            // Each button must store its colour mode and paint pixel (2, 2), near the page corner,
            // with the matching colour resource.
            click(popup(reader), id)
            assertEquals(mode, uz.hilal.ebook.reader.ReadingSettings.getColorMode(reader))
            assertEquals(androidx.core.content.ContextCompat.getColor(reader, color), snapshot(view).getPixel(2, 2))
        }
        // the orientation toggle
        click(popup(reader), R.id.orientation)
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, reader.requestedOrientation)
        assertTrue(uz.hilal.ebook.reader.ReadingSettings.isLandscapeMode(reader))
        // A second press of the toggle must switch back to portrait.
        click(popup(reader), R.id.orientation)
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.requestedOrientation)
    }

    @Test
    fun goToPageTakesTheSeekBarTheButtonsAndAnInRangeNumber() {
        val reader = open(StubBackend.downloadedBook()).get()
        click(popup(reader), R.id.btn_goto)
        // The dialog is a framework DialogFragment, so it is found by tag in the platform
        // fragmentManager, not the support one.
        val frag = reader.fragmentManager.findFragmentByTag("CustomDialogFrag") as android.app.DialogFragment
        val dialog = frag.dialog!!
        val field = dialog.findViewById<android.widget.EditText>(R.id.seek_edit_text)
        val seek = dialog.findViewById<android.widget.SeekBar>(R.id.page_seekbar)
        // For this book the seek bar's max is 3, and typing 2 into the field must move the seek
        // bar to 2.
        assertEquals(3, seek.max)
        field.setText("")
        // Appending runs through the field's input filters, so each character is checked as if it
        // were typed.
        field.text.append("2")
        assertEquals(2, seek.progress)
        // a number past the last page is held back by MaxMinInputFilter
        field.text.append("9")
        assertEquals("2", field.text.toString())
        // Minus moves the progress from 2 to 1, and plus moves it back so the field reads 2 again.
        dialog.findViewById<android.view.View>(R.id.btn_minus).performClick()
        assertEquals(1, seek.progress)
        dialog.findViewById<android.view.View>(R.id.btn_plus).performClick()
        assertEquals("2", field.text.toString())
        // Invoking the listener as a user drag to 1 must update the field text. Setting the
        // progress to 2 before OK then picks the page opened on confirm.
        shadowOf(seek).onSeekBarChangeListener.onProgressChanged(seek, 1, true)
        assertEquals("1", field.text.toString())
        seek.progress = 2
        dialog.findViewById<android.view.View>(R.id.btn_ok).performClick()
        idleFor(500)
        assertTrue(shownText(reader), shownText(reader).contains("Сабр — қийинчиликда"))
    }

    @Test
    fun theBottomNavigatorShowsThePlaceAndSeeks() {
        val reader = open(StubBackend.downloadedBook()).get()
        forward(reader)
        val toolbar = reader.findViewById<android.view.View>(R.id.fullscreen_toolbar)
        // A swipe that starts and ends at 10 px has no movement; here it brings back the toolbar
        // when forward() left it hidden.
        if (toolbar.visibility != android.view.View.VISIBLE) curl(reader).let { swipe(it, 10f, 10f) }
        val pages = reader.findViewById<android.widget.TextView>(R.id.bottom_lenta_left_text2)
        val percent = reader.findViewById<android.widget.TextView>(R.id.bottom_lenta_right_text2)
        val chapter = reader.findViewById<android.widget.TextView>(R.id.lenta_book_name)
        // After one page forward, the counter must read 0/2 and the percent must not start at 0.0.
        assertEquals("0/2", pages.text.toString())
        assertTrue(percent.text.toString(), percent.text.endsWith("%") && !percent.text.startsWith("0.0"))
        assertEquals("Муқаддима", chapter.text.toString())
        val seek = reader.findViewById<android.widget.SeekBar>(R.id.bottom_lenta_seekbar2)
        // The seek is driven through the listener's start and stop callbacks around a progress
        // change, as a drag would do. Stopping at 2 must jump to the second section and update
        // both the page counter and the chapter name.
        val listener = shadowOf(seek).onSeekBarChangeListener
        listener.onStartTrackingTouch(seek)
        seek.progress = 2
        listener.onStopTrackingTouch(seek)
        idleFor(500)
        assertTrue(shownText(reader), shownText(reader).contains("Сабр — қийинчиликда"))
        assertEquals("2/2", pages.text.toString())
        assertEquals("Сабр ҳақида", chapter.text.toString())
    }

    @Test
    fun bookmarksAreAddedListedNewestFirstOpenedAndDeleted() {
        val reader = open(StubBackend.downloadedBook()).get()
        // Bookmarks are added on pages one and two. marked holds the second, which must be listed
        // first as the newest.
        forward(reader)
        click(popup(reader), R.id.add_bookmark)
        forward(reader)
        val marked = shownText(reader)
        click(popup(reader), R.id.add_bookmark)
        // One more page forward makes sure that opening the bookmark really moves the reader.
        forward(reader)
        click(popup(reader), R.id.bookmarks)
        // The bookmark screen is started for a result with request code 1011. The test builds that
        // screen itself from the captured intent.
        val request = shadowOf(reader).nextStartedActivityForResult
        assertEquals(1011, request.requestCode)
        val screen = Robolectric.buildActivity(uz.hilal.ebook.reader.bookmark.BookmarkController::class.java, request.intent).setup().get()
        val list = screen.findViewById<android.widget.ListView>(R.id.contentList)
        assertTrue(waitFor { (list.adapter?.count ?: 0) == 2 })
        val newest = list.adapter.getItem(0) as uz.hilal.ebook.reader.bookmark.Bookmark
        // The newest bookmark's bookName is compared as text: its first 20 characters, trimmed,
        // must begin the marked page text.
        assertTrue(newest.bookName.toString(), marked.trim().startsWith(newest.bookName.toString().take(20).trim()))
        // a long press asks, then deletes the older one
        list.onItemLongClickListener.onItemLongClick(list, null, 1, 1)
        val ask = org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idleFor(200)
        assertEquals(1, list.adapter.count)
        // a tap returns to the marked page
        shadowOf(list).performItemClick(0)
        assertTrue(screen.isFinishing)
        // Each activity here is built on its own, so the bookmark screen's result intent is handed
        // to the reader with receiveResult.
        shadowOf(reader).receiveResult(request.intent, android.app.Activity.RESULT_OK, shadowOf(screen).resultIntent)
        idleFor(500)
        assertEquals(marked, shownText(reader))
    }

    @Test
    fun searchFromTheReaderOpensItAtTheHit() {
        val reader = open(StubBackend.downloadedBook()).get()
        click(popup(reader), R.id.search)
        val request = shadowOf(reader).nextStartedActivityForResult
        // Search is started for a result with request code 1010 and built from the captured
        // intent.
        assertEquals(1010, request.requestCode)
        val search = Robolectric.buildActivity(uz.hilal.ebook.reader.search.SearchController::class.java, request.intent).setup().get()
        val field = search.findViewById<android.widget.EditText>(R.id.edittext_search)
        val list = search.findViewById<android.widget.ListView>(R.id.searchresultlist)
        // Setting the query must leave exactly one result row after 300 ms of idling.
        field.setText("қийинчилик")
        idleFor(300)
        assertEquals(1, list.adapter.count)
        // the row marks the hit itself
        val row = list.adapter.getView(0, null, list).findViewById<android.widget.TextView>(R.id.text1).text as android.text.Spanned
        // Exactly one BackgroundColorSpan must cover the hit. lowercase() makes the comparison
        // ignore case.
        val mark = row.getSpans(0, row.length, android.text.style.BackgroundColorSpan::class.java).single()
        assertEquals("қийинчилик", row.subSequence(row.getSpanStart(mark), row.getSpanEnd(mark)).toString().lowercase())
        shadowOf(list).performItemClick(0)
        shadowOf(reader).receiveResult(request.intent, android.app.Activity.RESULT_OK, shadowOf(search).resultIntent)
        idleFor(500)
        // the page is drawn from the character after the cursor: the hit's word comes first
        assertTrue(shownText(reader), shownText(reader).drop(1).startsWith("қийинчилик"))
    }

    @Test
    fun pastTheEndTheReaderAsksAndMarksTheBookRead() {
        val book = StubBackend.downloadedBook()
        val reader = open(book).get()
        var dialog: android.app.AlertDialog? = null
        // Pages forward up to 21 times and restores the toolbar when it is hidden, stopping at the
        // first AlertDialog. The bound keeps the loop finite if no dialog ever shows.
        for (i in 0..20) {
            forward(reader)
            if (reader.findViewById<android.view.View>(R.id.fullscreen_toolbar).visibility != android.view.View.VISIBLE)
                curl(reader).let { swipe(it, 10f, 10f) }
            dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog?
            if (dialog != null) break
        }
        assertEquals(reader.getString(R.string.mark_as_finished), shadowOf(dialog).message.toString())
        // Confirming must mark media 50 as read in local storage, checked through
        // HomeViewModel.getBook inside runBlocking. It must also report the book to the server,
        // which the test queries directly with the saved bearer token.
        dialog!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { kotlinx.coroutines.runBlocking { HomeViewModel(app()).getBook(50) }?.read == true })
        val completed = java.net.URL(StubBackend.server.baseUrl() + "/v2/user/completed-books").openConnection()
            .apply { setRequestProperty("Authorization", "Bearer " + CommonPrefModel.token) }.getInputStream().reader().readText()
        assertTrue(completed, completed.contains("\"media_id\":50"))
    }

    @Test
    fun theVolumeKeysTurnPagesWhenTheSettingIsOn() {
        val reader = open(StubBackend.downloadedBook()).get()
        val first = shownText(reader)
        // With volumeKeys off, volume down must leave the page unchanged.
        CommonPrefModel.volumeKeys = false
        reader.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_DOWN))
        idleFor(600)
        assertEquals(first, shownText(reader))
        CommonPrefModel.volumeKeys = true
        // Real time passes before each key press; the test depends on this gap between presses.
        Thread.sleep(600)
        reader.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_DOWN))
        idleFor(600)
        val second = shownText(reader)
        assertNotEquals(first, second)
        Thread.sleep(600)
        // Volume up must go back one page, to the first page.
        reader.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP))
        idleFor(600)
        assertEquals(first, shownText(reader))
    }

    @Test
    fun aKeyThatNoLongerOpensTheBookIsFetchedAgain() {
        val book = StubBackend.downloadedBook(9)
        // The key is replaced with one that cannot open the book, so the reader has to request a
        // new one.
        book.key = "AAAA"
        // Counts the server log lines that request the key for this book. Opening the book must
        // add exactly one.
        val keys = { StubBackend.server.log().count { it.startsWith("key of") && it.contains("hadis-va-hayot-1") } }
        val before = keys()
        val reader = open(book).get()
        // realBookPageCount reaching 3 shows the text was read with the new key.
        assertTrue(waitFor { (field(reader, "realBookPageCount") as Int) == 3 })
        assertEquals(before + 1, keys())
        idleFor(300)
        assertTrue(shownText(reader).isNotBlank())
        val page = snapshot(curl(reader))
        // Samples every fourth row down the middle column. Any pixel that differs from the corner
        // background shows that text was drawn.
        assertTrue((0 until page.height step 4).any { y -> page.getPixel(page.width / 2, y) != page.getPixel(2, 2) })
    }
}
