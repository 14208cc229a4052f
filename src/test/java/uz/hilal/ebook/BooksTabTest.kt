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
        CommonPrefModel.token = ""
        CommonPrefModel.bookSortName = ""
        CommonPrefModel.onlyDownloadedMode = false
        CommonPrefModel.bookPage = false
    }

    @After
    fun close() = BookDatabase.destroyDataBase()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tr(title: String) = Transliterator.getInstance().getText(title)

    private fun signIn(username: String, vararg owned: Long) = StubBackend.signIn(username, *owned)

    /** The start with the catalogue synced (Room quiet afterwards). */
    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(waitFor { dao.getCountMedia() == 9 && dao.getCountContent() == 9 })
        return activity
    }

    private fun tab(activity: MainActivity, id: Int): androidx.fragment.app.Fragment {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = id
        idle()
        return (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
    }

    private fun rows(root: View, id: Int = R.id.rvBooks) = root.findViewById<RecyclerView>(id).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 4000)
    }

    /** The book rows of the tab (row 0 is the header). */
    private fun titles(books: BooksFragment): List<String> {
        val list = rows(books.requireView())
        return (1 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvBookTitle).text.toString()
        }
    }

    private fun row(books: BooksFragment, title: String): View {
        val list = rows(books.requireView())
        return (1 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.tvBookTitle).text.toString() == tr(title) }
    }

    private fun header(books: BooksFragment) = rows(books.requireView()).findViewHolderForAdapterPosition(0)!!.itemView

    private fun startedOf(activity: Activity, name: String): Intent? {
        var found: Intent? = null
        waitFor { found = generateSequence { shadowOf(activity).nextStartedActivity }.toList().lastOrNull { it.component?.className == name }; found != null }
        return found
    }

    /** A bought book downloaded: its file, and its key on the row. */
    private fun download(id: Long, friendlyUrl: String) {
        File(MyApplication.context.getDownloadPath()).apply { mkdirs() }.resolve("$friendlyUrl.db").writeText("db")
        // The start may sync the catalogue twice (onResume's checkList), and a late sync replaces the row: set the
        // key again while it settles.
        repeat(10) {
            runBlocking { dao.getBook(id)!!.takeIf { it.key == null }?.let { dao.insert(it.apply { key = "stored-key" }) } }
            idle()
            Thread.sleep(100)
        }
    }

    @Test
    fun booksTabListsTheBoughtBooksSortedAndOnlyDownloaded() {
        signIn("+998901140001", 50, 51, 60)
        val books = tab(start(), R.id.navigation_books) as BooksFragment
        // The free book and the three bought ones, under the header row.
        assertTrue(waitFor { rows(books.requireView()).adapter!!.itemCount == 5 })

        header(books).findViewById<View>(R.id.tvRecent).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.byPrice).performClick()
        assertTrue(waitFor { titles(books).first() == tr("Ҳадис ва ҳаёт. 1-жуз. Иймон") && titles(books).last() == tr("Ҳаёт йўли") })
        assertEquals("price", CommonPrefModel.bookSortName)
        header(books).findViewById<View>(R.id.tvRecent).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.byPrice).performClick()
        assertTrue(waitFor { titles(books).first() == tr("Ҳаёт йўли") })

        // Only downloaded: none of them is marked downloaded in Room.
        header(books).findViewById<View>(R.id.onlyDownladed).performClick()
        assertTrue(waitFor { rows(books.requireView()).adapter!!.itemCount == 1 })
        assertTrue(CommonPrefModel.onlyDownloadedMode)
        assertEquals(View.VISIBLE, books.requireView().findViewById<View>(R.id.noDownloaded).visibility)
        header(books).findViewById<View>(R.id.onlyDownladed).performClick()
        assertTrue(waitFor { rows(books.requireView()).adapter!!.itemCount == 5 })
    }

    @Test
    fun aDownloadedBookOpensTheChosenReaderAndAnotherItsSheet() {
        signIn("+998901140002", 51)
        val activity = start()
        download(51, "sabr-va-shukr")
        val books = tab(activity, R.id.navigation_books) as BooksFragment
        assertTrue(waitFor { rows(books.requireView()).adapter!!.itemCount == 3 })

        CommonPrefModel.readerType = true
        row(books, "Sabr va shukr").performClick()
        val reader = startedOf(activity, ReaderController::class.java.name)!!
        assertTrue(reader.getBooleanExtra("lastread", false))
        assertEquals("Sabr va shukr", reader.getStringExtra("bookName"))
        assertEquals(51L, (reader.getSerializableExtra("book") as BaseModel.Media).id)
        assertTrue(waitFor { runBlocking { dao.getKey(51) }.singleOrNull()?.key == "stored-key" })

        CommonPrefModel.readerType = false
        row(books, "Sabr va shukr").performClick()
        assertEquals(51L, (startedOf(activity, ContentReaderController::class.java.name)!!.getSerializableExtra("book") as BaseModel.Media).id)

        row(books, "Ҳадис ва ҳаёт. 1-жуз. Иймон").performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(activity.findViewById<View>(R.id.btSheet)).state)
        assertTrue(waitFor { activity.viewModel.book.value?.id == 9L })
    }

    @Test
    fun aBookMarkedFinishedShowsInFinishedWhoseMenuOpensTheReadingOrder() {
        signIn("+998901140003", 51)
        val activity = start()
        download(51, "sabr-va-shukr")
        val books = tab(activity, R.id.navigation_books) as BooksFragment
        assertTrue(waitFor { rows(books.requireView()).adapter!!.itemCount == 3 })
        row(books, "Sabr va shukr").findViewById<View>(R.id.ivMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mark_finished).performClick()
        assertTrue(waitFor { runBlocking { dao.getKey(51) }.singleOrNull()?.isfinished == 1 })

        val profile = tab(activity, R.id.navigation_profile) as ProfileFragment
        profile.binding.finished.performClick()
        idle()
        val finished = profile.childFragmentManager.fragments.last() as FinishedFragment
        assertTrue(waitFor { rows(finished.requireView(), R.id.rv_books).adapter!!.itemCount == 1 })
        finished.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.reading_system, 0)
        idle()
        assertTrue(profile.childFragmentManager.fragments.last() is ReadingSystemFragment)
    }

    @Test
    fun removeDownloadDeletesTheFileAndTheKey() {
        signIn("+998901140004", 51)
        val activity = start()
        download(51, "sabr-va-shukr")
        runBlocking { dao.insertKey(uz.hilal.ebook.model.bookKey(51, "stored-key", 0, 0, 1L)) }
        val books = tab(activity, R.id.navigation_books) as BooksFragment
        assertTrue(waitFor { rows(books.requireView()).adapter!!.itemCount == 3 })
        row(books, "Sabr va shukr").findViewById<View>(R.id.ivMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.remove_download).performClick()
        assertTrue(waitFor { runBlocking { dao.getKey(51) }.isEmpty() })
        assertFalse(File(MyApplication.context.getDownloadPath(), "sabr-va-shukr.db").exists())
        // Its next tap opens the sheet, not a reader.
        row(books, "Sabr va shukr").performClick()
        idle()
        assertTrue(waitFor { activity.viewModel.book.value?.id == 51L })
    }

    @Test
    fun bookListPagesFromRoomOrTheServerAndItsDownloadedMode() {
        signIn("+998901140005")
        val activity = start()
        fun show(mode: String) = BookListFragment.newInstance(mode, "").also {
            activity.supportFragmentManager.beginTransaction().add(R.id.mainFragment, it).commitNow()
        }
        // From Room: the bought (free) book; a tap on it, not downloaded, opens its sheet.
        val list = show("list")
        assertTrue(waitFor { list.binding.rvBooks.adapter!!.itemCount == 1 })
        rows(list.requireView(), R.id.rvBooks).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertTrue(waitFor { activity.viewModel.book.value?.id == 9L })

        // With bookPage set, page 1 comes from the server, which now knows of a purchase, and is stored.
        server.grantPurchase("+998901140005", 51)
        CommonPrefModel.bookPage = true
        val fromServer = show("list")
        assertTrue(waitFor { runBlocking { dao.getBook(51)!!.purchased == 1 } })
        assertTrue(waitFor { fromServer.binding.rvBooks.adapter!!.itemCount >= 2 })
        assertFalse(CommonPrefModel.bookPage)

        val downloaded = show("downloaded")
        assertTrue(waitFor { downloaded.binding.progressBar.visibility == ProgressBar.INVISIBLE })
        assertEquals(0, downloaded.binding.rvBooks.adapter!!.itemCount)
    }

    @Test
    fun searchFiltersTheBoughtBooksByCyrillicAndLatinTitles() {
        signIn("+998901140006", 50, 51)
        val books = tab(start(), R.id.navigation_books) as BooksFragment
        books.requireView().findViewById<View>(R.id.ic_search).performClick()
        idle()
        val search = books.childFragmentManager.fragments.last() as SearchFragment
        val list = search.binding.rvBooks
        assertTrue(waitFor { list.adapter!!.itemCount == 3 })
        search.binding.etSearch.setText("ҳаёт")
        assertEquals(2, list.adapter!!.itemCount) // "Ҳаёт йўли", "Ҳадис ва ҳаёт. 1-жуз"
        search.binding.etSearch.setText("sabr")
        assertEquals(1, list.adapter!!.itemCount) // "Sabr va shukr"
        search.binding.etSearch.setText("qwzx")
        assertEquals(0, list.adapter!!.itemCount)
    }
}
