/*
 * Checks, under Robolectric against the StubBackend started before each test, that building a
 * MainActivityViewModel on its own starts a catalogue sync. The sync fills Room with media and
 * content rows, and an expired session ends with both the saved token and the username cleared.
 * The database is destroyed after each test, so every count starts fresh.
 */
package uz.hilal.ebook

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.room.BookDatabase

@RunWith(RobolectricTestRunner::class)
class CatalogueSyncTest {

    @Before
    fun backend() {
        StubBackend.start()
    }

    @After
    fun close() = BookDatabase.destroyDataBase()

    @Test
    fun startSyncFillsRoomWithTheCatalogue() {
        MainActivityViewModel()
        val dao = BookDatabase.getInstance().bookDao()
        assertTrue(waitFor { dao.getCountMedia() == 12 })
        assertTrue(waitFor { dao.getCountContent() == 12 })
    }

    @Test
    fun unauthorizedAnswerLogsTheUserOut() {
        CommonPrefModel.token = "expired-session"
        CommonPrefModel.username = "+998901234567"
        MainActivityViewModel()
        assertTrue(waitFor { CommonPrefModel.token.isEmpty() })
        assertEquals("", CommonPrefModel.username)
    }
}
