/*
 * Drives the text reader activity under Robolectric with the book that
 * StubBackend.downloadedBook() returns. Each test builds ReaderController from the intent the book
 * sheet uses and waits until the pager has pages. It then acts on the reader's views and checks
 * the pager position, the page text or the stored preferences. Page text is read from the view
 * holder that ViewPager2's inner RecyclerView binds for the current item, so it can only be read
 * once that holder is laid out. The main looper is advanced by hand with idleFor between steps.
 */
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
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.newReader.ReaderController
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.prefmodel.ReaderPrefModel
import uz.hilal.ebook.room.BookDatabase

/**
 * Native graphics mode gives views real text measurement. The settings test relies on this when it
 * expects a larger text size to split the book into more pages.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewReaderTest {

    /**
     * JUnit runs this after every test, failing ones included, so the database teardown never
     * depends on a test reaching its last line.
     */
    @After
    fun close() = BookDatabase.destroyDataBase()

    /** The reader cancels the app's work on stop; WorkManager is set up as its startup provider does on a device. */
    @Before
    fun workManager() {
        // Kotpref models keep the preferences of the JVM's first test (a lazy field), so earlier tests' choices
        // stay: start from the script and layout these tests expect.
        CommonPrefModel.language = "uz"
        ReaderPrefModel.orientation = "portrait"
        ReaderPrefModel.textSize = 23f
        val app = RuntimeEnvironmentApp()
        // WorkManager.getInstance throws IllegalStateException when WorkManager has not been
        // initialized. Under Robolectric that holds until some test in the same process calls
        // initialize, so the catch initializes it at most once, with a default configuration.
        try {
            androidx.work.WorkManager.getInstance(app)
        } catch (e: IllegalStateException) {
            androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
        }
    }

    /**
     * Shorthand for the Robolectric application, used as the context of the reader intents and of
     * WorkManager.
     */
    private fun RuntimeEnvironmentApp() = org.robolectric.RuntimeEnvironment.getApplication()

    /** The intent the book sheet starts the reader with. */
    private fun open(book: BaseModel.Media): ActivityController<ReaderController> {
        val intent = Intent(RuntimeEnvironmentApp(), ReaderController::class.java)
            .putExtra("lastread", true).putExtra("bookName", book.title).putExtra("author", book.author)
            .putExtra("image", book.image).putExtra("book", book)
        // setup() runs create, start, postCreate, resume and visible, so the reader is on screen
        // before polling begins.
        val controller = Robolectric.buildActivity(ReaderController::class.java, intent).setup()
        // The Boolean from waitFor is ignored here; each test asserts its own stricter readiness
        // condition afterwards.
        waitFor { controller.get().binding.pager1.adapter?.itemCount ?: 0 > 0 }
        return controller
    }

    /**
     * ViewPager2 keeps a RecyclerView as its only child. The holder for currentItem exists only
     * after layout, so the !! fails if this is called before the page is bound.
     */
    private fun pageText(reader: ReaderController): String {
        val rv = reader.binding.pager1.getChildAt(0) as RecyclerView
        val holder = rv.findViewHolderForAdapterPosition(reader.binding.pager1.currentItem)!!
        return holder.itemView.findViewById<TextView>(R.id.bookPage).text.toString()
    }

    /**
     * Advances the main looper in 100 ms steps and sleeps 50 ms of real time after each, letting
     * work from other threads post back. For example, idleFor(500) makes 5 steps: 500 ms of looper
     * time and about 250 ms of real time. Any value under 100 makes no step at all.
     */
    private fun idleFor(ms: Long) = repeat((ms / 100).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(50) }

    @Test
    fun opensTheDownloadedBookTurnsPagesAndKeepsThePlace() {
        val book = StubBackend.downloadedBook()
        var controller = open(book)
        var reader = controller.get()
        // More than 3 pages are needed because the test later seeks to page 3 and then turns to
        // page 4.
        assertTrue(waitFor { reader.textCompleted && (reader.binding.pager1.adapter?.itemCount ?: 0) > 3 })
        assertTrue(pageText(reader).contains("Бисмиллаҳир"))
        val pages = reader.binding.pager1.adapter!!.itemCount
        // a swipe to the left turns to the next page
        val pager = reader.binding.pager1
        // A fake drag of 80% of the pager width to the left passes the page-change threshold, so
        // ViewPager2 settles on item 1 once the looper runs.
        pager.beginFakeDrag(); pager.fakeDragBy(-pager.width * 0.8f); pager.endFakeDrag()
        idleFor(1000)
        assertEquals(1, pager.currentItem)
        // the seek bar jumps
        val seek = reader.findViewById<android.widget.SeekBar>(R.id.seek)
        // The seek bar spans 0..pages-1, one step per page.
        assertEquals(pages - 1, seek.max)
        // The shadow's listener is called directly with fromUser = true, the same value a user
        // drag reports.
        shadowOf(seek).onSeekBarChangeListener.onProgressChanged(seek, 3, true)
        idleFor(500)
        assertEquals(3, pager.currentItem)
        // Page 3's text is kept to compare with the page shown after reopening.
        val text3 = pageText(reader)
        // the volume keys turn pages when the setting is on
        CommonPrefModel.volumeKeys = true
        reader.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_DOWN))
        idleFor(500)
        assertEquals(4, pager.currentItem)
        // Waits 600 ms of real time before the second key, so the two presses are not back to
        // back.
        Thread.sleep(600)
        reader.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP))
        idleFor(500)
        assertEquals(3, pager.currentItem)
        // the place is kept on stop and restored on the next open
        controller.pause().stop().destroy()
        controller = open(book)
        reader = controller.get()
        // The restore may land after the first pages appear, so the position is polled rather than
        // checked once.
        assertTrue(waitFor { reader.binding.pager1.currentItem == 3 })
        assertEquals(text3, pageText(reader))
    }

    /**
     * Jumps through the seek bar listener the way a user drag would, then runs the looper for 500
     * ms so the pager settles on the page.
     */
    private fun seekTo(reader: ReaderController, page: Int) {
        val seek = reader.findViewById<android.widget.SeekBar>(R.id.seek)
        shadowOf(seek).onSeekBarChangeListener.onProgressChanged(seek, page, true)
        idleFor(500)
    }

    @Test
    fun theSettingsSheetResizesTheTextAndKeepsTheChoices() {
        val reader = open(StubBackend.downloadedBook()).get()
        // The tests take an enabled contents button as the sign that the reader has finished
        // building its pages.
        assertTrue(waitFor { reader.binding.mundarija.isEnabled })
        val pages = reader.binding.pager1.adapter!!.itemCount
        // Opens the settings sheet through the menu handler, using a RoboMenuItem that carries
        // only the item id.
        reader.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.menuReaderSettings))
        idleFor(500)
        // The sheet is a dialog fragment among the reader's fragments; first throws if it was
        // never added.
        val sheet = reader.supportFragmentManager.fragments.first { it is uz.hilal.ebook.reader.BottomSheetReaderSettingsDialogFragment }
        val root = sheet.requireView()
        val start = ReaderPrefModel.textSize
        // Each increase tap adds 2 to the stored size, so two taps give start + 4. With the 23 set
        // in @Before that is 27, which the size label shows as "27" after toInt.
        root.findViewById<android.view.View>(R.id.rb_img_increase_text_size).performClick()
        root.findViewById<android.view.View>(R.id.rb_img_increase_text_size).performClick()
        assertEquals(start + 4, ReaderPrefModel.textSize)
        assertEquals((start + 4).toInt().toString(), root.findViewById<TextView>(R.id.tv_text_size).text.toString())
        // A larger text size fits less text on a page, so the reader rebuilds its pages and ends
        // up with more than before the taps.
        assertTrue(waitFor { reader.binding.mundarija.isEnabled && reader.binding.pager1.adapter!!.itemCount > pages })
        // The third background choice stores both the background color and its matching text color
        // as resolved color ints.
        root.findViewById<android.view.View>(R.id.rb_btn_background_color_third).performClick()
        assertEquals(androidx.core.content.ContextCompat.getColor(reader, R.color.third_color), ReaderPrefModel.backgroundColor)
        assertEquals(androidx.core.content.ContextCompat.getColor(reader, R.color.third_color_text), ReaderPrefModel.textColor)
    }

    @Test
    fun reachingTheLastPageMarksTheBookFinished() {
        val book = StubBackend.downloadedBook()
        val reader = open(book).get()
        assertTrue(waitFor { reader.binding.mundarija.isEnabled })
        // Seeking to the last page (itemCount - 1) raises the mark-as-finished prompt checked
        // next.
        seekTo(reader, reader.binding.pager1.adapter!!.itemCount - 1)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(reader.getString(R.string.mark_as_finished), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Confirming flags the book as read and reports it to the backend. The test reads that
        // back from the completed-books endpoint using the stored token.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { reader.book!!.read == true })
        val completed = java.net.URL(StubBackend.server.baseUrl() + "/v2/user/completed-books").openConnection()
            .apply { setRequestProperty("Authorization", "Bearer " + CommonPrefModel.token) }.getInputStream().reader().readText()
        // The downloaded book is expected under media id 50. Passing the response as the message
        // prints it in full if the check fails.
        assertTrue(completed, completed.contains("\"media_id\":50"))
    }

    @Test
    fun searchListsTheHitsAndOpensTheReaderAtOne() {
        val reader = open(StubBackend.downloadedBook()).get()
        assertTrue(waitFor { reader.binding.mundarija.isEnabled })
        reader.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.search))
        // The reader starts search for a result. The test builds SearchController from that same
        // intent and later hands its result back with receiveResult, as the framework would.
        val request = shadowOf(reader).nextStartedActivityForResult
        val search = Robolectric.buildActivity(uz.hilal.ebook.reader.search.SearchController::class.java, request.intent).setup().get()
        val field = search.findViewById<android.widget.EditText>(R.id.edittext_search)
        val list = search.findViewById<android.widget.ListView>(R.id.searchresultlist)
        // A term with no matches must leave the list empty, or without an adapter, before a real
        // term is tried.
        field.setText("жжжқ")
        idleFor(300)
        assertEquals(0, list.adapter?.count ?: 0)
        field.setText("вақт")
        idleFor(300)
        assertTrue(list.adapter.count > 0)
        // Tapping row 0 makes the search screen set its result and finish.
        shadowOf(list).performItemClick(0)
        assertTrue(search.isFinishing)
        shadowOf(reader).receiveResult(request.intent, android.app.Activity.RESULT_OK, shadowOf(search).resultIntent)
        idleFor(500)
        assertTrue(reader.binding.pager1.currentItem > 0)
        // The reader passes the searched term to the pager adapter as the text to highlight.
        assertEquals("вақт", reader.pagerAdapter?.highText)
        // The page text is lowercased because the hit may begin a sentence with a capital letter.
        assertTrue(pageText(reader).lowercase().contains("вақт"))
    }

    /** The holder of the reader's current page, once laid out. */
    private fun currentPage(reader: ReaderController): RecyclerView.ViewHolder? {
        val rv = reader.binding.pager1.getChildAt(0) as RecyclerView
        // Returns null while the pager has not yet laid out the holder for the current item; the
        // tests poll on this.
        return rv.findViewHolderForAdapterPosition(reader.binding.pager1.currentItem)
    }

    /**
     * Runs the looper for 100 ms first so a freshly set-up list can lay out its rows. Returns null
     * if the row is still not bound.
     */
    private fun row(list: RecyclerView, position: Int): android.view.View? {
        idleFor(100)
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    /** Opens the contents and bookmarks screen from the reader's button, as the reader starts it. */
    private fun contents(reader: ReaderController): Pair<android.content.Intent, uz.hilal.ebook.newReader.section_bookmark.SectionBookmarkActivity> {
        // The contents button starts the sections and bookmarks screen for a result. The request
        // intent is returned as well, because receiveResult needs it to route the result back to
        // the reader.
        reader.binding.mundarija.performClick()
        val request = shadowOf(reader).nextStartedActivityForResult
        return request.intent to Robolectric.buildActivity(uz.hilal.ebook.newReader.section_bookmark.SectionBookmarkActivity::class.java, request.intent).setup().get()
    }

    @Test
    fun contentsAndBookmarksGoToTheirPages() {
        val reader = open(StubBackend.downloadedBook()).get()
        assertTrue(waitFor { reader.binding.mundarija.isEnabled })
        val pager = reader.binding.pager1
        // a tap on a section goes to its page
        var (request, screen) = contents(reader)
        val sections = screen.findViewById<RecyclerView>(R.id.recyclerSection)
        // Row 1 rather than row 0 is tapped, so the chosen section lies past page 0 and the jump
        // is visible.
        assertTrue(waitFor { row(sections, 1) != null })
        row(sections, 1)!!.performClick()
        assertTrue(screen.isFinishing)
        // Hands the screen's result to the reader, as the framework does when the screen finishes.
        shadowOf(reader).receiveResult(request, android.app.Activity.RESULT_OK, shadowOf(screen).resultIntent)
        idleFor(500)
        val sectionPage = pager.currentItem
        assertTrue(sectionPage > 0)
        assertTrue(pageText(reader).contains("Сабр — қийинчиликда"))
        // the page's bookmark button adds a bookmark, and again removes it
        // (the page's view type is 2 while it is bookmarked; the shown holder follows after a layout)
        val shown = { type: Int -> idleFor(100); currentPage(reader)?.takeIf { it.itemViewType == type } }
        val button = { type: Int -> shown(type)!!.itemView.findViewById<android.view.View>(R.id.bookmark_layout) }
        assertTrue(waitFor { shown(0) != null })
        // The sequence is add (type 0 to 2), remove (2 to 0), then add again (0 to 2). One
        // bookmark remains for the steps that follow.
        button(0).performClick()
        assertTrue(waitFor { shown(2) != null })
        button(2).performClick()
        assertTrue(waitFor { shown(0) != null })
        button(0).performClick()
        assertTrue(waitFor { shown(2) != null })
        // a tap on the bookmark goes to its page
        seekTo(reader, 0)
        assertEquals(0, pager.currentItem)
        contents(reader).let { request = it.first; screen = it.second }
        var bookmarks = screen.findViewById<RecyclerView>(R.id.recyclerBookmark)
        assertTrue(waitFor { row(bookmarks, 0) != null })
        // Exactly one bookmark exists, since the second add followed a removal.
        assertEquals(1, bookmarks.adapter!!.itemCount)
        row(bookmarks, 0)!!.performClick()
        shadowOf(reader).receiveResult(request, android.app.Activity.RESULT_OK, shadowOf(screen).resultIntent)
        idleFor(500)
        assertEquals(sectionPage, pager.currentItem)
        // a long press deletes it; back in the reader the page is no longer marked
        contents(reader).let { request = it.first; screen = it.second }
        bookmarks = screen.findViewById(R.id.recyclerBookmark)
        assertTrue(waitFor { row(bookmarks, 0) != null })
        // The long press removes the row at once; the count drops to 0 with no confirmation step.
        row(bookmarks, 0)!!.performLongClick()
        assertEquals(0, bookmarks.adapter!!.itemCount)
        screen.onBackPressedDispatcher.onBackPressed()
        // Going back gives no result, so the reader receives RESULT_CANCELED with null data. The
        // test still expects the page to show as unmarked afterwards.
        shadowOf(reader).receiveResult(request, android.app.Activity.RESULT_CANCELED, null)
        assertTrue(waitFor { shown(0) != null })
    }

    @Test
    fun aWrongStoredKeyFetchesANewKeyAndTheBookOpens() {
        val book = StubBackend.downloadedBook(9)
        // The stored key is overwritten with a fixed value; the test later checks that the fetched
        // key differs from it.
        book.key = "d3Jvbmcga2V5"
        // Unlike open(), only the book extra is passed here.
        val intent = Intent(RuntimeEnvironmentApp(), ReaderController::class.java).putExtra("book", book)
        val first = Robolectric.buildActivity(ReaderController::class.java, intent).setup().get()
        // When the stored key does not open the book, the reader fetches a new key, finishes, and
        // starts itself again with the updated book.
        assertTrue(waitFor { first.isFinishing })
        val again = shadowOf(first).nextStartedActivity
        assertEquals(ReaderController::class.java.name, again.component!!.className)
        // The restarted intent carries the book with the fetched key, which must be non-empty and
        // differ from the fixed value.
        val fresh = again.getSerializableExtra("book") as BaseModel.Media
        assertTrue(fresh.key!!.isNotEmpty() && fresh.key != "d3Jvbmcga2V5")
        val reader = Robolectric.buildActivity(ReaderController::class.java, again).setup().get()
        assertTrue(waitFor { reader.textCompleted && currentPage(reader) != null })
        assertTrue(pageText(reader).contains("Иймон — Аллоҳга"))
    }

    @Test
    fun theLatinViewShowsTheBookInLatin() {
        val language = CommonPrefModel.language
        // Selects the Latin script. The old value is put back in finally, so a failing assertion
        // does not leave it set for later tests.
        CommonPrefModel.language = "la"
        try {
            val reader = open(StubBackend.downloadedBook()).get()
            assertTrue(waitFor { reader.textCompleted && currentPage(reader) != null })
            assertTrue(pageText(reader), pageText(reader).contains("Bismillahir"))
            assertTrue(reader.supportActionBar!!.title.toString().startsWith("Hayot yo"))
        } finally {
            CommonPrefModel.language = language
        }
    }
}
