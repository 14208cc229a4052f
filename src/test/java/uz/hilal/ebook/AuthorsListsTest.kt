/*
 * Covers the catalogue screens reached from MainActivity: the authors list, an author's page, the
 * discounted list, and HomeFragment's rows, banner, app links, pull to refresh and offline
 * behaviour. Each test starts MainActivity, optionally with a page or author_id extra, and waits
 * for the 12-item sync. Screens are found as the last fragment of the wanted type in a fragment
 * manager. A purchase goes out as a view link built from the session token and the chosen ids;
 * StubBackend grants it, and the app fetches it again on resume. Setup and teardown clear the
 * token and destroy both databases, so no login or stored author carries over between tests.
 */
package uz.hilal.ebook

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uz.hilal.ebook.extensions.addToMainFragment
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.room.HazratimDatabase
import uz.hilal.ebook.ui.DiscountedFragment
import uz.hilal.ebook.ui.DynamicListFragment
import uz.hilal.ebook.ui.home.AuthorsFragment
import uz.hilal.ebook.ui.home.AuthorsShowBookFragment
import uz.hilal.ebook.ui.home.HomeFragment
import uz.hilal.ebook.ui.profile.ProfileFragment
import uz.hilal.ebook.utils.Transliterator

@RunWith(RobolectricTestRunner::class)
class AuthorsListsTest {

    private val server get() = StubBackend.server
    private val dao get() = BookDatabase.getInstance().bookDao()

    @Before
    fun backend() {
        StubBackend.start()
        CommonPrefModel.token = ""
    }

