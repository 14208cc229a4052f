/*
 * Covers buying media under Robolectric: card payment pages, Play Billing purchases through
 * BillingClient's test hooks, multi-item orders, the payments history, the Play purchase list and
 * promo codes. Each test signs in a fresh user on StubBackend, starts MainActivity and waits for
 * its start sync to fill Room. It then drives the book sheet, dialogs or profile screens and
 * checks the intents started, the purchased flag in Room and the backend's order history.
 * Purchases granted on the backend reach the device only on a resume or a resync, which the tests
 * trigger with pause().resume(). Both Room databases are destroyed after every test.
 */
package uz.hilal.ebook

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonParser
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uz.hilal.ebook.extensions.getDownloadPath
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.room.HazratimDatabase
import uz.hilal.ebook.ui.PaymentsActivity
import uz.hilal.ebook.ui.hazratim.hazratim_main.HazratimFragment
import uz.hilal.ebook.ui.hazratim.all_books_hazratim.AllBooksHzFragment
import uz.hilal.ebook.ui.paymentsList.PaymentsFragment
import uz.hilal.ebook.ui.paymentsList.PlayStorePaymentsFragment
import uz.hilal.ebook.ui.profile.ProfileFragment
import uz.hilal.ebook.ui.promokod.PromokodFragment
import uz.hilal.ebook.utils.PlayBillingUtils
import uz.hilal.ebook.utils.Transliterator

@RunWith(RobolectricTestRunner::class)
class PurchasesTest {
    private val server get() = StubBackend.server
    private val dao get() = BookDatabase.getInstance().bookDao()

    @Before
    fun backend() {
        StubBackend.start()
        CommonPrefModel.token = ""
        CommonPrefModel.username = ""
        BillingClient.resetForTest()
    }

