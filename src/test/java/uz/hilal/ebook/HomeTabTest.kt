/*
 * Exercises the home tab (HazratimFragment) of MainActivity under Robolectric against the
 * StubBackend. The token is cleared before each test, so the user starts logged out. start()
 * builds the activity, waits until the synced catalogue holds twelve media rows, and takes the
 * current fragment from the NavHostFragment. child() then idles the looper and returns the newest
 * fragment of a given type from a parent's child manager. rv() forces a measure and layout so
 * RecyclerView rows exist to click. Both Room databases are destroyed after each test.
 */
package uz.hilal.ebook

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CItem
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.room.HazratimDatabase
import uz.hilal.ebook.ui.hazratim.about_hazratim.AboutContentHzFragment
import uz.hilal.ebook.ui.hazratim.about_hazratim.AboutHazratimFragment
import uz.hilal.ebook.ui.hazratim.all_audios_hazratim.AllAudiosHzFragment
import uz.hilal.ebook.ui.hazratim.all_books_hazratim.AllBooksHzFragment
import uz.hilal.ebook.ui.hazratim.hazratim_main.HazratimFragment
import uz.hilal.ebook.ui.search.SearchFragment
import uz.hilal.ebook.ui.shop.ReadingSystemFragment
import uz.hilal.ebook.utils.Transliterator

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    @Before
    fun backend() {
        StubBackend.start()
        CommonPrefModel.token = ""
    }

    @After
    fun close() {
        BookDatabase.destroyDataBase()
        HazratimDatabase.destroyDataBase()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A RecyclerView creates no child views until it is measured and laid out, so rows would be
     * missing without this step. The exact 1080×1920 size fixes how many rows are bound.
     */
    private fun rv(view: View?, id: Int) = view!!.findViewById<RecyclerView>(id).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 1920)
    }

    /** The start with the catalogue synced; returns the activity and its home tab. */
    private fun start(): Pair<MainActivity, HazratimFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val dao = BookDatabase.getInstance().bookDao()
        assertTrue(waitFor { dao.getCountMedia() == 12 })
        val home = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as HazratimFragment
        return activity to home
    }

    private inline fun <reified T : Fragment> child(parent: Fragment): T {
        idle()
        // last() picks the most recently added fragment of type T. It throws if none was added, so
        // the test fails at the navigation step.
        return parent.childFragmentManager.fragments.filterIsInstance<T>().last()
    }

    @Test
    fun homeRowsShowTheAuthorsBooksAndATapOpensTheSheet() {
        val (activity, home) = start()
        // The home rows fill from synced data, so both counts are polled: two books and one audio.
        assertTrue(waitFor { home.binding!!.rvBooksHazratim.adapter!!.itemCount == 2 })
        assertTrue(waitFor { home.binding!!.rvAudiosHazratim.adapter!!.itemCount == 1 })
        // Tapping the first book row must expand the bottom sheet. The title is compared after
        // Transliterator.getText, because the sheet shows the converted form.
        rv(home.view, R.id.rv_books_hazratim).getChildAt(0).performClick()
        idle()
        val sheet = BottomSheetBehavior.from(activity.findViewById<View>(R.id.btSheet))
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        val title = activity.findViewById<TextView>(R.id.tvBookTit).text.toString()
        assertTrue(title, listOf("Ҳаёт йўли", "Sabr va shukr").map { Transliterator.getInstance().getText(it) }.contains(title))
    }

    @Test
    fun bannerOpensTheAboutArticlesFromTheAsset() {
        val (_, home) = start()
        // The banner opens the about list, which must fill with three articles.
        home.binding!!.firstBanner.performClick()
        val about = child<AboutHazratimFragment>(home)
        assertTrue(waitFor { about.binding!!.rvBooks.adapter?.itemCount == 3 })
        val row = rv(about.view, R.id.rvBooks).getChildAt(0)
        val title = row.findViewById<TextView>(R.id.text).text.toString()
        row.performClick()
        val article = child<AboutContentHzFragment>(about)
        assertEquals(title, article.binding!!.toolbar.title.toString())
        val texts = mapOf("Ҳаёт йўли" to "Бу мақола муаллифнинг ҳаёт йўли ҳақида қисқача ҳикоя қилади.",
            "Илмий мерос" to "Муаллиф ёзган китоблар ва уларнинг мавзулари ҳақида қисқача маълумот.",
            "Ўқиш тартиби ҳақида" to "Китобларни қайси тартибда ўқиш тавсия этилиши ҳақида изоҳ.")
        // The expected text is found by matching each transliterated key to the shown title, so
        // the test does not depend on which article comes first.
        val text = texts.entries.single { Transliterator.getInstance().getText(it.key) == title }.value
        assertEquals(Transliterator.getInstance().getText(text), article.binding!!.tvAbout.text.toString())
    }

    @Test
    fun readingOrderShowsSixSectionsWithFinishedBooksChecked() {
        val (activity, home) = start()
        home.binding!!.realLay.root.performClick()
        val order = child<ReadingSystemFragment>(home)
        // The list must hold 112 rows, six of which are not CItem and mark the sections.
        assertEquals(112, order.binding.rvBooks.adapter!!.itemCount)
        assertEquals(6, order.l.count { it !is CItem })
        val pos = order.l.indexOfFirst { it is CItem && it.media_id == 50 }
        // The start may sync the catalogue twice (onResume's checkList), so the mark is set again until seen.
        val db = BookDatabase.getInstance()
        assertTrue(waitFor {
            // The update is repeated on each poll, and refreshVersionsAsync tells Room's
            // invalidation tracker about the raw SQL change. The loop ends once the CItem at pos
            // is enabled.
            db.openHelper.writableDatabase.execSQL("UPDATE media SET isCompleted = 1 WHERE id = 50")
            db.invalidationTracker.refreshVersionsAsync()
            (order.l[pos] as CItem).enabled == true
        })
        val rows = rv(order.view, R.id.rv_books)
        // scrollToPosition followed by a fresh layout through rv() binds the row at pos, so its
        // view holder can be found.
        rows.scrollToPosition(pos)
        val row = rv(order.view, R.id.rv_books).findViewHolderForAdapterPosition(pos)!!.itemView
        assertTrue(row.findViewById<CheckBox>(R.id.check).isChecked)
        row.performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(activity.findViewById<View>(R.id.btSheet)).state)
        assertEquals(Transliterator.getInstance().getText("Ҳаёт йўли"), activity.findViewById<TextView>(R.id.tvBookTit).text.toString())
    }

    @Test
    fun allBooksAndAllAudiosListTheAuthorWithTotalAndBuyLink() {
        val (activity, home) = start()
        home.binding!!.tvBooksAllHazratim.performClick()
        val books = child<AllBooksHzFragment>(home)
        assertTrue(waitFor { books.binding.rvBooks.adapter!!.itemCount == 2 })
        // After the multi action is performed twice, the total must read 40000 followed by the
        // soom string.
        books.binding.toolbar.menu.performIdentifierAction(R.id.multi, 0)
        books.binding.toolbar.menu.performIdentifierAction(R.id.multi, 0)
        idle()
        assertEquals("40000 " + activity.getString(R.string.soom), books.binding.tvPrice.text.toString())
        // While logged out, the buy button opens LoginActivity. With a session token it opens a
        // view link carrying the session and both ids, in either order.
        books.binding.buttonDw.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        CommonPrefModel.token = "session-1"
        books.binding.buttonDw.performClick()
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertTrue(link.dataString!!, link.dataString!!.endsWith("/newapi/order/buymedias?sessionID=session-1&ids=50,51&format=html")
            || link.dataString!!.endsWith("ids=51,50&format=html"))

        // Pops back to the home tab before opening the audios list from it.
        books.parentFragmentManager.popBackStack()
        idle()
        home.binding!!.tvAudiosAllHazratim.performClick()
        val audios = child<AllAudiosHzFragment>(home)
        assertTrue(waitFor { audios.requireView().findViewById<RecyclerView>(R.id.rv_books).adapter!!.itemCount == 1 })
    }

    @Test
    fun ourAppsOpenTheStoreOrTheInstalledAppAndSearchListsTheAuthorsItems() {
        val (activity, home) = start()
        val started = shadowOf(activity)
        // Drains the intents started during start-up, so the next intent read comes from the app
        // row.
        while (started.nextStartedActivity != null) Unit
        // With the app not installed, the second app row opens its store page. Once the package
        // manager knows a launcher activity for that package, the same tap starts that activity
        // instead.
        rv(home.view, R.id.rv_ourApps).getChildAt(1).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=uz.hilal.tafsir", started.nextStartedActivity.dataString)

        val tafsir = ComponentName("uz.hilal.tafsir", "uz.hilal.tafsir.MainActivity")
        shadowOf(activity.packageManager).addActivityIfNotPresent(tafsir)
        shadowOf(activity.packageManager).addIntentFilterForActivity(tafsir,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        rv(home.view, R.id.rv_ourApps).getChildAt(1).performClick()
        assertEquals(tafsir, started.nextStartedActivity.component)

        home.binding!!.icSearch.performClick()
        val search = child<SearchFragment>(home)
        // Search opened from home must list three items.
        assertTrue(waitFor { search.binding.rvBooks.adapter?.itemCount == 3 })
    }
}
