/*
 * Robolectric tests for the Books tab, the profile's finished list, BookListFragment and search,
 * run against StubBackend and Room. backend() clears the download folder and resets the token,
 * sort, only-downloaded and bookPage preferences that some tests change. start() waits for the
 * catalogue sync, and tab() switches the bottom navigation and returns the fragment now shown.
 * rows() lays out a RecyclerView by hand so its view holders exist. restart() destroys the
 * activity and starts a new one, then waits until the new start's sync has rewritten a given row,
 * so a test that continues sees rows from the new sync.
 */
package uz.hilal.ebook

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import uz.hilal.ebook.extensions.getDownloadPath
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.newReader.ReaderController
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.reader.ContentReaderController
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.ui.books.BookListFragment
import uz.hilal.ebook.ui.books.BooksFragment
import uz.hilal.ebook.ui.profile.ProfileFragment
import uz.hilal.ebook.ui.search.SearchFragment
import uz.hilal.ebook.ui.shop.FinishedFragment
import uz.hilal.ebook.ui.shop.ReadingSystemFragment
import uz.hilal.ebook.utils.Transliterator

@RunWith(RobolectricTestRunner::class)
class BooksTabTest {
    private val server get() = StubBackend.server
    private val dao get() = BookDatabase.getInstance().bookDao()

    @Before
    fun backend() {
        StubBackend.start()
        File(MyApplication.context.getDownloadPath()).deleteRecursively() // the paths are the JVM's: no download of an earlier test
        // These preferences survive between tests: the sort dialog sets bookSortName, and tests
        // set onlyDownloadedMode and bookPage.
        CommonPrefModel.token = ""
        CommonPrefModel.bookSortName = ""
        CommonPrefModel.onlyDownloadedMode = false
        CommonPrefModel.bookPage = false
    }

    @After
    fun close() = BookDatabase.destroyDataBase()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A Cyrillic title given by a test is converted to the form the rows display before it is
     * compared.
     */
    private fun tr(title: String) = Transliterator.getInstance().getText(title)

    private fun signIn(username: String, vararg owned: Long) = StubBackend.signIn(username, *owned)

    /** The start with the catalogue synced (Room quiet afterwards). */
    private fun start(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(waitFor { dao.getCountMedia() == 12 && dao.getCountContent() == 12 })
        return controller
    }

    private fun tab(activity: MainActivity, id: Int): androidx.fragment.app.Fragment {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = id
        // Running the main looper lets the navigation transaction finish, so the primary
        // navigation fragment is the new tab.
        idle()
        return (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
    }

    private fun rows(root: View, id: Int = R.id.rvBooks) = root.findViewById<RecyclerView>(id).also {
        // A height of 4000 lays out all the rows, so findViewHolderForAdapterPosition returns a
        // holder for each and the !! calls below do not throw.
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 4000)
    }

