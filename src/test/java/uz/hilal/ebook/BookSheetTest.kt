/*
 * Robolectric tests that drive MainActivity's book bottom sheet against StubBackend's server and
 * the Room database. Before each test, backend() starts the stub and empties the download folder.
 * start() then builds MainActivity and waits for the start sync to fill Room. openSheet loads a
 * book and waits for the sheet to settle, and the tests check its texts, button label, started
 * intents, dialogs, toasts, stored keys and files. close() destroys the database and puts the
 * language back to "uz", so no test sees the data or language of an earlier one. started() drains
 * the shadow's queue of started intents, so each call returns only intents not yet read.
 */
package uz.hilal.ebook

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uz.hilal.ebook.extensions.getDownloadPath
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.newReader.ReaderController
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.reader.ContentReaderController
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.ui.DiscountedFragment
import uz.hilal.ebook.ui.home.AuthorsFragment
import uz.hilal.ebook.ui.player.PlayerActivity
import uz.hilal.ebook.utils.Transliterator

@RunWith(RobolectricTestRunner::class)
class BookSheetTest {
    /**
     * A getter rather than a stored field, so StubBackend.server is read again at each use.
     */
    private val server get() = StubBackend.server
    /**
     * Looked up through BookDatabase.getInstance() on each access instead of being kept in a
     * field, because close() destroys the database after every test.
     */
    private val dao get() = BookDatabase.getInstance().bookDao()

    @Before
    fun backend() {
        // Started before any activity is built, so the start sync of MainActivity has a server to
        // fetch from.
        StubBackend.start()
        File(MyApplication.context.getDownloadPath()).deleteRecursively() // the paths are the JVM's: no download of an earlier test
    }

    @After
    fun close() {
        BookDatabase.destroyDataBase()
        // sheetShowsTheDetails… switches the language to "la"; this reset keeps that from leaking
        // into the next test.
        CommonPrefModel.language = "uz"
    }