    @After
    fun close() {
        BookDatabase.destroyDataBase()
        HazratimDatabase.destroyDataBase()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts MainActivity and waits for the start sync, so Room is quiet afterwards. */
    private fun start(intent: Intent? = null): ActivityController<MainActivity> {
        // 12 media rows and 12 content rows mark the end of the start sync. Waiting for both keeps
        // later Room reads from racing the sync.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        assertTrue(waitFor { dao.getCountMedia() == 12 && dao.getCountContent() == 12 })
        return controller
    }

    /**
     * Signs in through StubBackend directly, passing any given media ids on to it.
     */
    private fun signIn(username: String, vararg owned: Long) = StubBackend.signIn(username, *owned)

    /**
     * Reads the signed-in user's order history as a JSON string straight from the backend, using
     * the stored token; body!! fails if the response has no body.
     */
    private fun orderHistory(): String = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "/v2/user/order-history")
        .header("Authorization", "Bearer " + CommonPrefModel.token).build()).execute().body!!.string()

    /**
     * Drains every intent started so far. Calling it once before an action throws away older
     * intents, so the next call sees only what that action started.
     */
    private fun started(activity: Activity): List<Intent> = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    private fun Activity.button() = findViewById<Button>(R.id.buttonDw)

    private fun openSheet(activity: MainActivity, id: Long, label: Int) {
        // getBookLocal loads the sheet for id. The wait ends once the view model holds that book
        // and the button shows the given label, for example buy for an unpaid item or download
        // once it is bought.
        activity.getBookLocal(id)
        assertTrue(waitFor { activity.viewModel.book.value?.id == id && activity.button().text == activity.getString(label) })
    }

    /** Taps the sheet's buy button and then [option] in the payment type dialog. */
    private fun pay(activity: MainActivity, option: Int) {
        activity.button().performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(option)!!.performClick()
        idle()
    }

    /** "Play account": the account picker (request 199) answers with [email]. */
    private fun payWithPlay(activity: MainActivity, email: String) {
        pay(activity, R.id.pay_with_play_account)
        // Skips started-for-result requests until the one with request code 199, then answers it
        // as the account picker would.
        val picker = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.requestCode == 199 }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email))
        idle()
    }

    /** What the app's billing client reports as owned. */
    private fun playPurchases(): List<Purchase> {
        var list: List<Purchase> = emptyList()
        // Returns the list the callback has set by the time queryPurchasesAsync returns; a
        // callback that ran later would leave it empty.
        PlayBillingUtils.billingClient!!.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, p -> list = p }
        return list
    }

    private fun rows(list: RecyclerView): List<View> {
        // Measures and lays out the list at 1080 by 1920, so its rows exist as children without
        // the activity being drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun profile(activity: MainActivity): ProfileFragment {
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        // Selects the tab only if it is not already current, then idles so the NavHostFragment's
        // primary fragment is the profile.
        if (nav.selectedItemId != R.id.navigation_profile) nav.selectedItemId = R.id.navigation_profile
        idle()
        return (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as ProfileFragment
    }

    /**
     * Taps the row and returns the last fragment on the parent's child manager as the expected
     * type; the cast throws if a different screen opened.
     */
    private inline fun <reified T : Fragment> opened(parent: Fragment, row: View): T {
        row.performClick()
        idle()
        return parent.childFragmentManager.fragments.last() as T
    }

    /**
     * True only when the sheet has that book loaded and is fully expanded.
     */
    private fun sheetShows(activity: MainActivity, id: Long) = activity.viewModel.book.value?.id == id &&
        BottomSheetBehavior.from(activity.findViewById<View>(R.id.btSheet)).state == BottomSheetBehavior.STATE_EXPANDED

    @Test
    fun uzcardOpensThePaymentPageOrItsWebViewAndTheResumeShowsTheItemBought() {
        File(MyApplication.context.getDownloadPath(), "sabr-va-shukr.db").delete() // another test class may have downloaded it
        signIn("+998901130001")
        val controller = start()
        val activity = controller.get()
        // Media 51 is unpaid for this fresh user, so the sheet shows buy.
        openSheet(activity, 51, R.string.buy)
        // Discards older intents, so the next call sees only those started by the payment.
        started(activity)
        pay(activity, R.id.pay_with_uzcard)
        val page = started(activity).single { it.action == Intent.ACTION_VIEW }.dataString
        // The page address carries the session token and the media id.
        assertEquals("${server.baseUrl()}/newapi/site/payment?sessionID=${CommonPrefModel.token}&id=51", page)
        assertTrue(activity.viewModel.paymentActivated)

        // No browser on the device: the app's own WebView screen loads the page; its toolbar closes it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        pay(activity, R.id.pay_with_uzcard)
        val web = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.requestCode == 1012 }.intent
        assertEquals(PaymentsActivity::class.java.name, web.component!!.className)
        val screen = Robolectric.buildActivity(PaymentsActivity::class.java, web).setup().get()
        assertEquals(page, shadowOf(screen.findViewById<WebView>(R.id.payments_webview)).lastLoadedUrl)
        val toolbar = screen.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(screen.isFinishing)

        // The page takes no payment; once the item is bought elsewhere, the resume refresh shows it.
        server.grantPurchase("+998901130001", 51)
        // pause().resume() triggers the resume refresh, after which the button changes from buy to
        // download.
        controller.pause().resume()
        assertTrue(waitFor { activity.button().text == activity.getString(R.string.download) })
    }

    @Test
    fun playAccountQueriesTheProductAndATestPurchaseIsWrittenBackAcknowledgedAndStored() {
        signIn("+998901130002")
        val activity = start().get()
        openSheet(activity, 60, R.string.buy)
        payWithPlay(activity, "reader2@gmail.com")
        // The store has no such product: nothing launches, nothing is bought.
        assertEquals(listOf("60"), BillingClient.queriedSkusForTest())
        assertTrue(playPurchases().isEmpty())
        assertEquals(activity.getString(R.string.buy), activity.button().text)
        // Room still holds media 60 as not purchased.
        assertEquals(0, runBlocking { dao.getBook(60) }!!.purchased)

        // The test's own purchase: written back, acknowledged, consumed and stored as bought.
        server.registerPlayPurchase("play-token-60", 60)
        BillingClient.purchaseForTest("60", "play-token-60")
        assertTrue(waitFor { runBlocking { dao.getBook(60) }!!.purchased == 1 })
        assertTrue(playPurchases().isEmpty())
        // The order history holds exactly one order, with paysys "m" and the single media 60.
        val order = JsonParser.parseString(orderHistory()).asJsonObject["items"].asJsonArray.single().asJsonObject
        assertEquals("m", order["paysys"].asString)
        assertEquals(60L, order["media"].asJsonArray.single().asJsonObject["media_id"].asLong)
    }

    @Test
    fun aWriteBackThatIsNotTrueNeitherAcknowledgesNorMarksTheItemBought() {
        signIn("+998901130003")
        val activity = start().get()
        openSheet(activity, 11, R.string.buy)
        payWithPlay(activity, "reader3@gmail.com")
        val t = Transliterator.getInstance()

        // A purchase the backend does not know: "error" with its message.
        BillingClient.purchaseForTest("11", "unknown-token")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == t.getText("no such Play purchase") })

        // Owned already (a card payment meanwhile): "false" with its message.
        server.grantPurchase("+998901130003", 11)
        server.registerPlayPurchase("owned-token", 11)
        BillingClient.purchaseForTest("11", "owned-token")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == t.getText("already purchased") })
        // The media the view model is buying keeps purchased at 0, even though the backend now
        // records it as owned.
        assertEquals(0, activity.viewModel.purchasingMedia!!.purchased)
        assertEquals(2, playPurchases().size)
        assertTrue(playPurchases().none { it.isAcknowledged })
    }

    @Test
    fun multiBuyOpensTheBuymediasLinkAndTheResumeRefetchesTheChosenItems() {
        signIn("+998901130004")
        val controller = start()
        val activity = controller.get()
        val home = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as HazratimFragment
        // Opens the all-books screen from the home screen's link; its list holds two media, 50 and
        // 51.
        val books = opened<AllBooksHzFragment>(home, home.binding!!.tvBooksAllHazratim)
        assertTrue(waitFor { books.binding.rvBooks.adapter!!.itemCount == 2 })
        repeat(2) { books.binding.toolbar.menu.performIdentifierAction(R.id.multi, 0) } // multi mode, select all
        started(activity)
        books.binding.buttonDw.performClick()
        // The buy button opens a buymedias link carrying the session and both ids. The ids are
        // sorted before comparing, so their order in the link does not matter.
        val link = Uri.parse(started(activity).single { it.action == Intent.ACTION_VIEW }.dataString)
        assertEquals("/newapi/order/buymedias", link.path)
        assertEquals(CommonPrefModel.token, link.getQueryParameter("sessionID"))
        assertEquals(listOf("50", "51"), link.getQueryParameter("ids")!!.split(",").sorted())
        assertTrue(activity.viewModel.paymentActivatedList)

        server.grantPurchase("+998901130004", 50)
        server.grantPurchase("+998901130004", 51)
        controller.pause().resume()
        // After both grants, the resume refetches the chosen items and Room marks both as bought.
        assertTrue(waitFor { runBlocking { dao.getBook(50)!!.purchased == 1 && dao.getBook(51)!!.purchased == 1 } })
    }

    @Test
    fun paymentsHistoryListsTheOrdersAndATapOpensTheBoughtMedia() {
        signIn("+998901130005")
        // Granting before start gives the history exactly one order, for media 51.
        server.grantPurchase("+998901130005", 51)
        val activity = start().get()
        val profile = profile(activity)
        val payments = opened<PaymentsFragment>(profile, profile.binding.payments)
        assertTrue(waitFor { payments.binding.myPaymentsList.adapter!!.itemCount == 1 })
        // The granted order is listed as a Visa card payment.
        val row = rows(payments.binding.myPaymentsList).single()
        assertEquals("Visa card", row.findViewById<TextView>(R.id.pay_type).text.toString())
        row.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val orderId = JsonParser.parseString(orderHistory()).asJsonObject["items"].asJsonArray.single().asJsonObject["order_id"].asLong
        assertEquals("ID $orderId", dialog.findViewById<TextView>(R.id.payId).text.toString())
        // Tapping the order opens a dialog with its id and media. Tapping the media row closes the
        // dialog and opens the book sheet, expanded on 51.
        rows(dialog.findViewById(R.id.dialog_recycler)).single().performClick()
        assertTrue(waitFor { sheetShows(activity, 51) })
        assertTrue(!dialog.isShowing)

        // Signed out: page 6 shows the login prompt, and Profile hides the row.
        CommonPrefModel.token = ""
        val out = start(Intent(MyApplication.context, MainActivity::class.java).putExtra("page", 6)).get()
        val prompt = out.supportFragmentManager.findFragmentById(R.id.mainFragment) as PaymentsFragment
        assertEquals(out.getString(R.string.do_login_toshow_payments), prompt.binding.emptyView.text.toString())
        assertEquals(View.GONE, profile(out).binding.payments.visibility)
    }

    @Test
    fun playStorePurchasesListShowsWhatTheBillingStandInReports() {
        val activity = start().get()
        // Each call adds a new list fragment, which reads the purchases current at that moment.
        fun list(): PlayStorePaymentsFragment = PlayStorePaymentsFragment().also {
            activity.supportFragmentManager.beginTransaction().add(R.id.mainFragment, it).commitNow()
        }
        val empty = list()
        assertEquals(0, empty.binding.myPaymentsList.adapter!!.itemCount)
        assertEquals(View.GONE, empty.binding.paymentsProgress.visibility)

        // One purchase of product 70, made without a token.
        BillingClient.purchaseForTest("70")
        val row = rows(list().binding.myPaymentsList).single()
        assertEquals("70", row.findViewById<TextView>(R.id.pay_order).text.toString())
        assertEquals("Play Market", row.findViewById<TextView>(R.id.pay_type).text.toString())
        // The row shows the product id as the order, Play Market as the type and "--" as the
        // price.
        assertEquals("--", row.findViewById<TextView>(R.id.pay_price).text.toString())
    }

    /**
     * Each call opens the promo screen from the profile anew.
     */
    private fun promo(activity: MainActivity): PromokodFragment = profile(activity).let { opened(it, it.binding.promokod) }

    private fun activate(promo: PromokodFragment, code: String): ShadowAlertDialog {
        // Remembers the dialog shown before, so the wait ends only on a new dialog that is
        // showing.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        promo.binding!!.etPromoNumber.setText(code)
        promo.binding!!.btPromo.performClick()
        assertTrue(waitFor { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it != before && it.isShowing } })
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun promoCodeGrantsItsItemsAndTheCatalogueResyncs() {
        signIn("+998901130006")
        val activity = start().get()
        val promo = promo(activity)
        // The field formats the 16 digits into four groups joined by " - ".
        val dialog = activate(promo, "1111222233334444")
        assertEquals("1111 - 2222 - 3333 - 4444", promo.binding!!.etPromoNumber.text.toString())
        // The granted items are listed by title, each followed by a newline, after the gived
        // prefix.
        assertEquals(activity.getString(R.string.gived) + "Sabr va shukr\nОта-она ҳаққи\n", dialog.message.toString())
        // The code grants media 51 and 70, which the resync then marks as bought in Room.
        assertTrue(waitFor { runBlocking { dao.getBook(51)!!.purchased == 1 && dao.getBook(70)!!.purchased == 1 } })

        // Signed out: the button opens the login screen.
        CommonPrefModel.token = ""
        // A new promo screen reads the cleared token and shows the log-in label instead.
        val signedOut = promo(activity)
        assertEquals(activity.getString(R.string.log_in), signedOut.binding!!.btPromo.text.toString())
        started(activity)
        signedOut.binding!!.btPromo.performClick()
        assertEquals(LoginActivity::class.java.name, started(activity).single().component!!.className)
    }

    @Test
    fun anUnknownOrUsedPromoCodeShowsTheErrorTexts() {
        signIn("+998901130007")
        val activity = start().get()
        val promo = promo(activity)
        // An unknown code shows the backend's error text as it was sent.
        assertEquals("xato", activate(promo, "9999000099990000").message.toString())
        // The first activation of this code succeeds; the second shows the you-have-it-before
        // text.
        activate(promo, "5555666677778888")
        assertEquals(activity.getString(R.string.you_have_it_before), activate(promo, "5555666677778888").message.toString())
    }
}
