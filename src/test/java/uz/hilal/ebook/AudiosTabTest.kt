/*
 * Checks the Audios tab of MainActivity against the stubbed backend for user 70. Each test waits
 * for the 12-item catalogue sync, opens the tab through the bottom navigation and compares the
 * titles in its list, whose first row is a header with the sort and filter controls. The first
 * test walks sorting, the only-downloaded filter, the search screen and opening the player. The
 * second downloads a track in PlayerActivity first and checks that only that audiobook passes the
 * filter. setUp sets sorting to "time" and the filter off so each test starts from the same order,
 * and the database is destroyed after each test.
 */
package uz.hilal.ebook

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.ui.audios.AudiosFragment
import uz.hilal.ebook.ui.player.PlayerActivity
import uz.hilal.ebook.ui.search.SearchFragment
import uz.hilal.ebook.utils.ApplicationHelper
import uz.hilal.ebook.utils.Transliterator
import java.time.Duration

/** Issue 13: the Audios tab (AudiosFragment). */
@RunWith(RobolectricTestRunner::class)
class AudiosTabTest {
    private val dao get() = BookDatabase.getInstance().bookDao()

    @Before
    fun backend() {
        StubBackend.start()
        CommonPrefModel.audioSortName = "time"
        CommonPrefModel.onlyDownloadedModeAudio = false
    }

    @After
    fun close() = BookDatabase.destroyDataBase()

    /**
     * Scrolls to the row, advances the looper 20 ms and looks for its holder. Between tries it
     * sleeps 50 ms of real time for background loading, failing after 100 tries.
     */
    private fun row(list: RecyclerView, index: Int): View {
        repeat(100) {
            list.scrollToPosition(index)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            list.findViewHolderForAdapterPosition(index)?.let { return it.itemView }
            Thread.sleep(50)
        }
        throw AssertionError("no row $index")
    }

    /** The titles of the book rows, below the header row. */
    private fun titles(list: RecyclerView) =
        (1 until list.adapter!!.itemCount).map { row(list, it).findViewById<TextView>(R.id.tvBookTitle).text.toString() }

    @Test
    fun theTabListsTheBoughtAudiobooksSortsFiltersSearchesAndOpensThePlayer() {
        StubBackend.logIn(70)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Twelve stored media mark the catalogue sync as finished; before that the tab has nothing
        // to show.
        assertTrue(waitFor { dao.getCountMedia() == 12 })
        activity.findViewById<View>(R.id.navigation_audios).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as AudiosFragment
        val list = tab.binding.rvAudios

        // The bought one (70) and the free one (100), not the unbought 215; by date (the default) oldest first.
        val hadis = Transliterator.getInstance().getText("Hadis va hayot (audio). 2-juz")
        val otaOna = Transliterator.getInstance().getText("Ота-она ҳаққи")
        // A count of 3 is the header plus two books. The expected titles go through the same
        // Transliterator, so they match the script the rows show.
        assertTrue(waitFor { list.adapter!!.itemCount == 3 && titles(list) == listOf(hadis, otaOna) })

        // Sort: by date again turns it round; by title.
        for ((option, order) in listOf(R.id.byTime to listOf(otaOna, hadis), R.id.byName to listOf(hadis, otaOna))) {
            row(list, 0).findViewById<View>(R.id.tvRecent).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
            assertTrue(waitFor { list.adapter!!.itemCount == 3 && titles(list) == order })
        }

        // Only downloaded: none of them is, so the list is empty and says so; off again, they are back.
        row(list, 0).findViewById<View>(R.id.onlyDownladed).performClick()
        // With no downloads only the header remains (count 1) and the noDownloaded message shows;
        // the second tap brings back the three items and hides it.
        assertTrue(waitFor { list.adapter!!.itemCount == 1 && tab.binding.noDownloaded.visibility == View.VISIBLE })
        row(list, 0).findViewById<View>(R.id.onlyDownladed).performClick()
        assertTrue(waitFor { list.adapter!!.itemCount == 3 && tab.binding.noDownloaded.visibility == View.GONE })

        // Search (type 4) lists the bought audiobooks and filters them by the typed word.
        tab.binding.icSearch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val search = tab.childFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        assertEquals(View.GONE, tab.binding.collapsing.visibility)
        val found = search.requireView().findViewById<RecyclerView>(R.id.rvBooks)
        // Search shows the 2 bought audiobooks, and typing "ota" narrows them to 1. The collapsing
        // header stays hidden until the search fragment is popped.
        assertTrue(waitFor { found.adapter!!.itemCount == 2 })
        search.requireView().findViewById<EditText>(R.id.etSearch).setText("ota")
        assertTrue(waitFor { found.adapter!!.itemCount == 1 })
        tab.childFragmentManager.popBackStackImmediate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, tab.binding.collapsing.visibility)

        // A tap opens the player for that audiobook.
        row(list, 2).performClick()
        var opened: android.content.Intent? = null
        // nextStartedActivity returns the recorded starts one at a time and null when none are
        // left, which ends the sequence. Other starts are taken and skipped until PlayerActivity
        // appears.
        assertTrue(waitFor {
            opened = generateSequence { shadowOf(activity).nextStartedActivity }
                .firstOrNull { it.component?.className == PlayerActivity::class.java.name }
            opened != null
        })
        // After sorting by name the rows are hadis, then otaOna, so row 2 is otaOna, whose id must
        // be 70.
        assertEquals(70, opened!!.getIntExtra("id", 0))
    }

    @Test
    fun onlyDownloadedListsTheBoughtAudiobookWithATrackDownloadedInThePlayer() {
        StubBackend.logIn(70)
        CommonPrefModel.onlyDownloadedModeAudio = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(waitFor { dao.getCountMedia() == 12 })
        // The player, in front of the app, downloads the second track of 70; the free 100 has none.
        main.pause().stop()
        val player = Robolectric.buildActivity(PlayerActivity::class.java,
            Intent(main.get(), PlayerActivity::class.java).putExtra("id", 70)).setup()
        assertTrue(waitFor { player.get().playerState.mPlaylist?.size == 2 })
        // Tapping row 1 starts the second track's download; isAudioDownloaded becomes true once
        // the file is stored.
        row(player.get().binding.child.rvBooks, 1).performClick()
        assertTrue(waitFor { ApplicationHelper.isAudioDownloaded(player.get().playerState.mPlaylist!![1]) })
        player.pause().stop().destroy()
        main.restart().resume()

        main.get().findViewById<View>(R.id.navigation_audios).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = (main.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as AudiosFragment
        val otaOna = Transliterator.getInstance().getText("Ота-она ҳаққи")
        // The filter was on before the activity started, so the list holds the header and the one
        // audiobook with a download: count 2, titles only otaOna.
        assertTrue(waitFor { tab.binding.rvAudios.adapter!!.itemCount == 2 && titles(tab.binding.rvAudios) == listOf(otaOna) })
    }
}