    /** Starts MainActivity and waits for the start sync (media and contents) so Room is quiet afterwards. */
    private fun start(intent: Intent? = null): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // The stub catalogue syncs to 12 media rows and 12 content rows. Asserting on the wait
        // makes a stalled sync fail here rather than in a later, less clear check.
        assertTrue(waitFor { dao.getCountMedia() == 12 && dao.getCountContent() == 12 })
        return controller
    }

    /**
     * Spreads the owned ids into StubBackend.signIn's own vararg.
     */
    private fun signIn(username: String, vararg owned: Long) = StubBackend.signIn(username, *owned)

    /** The activities started so far (a permission request at start among them), drained. */
    private fun started(activity: Activity): List<Intent> = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    private fun startedOf(activity: Activity, name: String): Intent? {
        var found: Intent? = null
        // Each poll drains the queue, so intents that do not match are thrown away; the wait ends
        // once an intent for the named class appears, and the result stays null if none comes.
        waitFor { found = started(activity).firstOrNull { it.component?.className == name }; found != null }
        return found
    }

    private fun Activity.button() = findViewById<Button>(R.id.buttonDw)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The lookup is scoped to btSheet, so a view with the same id elsewhere in the layout is not
     * read.
     */
    private fun Activity.sheet(id: Int) = findViewById<View>(R.id.btSheet).findViewById<TextView>(id).text.toString()

    private fun openSheet(activity: MainActivity, id: Long, label: Int) {
        activity.getBookLocal(id)
        // getBookLocal loads the book asynchronously. The wait needs both the view model's book id
        // and the button label, so a sheet that still shows the previous book, or has the right
        // book but a stale button, is not accepted.
        assertTrue(waitFor { activity.viewModel.book.value?.id == id && activity.button().text == activity.getString(label) })
    }

    /**
     * Creates the download folder if it is missing and writes "<friendlyUrl>.db" there.
     * sheetButtonFollowsThePurchaseFlags relies on this file alone to have book 9 count as
     * downloaded.
     */
    private fun markDownloaded(friendlyUrl: String) =
        File(MyApplication.context.getDownloadPath()).apply { mkdirs() }.resolve("$friendlyUrl.db").writeText("db")

    /** The texts of the sheet's Muqaddima and Mundarija pages, laid out as the pager shows them. */
    private fun pages(activity: Activity): List<String> {
        val pager = activity.findViewById<ViewPager>(R.id.viewpager_bottomsheet)
        // The pager is measured and laid out by hand at 1080 by 1200, so its page views exist and
        // can be read below.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1200)
        // The first title must be Muqaddima and the second Mundarija, in that order.
        assertEquals(listOf(R.string.muqaddima, R.string.mundarija).map { activity.getString(it) },
            (0..1).map { pager.adapter!!.getPageTitle(it).toString() })
        // Reads the pager's child views in child order and takes that order as page order.
        return (0 until pager.childCount).map { pager.getChildAt(it).findViewById<TextView>(R.id.text).text.toString() }
    }

    @Test
    fun sheetShowsTheDetailsTransliteratedUnlessRussianWithDescriptionAndContents() {
        // "la" makes the sheet transliterate Cyrillic details; close() resets it.
        CommonPrefModel.language = "la"
        val activity = start().get()
        val latin = Transliterator.getInstance()
        val soom = activity.getString(R.string.soom)
        // A synced book: its description and contents came in the second fetch, into their own table.
        openSheet(activity, 50, R.string.buy)
        assertEquals(latin.convertCyrlToLatin("Ҳаёт йўли"), activity.sheet(R.id.tvBookTit))
        assertEquals(latin.convertCyrlToLatin("Аҳмад Юсуфов"), activity.sheet(R.id.tvAuthorName))
        assertEquals("25000 $soom", activity.sheet(R.id.tvPrice))
        assertEquals("30000 $soom", activity.sheet(R.id.tvPriceOld))
        // 25000 against an old price of 30000 is a 16.67% cut, shown as "-16%", so the fraction is
        // dropped.
        assertEquals("-16%", activity.sheet(R.id.tvPercent))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btSheet).findViewById<View>(R.id.cardPercent).visibility)
        assertNotNull(activity.findViewById<View>(R.id.btSheet).findViewById<ImageView>(R.id.ivBookCove).drawable)
        // Waits until both pages exist and the description page has text, because the contents
        // arrive after the book row.
        assertTrue(waitFor { pages(activity).size == 2 && pages(activity)[0].isNotEmpty() })
        // The second page joins the content titles with a newline.
        assertEquals(listOf(latin.convertCyrlToLatin("Инсон ҳаёти, сабр ва шукр ҳақида қисқа ўгитлар."),
            latin.convertCyrlToLatin("Муқаддима") + "\n" + latin.convertCyrlToLatin("Сабр ҳақида")), pages(activity))

        // A Russian book not stored yet: fetched by id, shown as written.
        BookDatabase.getInstance().openHelper.writableDatabase.execSQL("DELETE FROM media WHERE id = 60")
        openSheet(activity, 60, R.string.buy)
        assertEquals("Путь к знаниям", activity.sheet(R.id.tvBookTit))
        assertEquals("Dilnoza Rahimova", activity.sheet(R.id.tvAuthorName))
        assertEquals("18000 $soom", activity.sheet(R.id.tvPrice))
        // With no old price the text is empty and the percent card is GONE, not just INVISIBLE.
        assertEquals("", activity.sheet(R.id.tvPriceOld))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btSheet).findViewById<View>(R.id.cardPercent).visibility)
        assertEquals(listOf("Небольшая книга о пользе знаний.", "Введение\nЗнание"), pages(activity))
    }

    @Test
    fun sheetButtonFollowsThePurchaseFlags() {
        // Written before start, so the file is already there when the sheet checks for it.
        markDownloaded("hadis-va-hayot-1")
        val activity = start().get()
        openSheet(activity, 9, R.string.read)        // free (purchased 1) and downloaded
        openSheet(activity, 10, R.string.download)   // campaign, not downloaded
        openSheet(activity, 100, R.string.listening) // free audiobook
        openSheet(activity, 70, R.string.buy)        // audiobook not bought
        openSheet(activity, 51, R.string.buy)        // book not bought
    }

    @Test
    fun downloadingABoughtBookStoresItsFileAndKey() {
        signIn("+998901120011")
        // The server now reports 51 as bought for this user, so the sheet offers a download
        // instead of buy.
        server.grantPurchase("+998901120011", 51)
        val activity = start().get()
        openSheet(activity, 51, R.string.download)
        activity.button().performClick()
        // The label changes at once on the click, before the download ends.
        assertEquals(activity.getString(R.string.downloading), activity.button().text)
        assertTrue(waitFor { runBlocking { dao.getKey(51) }.isNotEmpty() })
        // single() also checks that exactly one key row was stored for the book.
        assertTrue(runBlocking { dao.getKey(51) }.single().key.isNotEmpty())
        assertTrue(File(MyApplication.context.getDownloadPath(), "sabr-va-shukr.db").exists())
        // The progress layout is hidden again once the download has finished.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.downloadLayout).visibility)
        // The sheet, still open, now reads it.
        assertTrue(waitFor { activity.button().text == activity.getString(R.string.read) && activity.button().isEnabled })
    }

    @Test
    fun readOpensTheChosenReaderWithItsKey() {
        val activity = start().get()
        // The free book downloaded from its sheet: its key is on the row, so the new reader opens with it, no request.
        StubBackend.downloadFromSheet(activity, 9)
        val stored = runBlocking { dao.getKey(9) }.single().key
        // true selects ReaderController; the second half sets false for ContentReaderController.
        CommonPrefModel.readerType = true
        activity.button().performClick()
        val reader = startedOf(activity, ReaderController::class.java.name)!!
        // The new reader is asked to resume from the last read place.
        assertTrue(reader.getBooleanExtra("lastread", false))
        assertEquals(stored, (reader.getSerializableExtra("book") as BaseModel.Media).key)
        assertEquals(activity.viewModel.book.value!!.title, reader.getStringExtra("bookName"))
        assertEquals(activity.viewModel.book.value!!.author, reader.getStringExtra("author"))

        // Its key no longer stored: it is fetched first, stored, then the classic reader opens.
        CommonPrefModel.readerType = false
        runBlocking { dao.deleteKey(9) }
        // Waits for the view model to see the missing key, so the click takes the path that
        // fetches it first.
        assertTrue(waitFor { activity.viewModel.book.value?.key == null })
        activity.button().performClick()
        val classic = startedOf(activity, ContentReaderController::class.java.name)!!
        // The key was fetched and stored again before the reader opened, and the reader got that
        // same key.
        val key = runBlocking { dao.getKey(9) }.single().key
        assertTrue(key.isNotEmpty())
        assertEquals(key, (classic.getSerializableExtra("book") as BaseModel.Media).key)
    }

    @Test
    fun buyAsksToSignInOrOffersThePaymentTypes() {
        val activity = start().get()
        openSheet(activity, 51, R.string.buy)
        activity.button().performClick()
        // Without a sign-in, buy sends the user to LoginActivity rather than to payment.
        assertNotNull(startedOf(activity, LoginActivity::class.java.name))

        signIn("+998901120002")
        // After the sign-in the same button opens the payment-type sheet.
        activity.button().performClick()
        val dialog = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<View>(R.id.pay_with_uzcard))
        // The id being paid for is kept on the view model for the later refetch on resume.
        assertEquals(51L, activity.viewModel.purchasingMediaId)
    }

    @Test
    fun listenStartsThePlayerWithTheAudiobookId() {
        val activity = start().get()
        openSheet(activity, 100, R.string.listening)
        activity.button().performClick()
        val player = startedOf(activity, PlayerActivity::class.java.name)!!
        assertEquals(100, player.getIntExtra("id", 0))
        // Listening stores a key row for the audiobook with an empty key.
        assertEquals("", runBlocking { dao.getKey(100) }.single().key)
    }

    @Test
    fun startExtrasOpenEachTargetOnce() {
        // Both modes are on so the test can see "only_downloaded" turn them off.
        CommonPrefModel.onlyDownloadedMode = true
        CommonPrefModel.onlyDownloadedModeAudio = true
        // "id" opens the sheet for 60, "page" 3 selects the shop tab, "link" is opened with
        // ACTION_VIEW, and "author_id" adds the authors page.
        val intent = Intent(MyApplication.context, MainActivity::class.java)
            .putExtra("id", 60).putExtra("page", 3).putExtra("link", "https://catalog.example/news")
            .putExtra("author_id", 2).putExtra("only_downloaded", "1")
        val controller = start(intent)
        val activity = controller.get()
        assertTrue(waitFor { activity.viewModel.book.value?.id == 60L })
        assertEquals(R.id.navigation_shop, activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)
        val views = started(activity).filter { it.action == Intent.ACTION_VIEW }
        assertEquals(listOf("https://catalog.example/news"), views.map { it.dataString })
        // The tag is looked up exactly as the activity spells it.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("authorts_page"))
        assertFalse(CommonPrefModel.onlyDownloadedMode || CommonPrefModel.onlyDownloadedModeAudio)

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // A recreated activity with the same intent must not open the link a second time, so its
        // extras are used only once.
        assertTrue(started(controller.get()).none { it.action == Intent.ACTION_VIEW })

        // The String forms of a data message; page 5 and 7 add their screens.
        for ((page, screen) in listOf("5" to AuthorsFragment::class.java, "7" to DiscountedFragment::class.java)) {
            val next = Robolectric.buildActivity(MainActivity::class.java,
                Intent(MyApplication.context, MainActivity::class.java).putExtra("page", page).putExtra("id", "51")).setup().get()
            assertTrue(waitFor { next.viewModel.book.value?.id == 51L })
            assertTrue(screen.isInstance(next.supportFragmentManager.findFragmentById(R.id.mainFragment)))
        }
    }

    @Test
    fun resumeAfterAWebPaymentRefetchesTheBoughtItems() {
        signIn("+998901120013")
        val controller = start()
        val activity = controller.get()
        openSheet(activity, 60, R.string.buy)
        activity.button().performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(R.id.pay_with_uzcard)!!.performClick()
        // Paying by card opens the web payment page with a session id.
        assertTrue(started(activity).any { it.dataString.orEmpty().contains("/newapi/site/payment?sessionID=") })
        assertTrue(activity.viewModel.paymentActivated)

        server.grantPurchase("+998901120013", 60)
        // paymentActivated makes the resume refetch the bought book; afterwards the flag is
        // cleared.
        controller.pause().resume()
        assertTrue(waitFor { activity.button().text == activity.getString(R.string.download) })
        assertFalse(activity.viewModel.paymentActivated)

        // A multi-item payment: every id of the list is fetched again.
        activity.setMultiList(arrayListOf(11, 70))
        server.grantPurchase("+998901120013", 11)
        server.grantPurchase("+998901120013", 70)
        controller.pause().resume()
        assertTrue(waitFor { runBlocking { dao.getBook(11)!!.purchased == 1 && dao.getBook(70)!!.purchased == 1 } })

        // Ten items or more, for a user who owned none: the whole catalogue is fetched again.
        signIn("+998901120014")
        val ten = listOf(10L, 11, 50, 51, 60, 61, 62, 63, 70, 215)
        activity.setMultiList(ArrayList(ten.map { it.toInt() }))
        ten.forEach { server.grantPurchase("+998901120014", it) }
        controller.pause().resume()
        assertTrue(waitFor { ten.all { runBlocking { dao.getBook(it) }!!.purchased == 1 } })
    }

    @Test
    fun aDownloadTheServerRefusesIsReportedOnTheSheet() {
        val activity = start().get()
        // A stale row says bought (set again should a late start sync rewrite it); the server (unknown device) refuses the key.
        assertTrue(waitFor {
            // Marks the row bought again on each poll, because the start sync may overwrite it
            // between polls.
            runBlocking { dao.getBook(11)!!.takeIf { it.purchased != 1 }?.let { dao.insert(it.apply { purchased = 1 }) } }
            activity.getBookLocal(11)
            activity.viewModel.book.value?.purchased == 1 && activity.button().text == activity.getString(R.string.download)
        })
        activity.button().performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_occurred) })
        // After the refusal the button is back to an enabled download, and neither a key nor a
        // file is left.
        assertEquals(activity.getString(R.string.download), activity.button().text)
        assertTrue(activity.button().isEnabled)
        assertTrue(runBlocking { dao.getKey(11) }.isEmpty())
        assertFalse(File(MyApplication.context.getDownloadPath(), "hadis-va-hayot-3.db").exists())
    }
}
