package uz.hilal.ebook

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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.ui.search.SearchFragment
import uz.hilal.ebook.ui.shop.ShopFragment

@RunWith(RobolectricTestRunner::class)
class ShopTabTest {

    @Before
    fun backend() {
        StubBackend.start()
        CommonPrefModel.token = ""
    }

    @After
    fun close() = BookDatabase.destroyDataBase()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(100) {
            idle()
            if (condition()) return true
            Thread.sleep(100)
        }
        return false
    }

    private fun rv(root: View, id: Int) = root.findViewById<RecyclerView>(id).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 1920)
    }

    /** The start with the catalogue synced, then the shop tab clicked. */
    private fun shop(): Pair<MainActivity, ShopFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertTrue(waitFor { BookDatabase.getInstance().bookDao().getCountMedia() == 9 })
        activity.findViewById<View>(R.id.navigation_shop).performClick()
        idle()
        val shop = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as ShopFragment
        return activity to shop
    }

    @Test
    fun shopRowsComeFromRoomAndATapOpensTheSheet() {
        val (activity, shop) = shop()
        val root = shop.requireView()
        assertTrue(waitFor { root.findViewById<RecyclerView>(R.id.rv_books).adapter!!.itemCount == 6 })
        assertEquals(3, root.findViewById<RecyclerView>(R.id.rvAudios).adapter!!.itemCount)
        assertEquals(3, root.findViewById<RecyclerView>(R.id.rvHadis).adapter!!.itemCount)
        assertEquals(2, root.findViewById<RecyclerView>(R.id.rvHadisAudios).adapter!!.itemCount)
        // the hadis rows follow the code's fixed id order: 9 first, 215 before 100
        assertTrue(root.findViewById<TextView>(R.id.hadisBookName).text.contains("1-"))
        assertTrue(root.findViewById<TextView>(R.id.hadisAudioBookPrice).text.startsWith("10000"))

        rv(root, R.id.rv_books).getChildAt(0).performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(activity.findViewById<View>(R.id.btSheet)).state)

        root.findViewById<View>(R.id.ic_search).performClick()
        idle()
        assertTrue(shop.childFragmentManager.fragments.any { it is SearchFragment })
    }

    @Test
    fun eachAllListSelectsAllWithItsTotalAndBuysByLink() {
        val (activity, shop) = shop()
        for ((button, count, total) in listOf(
            Triple(R.id.tv_category_books_all, 6, "82000"),
            Triple(R.id.tv_category_audios_all, 3, "30000"),
            Triple(R.id.tv_category_hadis_all, 3, "24000"),
            Triple(R.id.tv_category_hadisAudio_all, 2, "10000"))) {
            CommonPrefModel.token = ""
            shop.requireView().findViewById<View>(button).performClick()
            idle()
            val screen: Fragment = shop.childFragmentManager.fragments.last()
            val root = screen.requireView()
            assertTrue(screen.toString(), waitFor { root.findViewById<RecyclerView>(R.id.rvBooks).adapter!!.itemCount == count })
            val menu = root.findViewById<Toolbar>(R.id.toolbar).menu
            menu.performIdentifierAction(R.id.multi, 0)
            menu.performIdentifierAction(R.id.multi, 0)
            idle()
            val price = root.findViewById<TextView>(R.id.tvPrice).text.toString()
            assertTrue("$screen $price", price.startsWith(total))

            root.findViewById<View>(R.id.buttonDw).performClick()
            assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            CommonPrefModel.token = "session-2"
            root.findViewById<View>(R.id.buttonDw).performClick()
            val link = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, link.action)
            assertTrue(link.dataString!!, link.dataString!!.contains("/newapi/order/buymedias?sessionID=session-2&ids="))
            assertEquals(count, link.data!!.getQueryParameter("ids")!!.split(",").size)

            screen.parentFragmentManager.popBackStack()
            idle()
        }
    }
}
