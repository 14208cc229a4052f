/*
 * Checks MainActivity's shell under Robolectric with the StubBackend running. The bottom
 * navigation must have five tabs in a set order, each showing its own fragment. The language
 * preference must set the locale at start, and hideBottomBar and back handling must behave as
 * expected. start() builds the activity and idles the main looper, and currentTab reads the
 * primary fragment of the NavHostFragment.
 */
package uz.hilal.ebook

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.ui.audios.AudiosFragment
import uz.hilal.ebook.ui.books.BooksFragment
import uz.hilal.ebook.ui.hazratim.hazratim_main.HazratimFragment
import uz.hilal.ebook.ui.profile.ProfileFragment
import uz.hilal.ebook.ui.shop.ShopFragment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun backend() {
        StubBackend.start()
    }

    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * primaryNavigationFragment is the destination the navigation host is showing, so it tells
     * which tab's fragment is current.
     */
    private fun currentTab(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    @Test
    fun startsOnTheHomeTabWithFiveTabs() {
        val activity = start()
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(R.id.navigation_home, nav.selectedItemId)
        assertTrue(currentTab(activity) is HazratimFragment)
        val titles = (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() }
        val expected = listOf(R.string.hazratim, R.string.title_books, R.string.title_audios, R.string.title_shop,
            R.string.title_profile).map { activity.getString(it) }
        assertEquals(expected, titles)

        // Clicks every tab and ends with a return to home. After idling, both the selected item
        // and the fragment class must match the tab.
        for ((tab, screen) in listOf(R.id.navigation_books to BooksFragment::class, R.id.navigation_audios to AudiosFragment::class,
                R.id.navigation_shop to ShopFragment::class, R.id.navigation_profile to ProfileFragment::class,
                R.id.navigation_home to HazratimFragment::class)) {
            activity.findViewById<View>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(tab, nav.selectedItemId)
            assertTrue(screen.isInstance(currentTab(activity)))
        }
    }

    @Test
    fun languagePreferenceSetsTheLocaleAtStart() {
        // Each preference value must come out as the locale's language. A fresh activity is built
        // each time, because the locale is applied at start.
        for ((pref, language) in listOf("ru" to "ru", "uz" to "uz", "la" to "la")) {
            CommonPrefModel.language = pref
            val activity = start()
            assertEquals(language, activity.resources.configuration.locales[0].language)
        }
    }

    @Test
    fun bottomBarHidesAndBackCollapsesTheSheet() {
        val activity = start()
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        // hideBottomBar takes a visibility constant and applies it to the navigation view.
        activity.hideBottomBar(View.GONE)
        assertEquals(View.GONE, nav.visibility)
        activity.hideBottomBar(View.VISIBLE)
        assertEquals(View.VISIBLE, nav.visibility)

        val sheet = BottomSheetBehavior.from(activity.findViewById<View>(R.id.btSheet))
        // With the sheet expanded, back must collapse it.
        sheet.state = BottomSheetBehavior.STATE_EXPANDED
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
    }
}