    /** The book rows of the tab (row 0 is the header). */
    private fun titles(books: BooksFragment): List<String> {
        val list = rows(books.requireView())
        // Starts at 1 to skip the header row.
        return (1 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvBookTitle).text.toString()
        }
    }

    private fun row(books: BooksFragment, title: String): View {
        val list = rows(books.requireView())
        // first() throws if no row shows the converted title.
        return (1 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.tvBookTitle).text.toString() == tr(title) }
    }

    private fun header(books: BooksFragment) = rows(books.requireView()).findViewHolderForAdapterPosition(0)!!.itemView

    /** Taps the book's row until the reader starts (a late start sync may rewrite the row under a tap). */
    private fun readerOf(activity: Activity, books: BooksFragment, title: String, reader: Class<*>): Intent {
        var found: Intent? = null
        assertTrue(waitFor {
            row(books, title).performClick()
            // Each poll clicks again and drains the queue, keeping the last intent for the reader
            // class.
            found = generateSequence { shadowOf(activity).nextStartedActivity }.lastOrNull { it.component?.className == reader.name }
            found != null
        })
        return found!!
    }

    /** The activity started again, once the catalogue sync of its start has rewritten the book's row. */
    private fun restart(controller: ActivityController<MainActivity>, id: Long): MainActivity {
        // Read with raw SQL; use closes the cursor. moveToFirst assumes the row exists.
        fun written() = BookDatabase.getInstance().openHelper.readableDatabase
            .query("select addedTime from media where id = ?", arrayOf<Any>(id)).use { it.moveToFirst(); it.getLong(0) }
        val before = written()
        // The old activity is fully torn down before a new one starts on the same database.
        controller.pause().stop().destroy()
        val activity = start().get()
        // Must be strictly later, which shows the new start's sync has rewritten the row.
        assertTrue(waitFor { written() > before })
        return activity
    }

    @Test
    fun booksTabListsTheBoughtBooksSortedAndOnlyDownloaded() {
        signIn("+998901140001", 50, 51, 60)
        // Owning 50, 51 and 60, plus the free book 9, gives four books under the header, five
        // items in all.
        val books = tab(start().get(), R.id.navigation_books) as BooksFragment
        // The free book and the three bought ones, under the header row.
        assertTrue(waitFor { rows(books.requireView()).adapter!!.itemCount == 5 })

        // tvRecent opens the sort dialog. The first byPrice puts the free book first and book 50
        // last, and a second byPrice flips the order.
        header(books).findViewById<View>(R.id.tvRecent).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.byPrice).performClick()
        assertTrue(waitFor { titles(books).first() == tr("Ҳадис ва ҳаёт. 1-жуз. Иймон") && titles(books).last() == tr("Ҳаёт йўли") })
        assertEquals("price", CommonPrefModel.bookSortName)
        header(books).findViewById<View>(R.id.tvRecent).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.byPrice).performClick()
        assertTrue(waitFor { titles(books).first() == tr("Ҳаёт йўли") })

        // Only downloaded: none of them is marked downloaded in Room.
        header(books).findViewById<View>(R.id.onlyDownladed).performClick()
        // One item means only the header is left.
        assertTrue(waitFor { rows(books.requireView()).adapter!!.itemCount == 1 })
        assertTrue(CommonPrefModel.onlyDownloadedMode)
        assertEquals(View.VISIBLE, books.requireView().findViewById<View>(R.id.noDownloaded).visibility)
        header(books).findViewById<View>(R.id.onlyDownladed).performClick()
        assertTrue(waitFor { rows(books.requireView()).adapter!!.itemCount == 5 })
    }

    @Test
    fun aDownloadedBookOpensTheChosenReaderWithItsKeyAlsoAfterARestartAndAnotherItsSheet() {
        signIn("+998901140002", 51)
        val controller = start()
        StubBackend.downloadFromSheet(controller.get(), 51)
        val key = runBlocking { dao.getKey(51) }.single().key
        CommonPrefModel.readerType = true
        var activity = controller.get()
        var books = tab(activity, R.id.navigation_books) as BooksFragment
        // The header, the free book 9 and the downloaded 51.
        assertTrue(waitFor { rows(books.requireView()).adapter!!.itemCount == 3 })
        val reader = readerOf(activity, books, "Sabr va shukr", ReaderController::class.java)
        assertTrue(reader.getBooleanExtra("lastread", false))
        assertEquals("Sabr va shukr", reader.getStringExtra("bookName"))
        assertEquals(key, (reader.getSerializableExtra("book") as BaseModel.Media).key)

        // Started again, the start's sync having rewritten the rows: the classic reader, with the key.
        CommonPrefModel.readerType = false
        activity = restart(controller, 51)
        books = tab(activity, R.id.navigation_books) as BooksFragment
        assertTrue(waitFor { rows(books.requireView()).adapter!!.itemCount == 3 })
        val classic = readerOf(activity, books, "Sabr va shukr", ContentReaderController::class.java)
        assertEquals(key, (classic.getSerializableExtra("book") as BaseModel.Media).key)

        // Book 9 is not downloaded, so its tap expands the sheet instead of opening a reader.
        row(books, "Ҳадис ва ҳаёт. 1-жуз. Иймон").performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(activity.findViewById<View>(R.id.btSheet)).state)
        assertTrue(waitFor { activity.viewModel.book.value?.id == 9L })
    }

    @Test
    fun aBookMarkedFinishedShowsInFinishedAfterARestartWhoseMenuOpensTheReadingOrder() {
        signIn("+998901140003", 51)
        val controller = start()
        StubBackend.downloadFromSheet(controller.get(), 51)
        val books = tab(controller.get(), R.id.navigation_books) as BooksFragment
        assertTrue(waitFor { rows(books.requireView()).adapter!!.itemCount == 3 })
        row(books, "Sabr va shukr").findViewById<View>(R.id.ivMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mark_finished).performClick()
        // The finished flag is kept on the book's key row.
        assertTrue(waitFor { runBlocking { dao.getKey(51) }.singleOrNull()?.isfinished == 1 })

        val profile = tab(restart(controller, 51), R.id.navigation_profile) as ProfileFragment
        profile.binding.finished.performClick()
        idle()
        // The profile's last child fragment is taken to be the one the click just added.
        val finished = profile.childFragmentManager.fragments.last() as FinishedFragment
        assertTrue(waitFor { rows(finished.requireView(), R.id.rv_books).adapter!!.itemCount == 1 })
        finished.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.reading_system, 0)
        idle()
        assertTrue(profile.childFragmentManager.fragments.last() is ReadingSystemFragment)
    }

    @Test
    fun onlyDownloadedListsTheDownloadedBookAfterARestartUntilRemoveDownloadDeletesItsFileAndKey() {
        signIn("+998901140004", 50, 51)
        val controller = start()
        StubBackend.downloadFromSheet(controller.get(), 51)
        // Set before restart, so the new Books tab starts in only-downloaded mode.
        CommonPrefModel.onlyDownloadedMode = true
        val activity = restart(controller, 51)
        val books = tab(activity, R.id.navigation_books) as BooksFragment
        // Not the bought 50, nor the free 9, that were never downloaded.
        assertTrue(waitFor { titles(books) == listOf(tr("Sabr va shukr")) })

        row(books, "Sabr va shukr").findViewById<View>(R.id.ivMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.remove_download).performClick()
        // Removing the download deletes both the key row and the file.
        assertTrue(waitFor { runBlocking { dao.getKey(51) }.isEmpty() })
        assertFalse(File(MyApplication.context.getDownloadPath(), "sabr-va-shukr.db").exists())
        assertTrue(waitFor { titles(books).isEmpty() && books.requireView().findViewById<View>(R.id.noDownloaded).visibility == View.VISIBLE })
        // Among all the bought books again, its tap opens the sheet, not a reader.
        header(books).findViewById<View>(R.id.onlyDownladed).performClick()
        // The header plus 9, 50 and 51.
        assertTrue(waitFor { rows(books.requireView()).adapter!!.itemCount == 4 })
        row(books, "Sabr va shukr").performClick()
        idle()
        assertTrue(waitFor { activity.viewModel.book.value?.id == 51L })
    }

    @Test
    fun bookListPagesFromRoomOrTheServerAndItsDownloadedMode() {
        signIn("+998901140005")
        val activity = start().get()
        // commitNow adds the fragment synchronously, so its view exists once show returns.
        fun show(mode: String) = BookListFragment.newInstance(mode, "").also {
            activity.supportFragmentManager.beginTransaction().add(R.id.mainFragment, it).commitNow()
        }
        // From Room: the bought (free) book, shown once however often the stored list emits; a tap on it, not
        // downloaded, opens its sheet.
        val list = show("list")
        assertTrue(waitFor { list.allBooksList.isNotEmpty() })
        assertEquals(listOf(9L), list.allBooksList.map { it.id })
        // This list has no header, so position 0 is the book itself.
        rows(list.requireView(), R.id.rvBooks).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertTrue(waitFor { activity.viewModel.book.value?.id == 9L })

        // With bookPage set, page 1 comes from the server, which now knows of a purchase, and is stored.
        server.grantPurchase("+998901140005", 51)
        // bookPage sends page 1 to the server, and the fragment clears the flag afterwards.
        CommonPrefModel.bookPage = true
        val fromServer = show("list")
        assertTrue(waitFor { runBlocking { dao.getBook(51)!!.purchased == 1 } })
        assertTrue(waitFor { fromServer.binding.rvBooks.adapter!!.itemCount >= 2 })
        assertFalse(CommonPrefModel.bookPage)

        val downloaded = show("downloaded")
        // The progress bar turning INVISIBLE marks the end of loading; nothing is downloaded, so
        // the list is empty.
        assertTrue(waitFor { downloaded.binding.progressBar.visibility == ProgressBar.INVISIBLE })
        assertEquals(0, downloaded.binding.rvBooks.adapter!!.itemCount)
    }

    @Test
    fun searchFiltersTheBoughtBooksByCyrillicAndLatinTitles() {
        signIn("+998901140006", 50, 51)
        val books = tab(start().get(), R.id.navigation_books) as BooksFragment
        books.requireView().findViewById<View>(R.id.ic_search).performClick()
        idle()
        val search = books.childFragmentManager.fragments.last() as SearchFragment
        val list = search.binding.rvBooks
        // 9, 50 and 51, with no header row here.
        assertTrue(waitFor { list.adapter!!.itemCount == 3 })
        // The filter applies while the text changes, so the counts are checked without waiting.
        search.binding.etSearch.setText("ҳаёт")
        assertEquals(2, list.adapter!!.itemCount) // "Ҳаёт йўли", "Ҳадис ва ҳаёт. 1-жуз"
        search.binding.etSearch.setText("sabr")
        assertEquals(1, list.adapter!!.itemCount) // "Sabr va shukr"
        search.binding.etSearch.setText("qwzx")
        assertEquals(0, list.adapter!!.itemCount)
    }
}
