/*
 * Runs MainActivity under Robolectric with native drawing, after StubBackend has started its
 * server and signed in a user who owns items 51 and 70. For each bottom-navigation tab it selects
 * the item, settles the main looper, draws the decor view into a PNG under target/ and prints the
 * visible texts. settle runs after each step so that posted work has run before anything is drawn
 * or read.
 */
package uz.hilal.ebook

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import uz.hilal.ebook.prefmodel.CommonPrefModel
import java.io.File
import java.io.FileOutputStream

/**
 * The start (README): launches the launcher activity against the backend stand-in, signed in as a stand-in user who
 * owns a book and an audiobook, and saves target/screenshot-<tab>.png of each of the five tabs with the texts on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreenTest {

    @Test
    fun showsEachTab() {
        StubBackend.start()
        // In Kotlin, arguments after a vararg must be named, so password is passed by name. The
        // ids 51 and 70 go into owned.
        StubBackend.signIn("+998901190001", 51, 70, password = "start1")
        CommonPrefModel.first_name = "Start"

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // The first settle lets the launch's posted and delayed work run before nav is looked up.
        settle()
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        listOf(R.id.navigation_home to "home", R.id.navigation_books to "books", R.id.navigation_audios to "audios",
            R.id.navigation_shop to "shop", R.id.navigation_profile to "profile").forEach { (id, name) ->
            nav.selectedItemId = id
            settle()
            val root = activity.window.decorView
            // The bitmap takes the decor view's laid-out size; a zero width or height would make
            // createBitmap throw.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // FileOutputStream throws if the target folder does not exist. PNG ignores the quality
            // value 100.
            FileOutputStream(File("target/screenshot-$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Texts on the $name tab:")
            texts(root).forEach { println("  $it") }
        }
    }

    /**
     * Five rounds of advancing the main looper's clock by 500 ms and then sleeping 200 ms of real
     * time give 2.5 s of looper time and 1 s of wall time. This lets delayed posts run and lets
     * other threads post back between rounds.
     */
    private fun settle() =
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); Thread.sleep(200) }

    /**
     * Walks the tree depth-first, so texts come out in child order. A view that is not VISIBLE
     * drops its whole subtree, and blank texts are skipped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
