/*
 * Robolectric tests for the shop tab and its four "all" screens: rows filled from Room after the
 * catalogue syncs from the stub backend, select-all totals, purchase links, price sorting, search
 * and the refetch after a payment. Each test starts signed out with an empty token and destroys
 * the database afterwards. shop() launches MainActivity, waits until Room holds 12 media and 12
 * content rows, clicks the shop tab and returns the controller, the activity and the ShopFragment.
 * open() clicks a button in that fragment and returns the screen it pushed. The RecyclerView
 * helpers measure and lay out lists themselves so their rows can be inspected.
 */
package uz.hilal.ebook

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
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
import org.robolectric.shadows.ShadowDialog
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.ui.search.SearchFragment
import uz.hilal.ebook.ui.shop.ShopFragment
import uz.hilal.ebook.ui.shop.showAllAudios.ShowAllAudiosFragment
import uz.hilal.ebook.ui.shop.showAllBooks.ShowAllBooksFragment
import uz.hilal.ebook.utils.Transliterator
import uz.hilal.ebook.utils.TransliteratorHelper

@RunWith(RobolectricTestRunner::class)
class ShopTabTest {
    /**
     * A getter, so the DAO comes from whichever database instance is current after an earlier test
     * destroyed the last one.
     */
    private val dao get() = BookDatabase.getInstance().bookDao()

    @Before
    fun backend() {
        StubBackend.start()
        // An empty token means signed out; a test signs in by setting a token or calling signIn.
        CommonPrefModel.token = ""
    }