    @After
    fun close() {
        CommonPrefModel.token = ""
        BookDatabase.destroyDataBase()
        HazratimDatabase.destroyDataBase()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Measures and lays out the list at a fixed 1080×1920 so it has laid-out children to read;
     * titles and getChildAt depend on this.
     */
    private fun rv(view: View?, id: Int): RecyclerView = view!!.findViewById<RecyclerView>(id).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 1920)
    }

    /**
     * Returns null while the view, list or adapter is missing, so comparing it with a number stays
     * false until the list is ready.
     */
    private fun count(view: View?, id: Int) = view?.findViewById<RecyclerView>(id)?.adapter?.itemCount

    /**
     * Reads only the rows currently laid out, in screen order, so every compared row must fit in
     * the 1920-pixel height.
     */
    private fun titles(view: View?, id: Int) = rv(view, id).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvBookTitle).text.toString() }
    }

    private fun tr(text: String) = Transliterator.getInstance().getText(text)

    /** The start (with the intent's extras, if any) with the catalogue synced. */
    private fun start(intent: Intent? = null): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Twelve media in the database mark the catalogue sync as done.
        assertTrue(waitFor { dao.getCountMedia() == 12 })
        return controller
    }

    /**
     * Idles first so pending fragment transactions commit. last() takes the latest of that type in
     * the manager's list and throws when there is none.
     */
    private inline fun <reified T : Fragment> top(fm: FragmentManager): T {
        idle()
        return fm.fragments.filterIsInstance<T>().last()
    }

    private fun signIn(username: String, vararg owned: Long) = StubBackend.signIn(username, *owned)

    /** The next started activity that matches, skipping others (the start's permission request). */
    private fun started(activity: Activity, match: (Intent) -> Boolean): Intent? =
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull(match)

    /** Whether a feed's answer has come (its lateinit field is set). */
    private fun answered(field: () -> Any) = try { field(); true } catch (e: UninitializedPropertyAccessException) { false }

    /**
     * performIdentifierAction runs the toolbar item as if tapped, and idling lets the work it
     * posts run.
     */
    private fun menu(view: View?, item: Int) {
        view!!.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(item, 0)
        idle()
    }

    /** Opens the screen's sort sheet and taps one of its rows. */
    private fun sortBy(view: View?, row: Int) {
        menu(view, R.id.saralash)
        ShadowDialog.getLatestDialog().findViewById<View>(row).performClick()
    }

    /**
     * Returns the sheet's title only while the bottom sheet is expanded and null otherwise, so a
     * wait on a title needs the sheet both opened and filled.
     */
    private fun sheetTitle(activity: Activity): String? =
        if (BottomSheetBehavior.from(activity.findViewById<View>(R.id.btSheet)).state == BottomSheetBehavior.STATE_EXPANDED)
            activity.findViewById<TextView>(R.id.tvBookTit).text.toString() else null

    /**
     * Counts rows of the authors table with raw SQL, apart from the dao.
     */
    private fun storedAuthors() = BookDatabase.getInstance().openHelper.readableDatabase
        .query("select count(*) from authors").use { it.moveToFirst(); it.getInt(0) }

    /**
     * Expected book count for each author id, used whichever author a tap opens; for example,
     * author 1 has 5, as the author_id 1 page shows.
     */
    private val booksOfAuthor = mapOf(1 to 5, 2 to 3, 3 to 4)

    @Test
    fun authorsListFromProfileAndPage5IsFilledFromTheServerAndATapOpensTheBooks() {
        val activity = start().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        idle()
        val profile = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as ProfileFragment
        // No authors are stored before the list opens, so the 3 afterwards show that the server's
        // answer was saved.
        assertEquals(0, storedAuthors())
        profile.binding.authorsProfile.performClick()
        val authors = top<AuthorsFragment>(profile.childFragmentManager)
        assertTrue(waitFor { count(authors.view, R.id.rvBooks) == 3 && storedAuthors() == 3 })
        assertEquals(View.GONE, profile.binding.collapsing.visibility)

        rv(authors.view, R.id.rvBooks).getChildAt(0).performClick()
        val books = top<AuthorsShowBookFragment>(profile.childFragmentManager)
        assertTrue(waitFor { count(books.view, R.id.rvBooks) == booksOfAuthor[books.author_id] })

        // The page extra 5 opens the authors list directly in the mainFragment container, which is
        // checked through its parent view's id.
        val paged = start(Intent().putExtra("page", 5)).get()
        val fromPage = top<AuthorsFragment>(paged.supportFragmentManager)
        assertEquals(R.id.mainFragment, (fromPage.requireView().parent as View).id)
        assertTrue(waitFor { count(fromPage.view, R.id.rvBooks) == 3 })
    }

    @Test
    fun authorPageListsSortsSelectsTheTotalAndBuys() {
        val controller = start(Intent().putExtra("author_id", 1))
        val activity = controller.get()
        val page = top<AuthorsShowBookFragment>(activity.supportFragmentManager)
        // With the author_id extra the page is shown as a dialog fragment.
        assertTrue(page.showsDialog)
        assertTrue(waitFor { count(page.view, R.id.rvBooks) == 5 })
        assertEquals("Абдураҳмон Каримов", page.requireView().findViewById<Toolbar>(R.id.toolbar).title)

        // The first byName pick sorts the titles in descending order, and picking it again
        // reverses them.
        sortBy(page.view, R.id.byName)
        val shown = titles(page.view, R.id.rvBooks)
        assertEquals(5, shown.size)
        assertEquals(shown.sortedDescending(), shown)
        sortBy(page.view, R.id.byName)
        assertEquals(shown.reversed(), titles(page.view, R.id.rvBooks))

        // Select all: the free ones (9, 100) and the campaign one (10) are left out.
        menu(page.view, R.id.multi)
        menu(page.view, R.id.multi)
        val price = page.requireView().findViewById<TextView>(R.id.tvPrice)
        assertEquals("22000 " + activity.getString(R.string.soom), price.text.toString())
        // With no token the buy tap opens LoginActivity; after signIn the same tap opens a view
        // link.
        page.requireView().findViewById<View>(R.id.buttonDw).performClick()
        assertTrue(started(activity) { it.component?.className == LoginActivity::class.java.name } != null)

        signIn("authors-buyer@example.com")
        page.requireView().findViewById<View>(R.id.buttonDw).performClick()
        val link = started(activity) { it.action == Intent.ACTION_VIEW }!!
        // The ids are cut from the link between "&ids=" and the next "&". They must be 11 and 215
        // in any order, and paymentList must hold the same ids.
        val ids = link.dataString!!.substringAfter("&ids=").substringBefore("&")
        assertEquals(server.baseUrl() + "/newapi/order/buymedias?sessionID=${CommonPrefModel.token}&ids=$ids&format=html", link.dataString)
        assertEquals(setOf(11, 215), ids.split(",").map { it.toInt() }.toSet())
        assertEquals(setOf(11, 215), activity.viewModel.paymentList.toSet())

        // Paid on the web page; back in the app the chosen items are fetched as bought.
        server.grantPurchase("authors-buyer@example.com", 11)
        server.grantPurchase("authors-buyer@example.com", 215)
        // Pausing and resuming stands in for coming back from the web page; after that both chosen
        // books must read purchased == 1.
        controller.pause().resume()
        assertTrue(waitFor { runBlocking { dao.getBook(11)?.purchased == 1 && dao.getBook(215)?.purchased == 1 } })
    }

    @Test
    fun discountedListFromPage7LeavesOutBoughtItemsSortsAndBuys() {
        // The user owns 50, so the discounted list shows 1 item here, against 2 in
        // discountedListSortsByPrice with no login.
        signIn("authors-discount@example.com", 50)
        val activity = start(Intent().putExtra("page", 7)).get()
        val disc = top<DiscountedFragment>(activity.supportFragmentManager)
        assertTrue(waitFor { disc.binding.rvBooks.adapter?.itemCount == 1 })
        assertEquals(listOf(tr("Ота-она ҳаққи")), titles(disc.view, R.id.rv_books))

        // Nothing chosen: the buy button does nothing.
        menu(disc.view, R.id.multi)
        disc.binding.buttonDw.performClick()
        assertNull(started(activity) { it.action == Intent.ACTION_VIEW || it.component?.className == LoginActivity::class.java.name })
        // The second multi tap chooses the one item, so the total is its 20000. After the buy, the
        // total drops to 0.
        menu(disc.view, R.id.multi)
        assertEquals("20000 " + activity.getString(R.string.soom), disc.binding.tvPrice.text.toString())
        disc.binding.buttonDw.performClick()
        val link = started(activity) { it.action == Intent.ACTION_VIEW }!!
        assertTrue(link.dataString!!, link.dataString!!.endsWith("/newapi/order/buymedias?sessionID=${CommonPrefModel.token}&ids=70&format=html"))
        assertEquals(listOf(70), activity.viewModel.paymentList)
        assertEquals("0 " + activity.getString(R.string.soom), disc.binding.tvPrice.text.toString())
    }

    @Test
    fun discountedListSortsByPrice() {
        val activity = start(Intent().putExtra("page", 7)).get()
        val disc = top<DiscountedFragment>(activity.supportFragmentManager)
        assertTrue(waitFor { disc.binding.rvBooks.adapter?.itemCount == 2 })
        // byPrice flips direction: the first pick puts Ҳаёт йўли first, the second reverses it.
        sortBy(disc.view, R.id.byPrice)
        assertEquals(listOf(tr("Ҳаёт йўли"), tr("Ота-она ҳаққи")), titles(disc.view, R.id.rv_books))
        sortBy(disc.view, R.id.byPrice)
        assertEquals(listOf(tr("Ота-она ҳаққи"), tr("Ҳаёт йўли")), titles(disc.view, R.id.rv_books))
    }

    /** HomeFragment shown the way the code adds screens, with its rows loaded. */
    private fun home(activity: MainActivity): HomeFragment {
        val home = HomeFragment()
        activity.supportFragmentManager.addToMainFragment(home)
        idle()
        // Waits for all three rows to load: 2 discounted, 3 authors and 2 free.
        assertTrue(waitFor {
            home.binding.rvDiscBooks.adapter?.itemCount == 2 && home.binding.rvAuthorsBooks.adapter?.itemCount == 3 &&
                home.binding.rvFreeBooks.adapter?.itemCount == 2
        })
        // The banner opens its book's sheet.
        assertTrue(waitFor { sheetTitle(activity) == tr("Ҳаёт йўли") })
        return home
    }

    @Test
    fun homeRowsBannerAndOurAppsShowAndPullToRefreshReloadsThem() {
        val activity = start().get()
        val home = home(activity)
        // Three apps are listed; the first opens a view link to its store page.
        assertEquals(3, home.binding.rvOurApps.adapter!!.itemCount)
        rv(home.view, R.id.rv_ourApps).getChildAt(0).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=uz.hilolnashr.oltin_silsila",
            started(activity) { it.action == Intent.ACTION_VIEW }!!.dataString)
        rv(home.view, R.id.rv_freeBooks).getChildAt(1).performClick()
        // The expected title comes from the fragment's own free-book data, transliterated, so it
        // follows the order the row shows.
        val tapped = tr(home.allFreeBooksList[1].title!!)
        assertTrue(waitFor { sheetTitle(activity) == tapped })
        rv(home.view, R.id.rv_authors_books).getChildAt(1).performClick()
        val author = top<AuthorsShowBookFragment>(home.childFragmentManager)
        assertTrue(waitFor { count(author.view, R.id.rvBooks) == booksOfAuthor[author.author_id] })
        // Opening a child screen hides the home's collapsing header; popping brings it back, as
        // the next test checks.
        assertEquals(View.GONE, home.binding.collapsing.visibility)
        home.childFragmentManager.popBackStackImmediate()
        idle()

        // Pull to refresh: page 1 of each row again, in place of what was shown.
        val srl = home.binding.srlHome
        // SwipeRefreshLayout offers no public way to fire its listener, so mListener is read by
        // reflection and called directly, after setting isRefreshing as a pull would.
        srl.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Done means refreshing was switched off and both lateinit responses are set. The counts
        // equal the first load's, so the refresh replaced the rows rather than adding to them.
        assertTrue(waitFor { !srl.isRefreshing && answered { home.responseBodyDiscounted } && answered { home.responseBodyFreeBooks } })
        assertEquals(2, home.binding.rvDiscBooks.adapter!!.itemCount)
        assertEquals(3, home.binding.rvAuthorsBooks.adapter!!.itemCount)
        assertEquals(2, home.binding.rvFreeBooks.adapter!!.itemCount)
    }

    @Test
    fun homeAllLinksOpenDiscountedAuthorsAndTheFreeList() {
        val activity = start().get()
        val home = home(activity)
        home.binding.tvCategoryDiscAll.performClick()
        val disc = top<DiscountedFragment>(home.childFragmentManager)
        assertTrue(waitFor { disc.binding.rvBooks.adapter?.itemCount == 2 })
        assertEquals(View.GONE, home.binding.collapsing.visibility)
        home.childFragmentManager.popBackStackImmediate()
        idle()
        assertEquals(View.VISIBLE, home.binding.collapsing.visibility)

        home.binding.tvCategoryAuthorsAll.performClick()
        val authors = top<AuthorsFragment>(home.childFragmentManager)
        assertTrue(waitFor { count(authors.view, R.id.rvBooks) == 3 })
        rv(authors.view, R.id.rvBooks).getChildAt(2).performClick()
        val books = top<AuthorsShowBookFragment>(home.childFragmentManager)
        assertTrue(waitFor { count(books.view, R.id.rvBooks) == booksOfAuthor[books.author_id] })
        home.childFragmentManager.popBackStackImmediate()
        // Two pops: first the author's book page, then the authors list.
        home.childFragmentManager.popBackStackImmediate()
        idle()

        home.binding.tvCategoryFreeBooksAll.performClick()
        val free = top<DynamicListFragment>(home.childFragmentManager)
        assertTrue(waitFor { count(free.view, R.id.rv_books) == 2 })
        assertEquals(View.GONE, home.binding.collapsing.visibility)
        // The expected sheet title is the first row's shown text, read before the tap.
        val first = titles(free.view, R.id.rv_books)[0]
        rv(free.view, R.id.rv_books).getChildAt(0).performClick()
        assertTrue(waitFor { sheetTitle(activity) == first })
    }

    @Test
    fun offlineHomeRefreshStopsAndTheAuthorsListKeepsTheStoredAuthors() {
        val activity = start().get()
        val home = home(activity)
        // A null active network makes the app see no connection.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val srl = home.binding.srlHome
        srl.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Offline the refresh stops at once, shows the no_internet_again dialog and keeps the 2
        // discounted rows already shown.
        assertTrue(!srl.isRefreshing)
        assertEquals(activity.getString(R.string.no_internet_again),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertEquals(2, home.binding.rvDiscBooks.adapter!!.itemCount)

        home.binding.tvCategoryAuthorsAll.performClick()
        val authors = top<AuthorsFragment>(home.childFragmentManager)
        // Opening the authors list offline shows the no_internet toast, yet 3 authors are still
        // listed.
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        assertTrue(waitFor { count(authors.view, R.id.rvBooks) == 3 })
    }
}