    @After
    fun close() = BookDatabase.destroyDataBase()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Measured and laid out at exactly 1080 by 1920; without a size the list creates no child
     * views, and holder lookups return null.
     */
    private fun rv(root: View, id: Int) = root.findViewById<RecyclerView>(id).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 1920)
    }

    /** The list of an "all" screen (fragment_all_hadis_audio names it rvBooks). */
    private fun list(root: View): RecyclerView = root.findViewById(R.id.rv_books) ?: root.findViewById(R.id.rvBooks)

    /**
     * The !! fails if the row at pos is not laid out inside the 1920-pixel height.
     */
    private fun rowTitle(root: View, pos: Int) =
        rv(root, R.id.rv_books).findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<TextView>(R.id.tvBookTitle).text.toString()

    /** The activities started so far, drained; the last one that is not the start's permission request. */
    private fun lastStarted(activity: Activity): Intent? = generateSequence { shadowOf(activity).nextStartedActivity }
        .lastOrNull { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

    /** The adapter position of the carousel child nearest the list's centre (the one its labels show). */
    private fun centred(root: View, id: Int): Int {
        // idle() after layout lets any snap or scroll posted by the layout settle before the
        // centres are measured.
        val list = rv(root, id)
        idle()
        // Each child's horizontal centre is compared with the list's centre: with a width of 1080
        // the centre is 540, so a child spanning 300 to 780 has distance 0 and wins.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .minByOrNull { Math.abs((it.left + it.right) / 2 - list.width / 2) }!!.let { list.getChildAdapterPosition(it) }
    }

    private fun signIn(username: String, vararg owned: Long) = StubBackend.signIn(username, *owned)

    /** The start with the catalogue synced (Room quiet afterwards), then the shop tab clicked. */
    private fun shop(): Triple<ActivityController<MainActivity>, MainActivity, ShopFragment> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Waiting for the full catalogue first keeps later row counts from changing mid-test.
        assertTrue(waitFor { dao.getCountMedia() == 12 && dao.getCountContent() == 12 })
        activity.findViewById<View>(R.id.navigation_shop).performClick()
        idle()
        // The NavHostFragment's primary navigation fragment is the current destination; the cast
        // fails if the tab click did not reach ShopFragment.
        val shop = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as ShopFragment
        return Triple(controller, activity, shop)
    }

    private fun open(shop: ShopFragment, button: Int): Fragment {
        shop.requireView().findViewById<View>(button).performClick()
        idle()
        // The screen that was just pushed is the newest fragment in the shop's child manager.
        return shop.childFragmentManager.fragments.last()
    }

    @Test
    fun shopRowsComeFromRoomAndATapOpensTheSheet() {
        val (_, activity, shop) = shop()
        val root = shop.requireView()
        // Signed out: not-bought books (the free one and none else are owned) and audiobooks; the hadis rows by type.
        assertTrue(waitFor { root.findViewById<RecyclerView>(R.id.rv_books).adapter!!.itemCount == 8 })
        assertTrue(waitFor { root.findViewById<RecyclerView>(R.id.rvAudios).adapter!!.itemCount == 2 })
        assertTrue(waitFor { root.findViewById<RecyclerView>(R.id.rvHadis).adapter!!.itemCount == 3 })
        assertTrue(waitFor { root.findViewById<RecyclerView>(R.id.rvHadisAudios).adapter!!.itemCount == 2 })
        // The hadis labels show the centred item of the code's fixed id order: books 9, 10, 11; audio 215, 100.
        val book = listOf("Ҳадис ва ҳаёт. 1-жуз. Иймон", "Ҳадис ва ҳаёт. 2-жуз. Илм", "Ҳадис ва ҳаёт. 3-жуз. Таҳорат")[centred(root, R.id.rvHadis)]
        // The expected title is run through the same transliteration as the label before the two
        // are compared.
        assertEquals(TransliteratorHelper.getText(book), root.findViewById<TextView>(R.id.hadisBookName).text.toString())
        // The price label begins with the number and a space, for example "10000 " followed by the
        // currency.
        val price = listOf("10000", "0")[centred(root, R.id.rvHadisAudios)]
        assertTrue(root.findViewById<TextView>(R.id.hadisAudioBookPrice).text.startsWith("$price "))

        // A tap on the first laid-out book row must expand the activity's bottom sheet.
        rv(root, R.id.rv_books).getChildAt(0).performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(activity.findViewById<View>(R.id.btSheet)).state)

        root.findViewById<View>(R.id.ic_search).performClick()
        idle()
        // The search icon pushes SearchFragment onto the shop's child manager.
        assertTrue(shop.childFragmentManager.fragments.last() is SearchFragment)
    }

    @Test
    fun eachAllListSelectsAllWithItsTotalAndBuysByLink() {
        val (_, activity, shop) = shop()
        // button, rows, total of the selectable rows (not owned, not campaign), their count
        for ((button, rows, total, ids) in listOf(
            listOf(R.id.tv_category_books_all, 8, 100000, 7),
            listOf(R.id.tv_category_audios_all, 2, 30000, 2),
            listOf(R.id.tv_category_hadis_all, 3, 12000, 1),
            listOf(R.id.tv_category_hadisAudio_all, 2, 10000, 1))) {
            // Cleared on each pass, because the previous pass set the token to "session-2".
            CommonPrefModel.token = ""
            val screen = open(shop, button)
            val root = screen.requireView()
            // The screen's name is the failure message, so a failing pass shows which screen it
            // was.
            assertTrue(screen.toString(), waitFor { list(root).adapter!!.itemCount == rows })
            val menu = root.findViewById<Toolbar>(R.id.toolbar).menu
            // Performed twice, after which every selectable row must be chosen; the price text
            // then has to match the table's total.
            menu.performIdentifierAction(R.id.multi, 0)
            menu.performIdentifierAction(R.id.multi, 0)
            idle()
            // The expected text is the total, a space, then the currency string resource.
            assertEquals("$total " + activity.getString(R.string.soom), root.findViewById<TextView>(R.id.tvPrice).text.toString())

            // Drains earlier starts, including launch-time ones, so the next call only sees what
            // the buy button starts.
            lastStarted(activity)
            root.findViewById<View>(R.id.buttonDw).performClick()
            // Signed out, buying opens LoginActivity instead of a payment link.
            assertEquals(LoginActivity::class.java.name, lastStarted(activity)!!.component!!.className)
            CommonPrefModel.token = "session-2"
            root.findViewById<View>(R.id.buttonDw).performClick()
            // Signed in, the button opens a link to the buymedias order with the token as
            // sessionID and the chosen ids, comma-separated.
            val link = lastStarted(activity)!!
            assertEquals(Intent.ACTION_VIEW, link.action)
            assertTrue(link.dataString!!, link.dataString!!.startsWith(StubBackend.server.baseUrl() + "/newapi/order/buymedias?sessionID=session-2&ids="))
            assertEquals(ids, link.data!!.getQueryParameter("ids")!!.split(",").size)
            // The view model's payment list must hold the same ids as the link.
            assertEquals(ids, activity.viewModel.paymentList.size)

            // Popped so the next pass opens its screen from the shop itself.
            screen.parentFragmentManager.popBackStack()
            idle()
        }
    }

    @Test
    fun allBooksAndAllAudiosSortByPriceAndSearchTheirType() {
        val (_, activity, shop) = shop()
        val books = open(shop, R.id.tv_category_books_all) as ShowAllBooksFragment
        val root = books.requireView()
        assertTrue(waitFor { root.findViewById<RecyclerView>(R.id.rv_books).adapter!!.itemCount == 8 })
        val menu = root.findViewById<Toolbar>(R.id.toolbar).menu
        // The dearest title, transliterated the same way the rows show it.
        val top = Transliterator.getInstance().getText("Ҳаёт йўли") // 25000, the dearest
        menu.performIdentifierAction(R.id.saralash, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.byPrice).performClick()
        idle()
        // The first price sort puts the dearest book at position 0.
        assertEquals(top, rowTitle(root, 0))
        menu.performIdentifierAction(R.id.saralash, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.byPrice).performClick()
        idle()
        assertNotEquals(top, rowTitle(root, 0))
        // A second price sort reverses the order, so the dearest book is last of the 8, at
        // position 7.
        assertEquals(top, rowTitle(root, 7))

        // Search from all books lists the bought books (SearchTypes.BOOK): signed out, the free one.
        menu.performIdentifierAction(R.id.search, 0)
        idle()
        val search = books.childFragmentManager.fragments.last() as SearchFragment
        assertTrue(waitFor { search.binding.rvBooks.adapter!!.itemCount == 1 })
        // Pops the search screen and then the all-books screen, leaving the shop for the audiobook
        // half.
        books.childFragmentManager.popBackStack()
        books.parentFragmentManager.popBackStack()
        idle()

        // Search from all audiobooks (type 3) lists the not-bought audiobooks.
        val audios = open(shop, R.id.tv_category_audios_all) as ShowAllAudiosFragment
        audios.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.search, 0)
        idle()
        val audioSearch = audios.childFragmentManager.fragments.last() as SearchFragment
        assertTrue(waitFor { audioSearch.binding.rvBooks.adapter!!.itemCount == 2 })
    }

    @Test
    fun aBoughtSelectionIsFetchedAgainOnResumeAndLeavesTheList() {
        // Signs in with no owned ids before launch, so buying goes straight to the payment link.
        signIn("+998901130001")
        val (controller, activity, shop) = shop()
        val audios = open(shop, R.id.tv_category_audios_all)
        val root = audios.requireView()
        assertTrue(waitFor { root.findViewById<RecyclerView>(R.id.rv_books).adapter!!.itemCount == 2 })
        val menu = root.findViewById<Toolbar>(R.id.toolbar).menu
        menu.performIdentifierAction(R.id.multi, 0)
        menu.performIdentifierAction(R.id.multi, 0)
        root.findViewById<View>(R.id.buttonDw).performClick()
        // The link carries the ids of both selected audiobooks.
        assertTrue(lastStarted(activity)!!.dataString!!.contains("&ids="))

        // The web page takes the payment; back in the app the two ids are fetched again and stored as bought.
        StubBackend.server.grantPurchase("+998901130001", 215)
        StubBackend.server.grantPurchase("+998901130001", 70)
        // Pausing and resuming must trigger the refetch; once both ids come back as bought, the
        // screen listing only not-bought audiobooks becomes empty.
        controller.pause().resume()
        assertTrue(waitFor { root.findViewById<RecyclerView>(R.id.rv_books).adapter!!.itemCount == 0 })
    }
}
