/*
 * Writes two Media rows through the Room DAO of BookDatabase's shared instance and reads them back
 * through the single-row, count, purchased-flow and free-book queries. The @After step calls
 * destroyDataBase after each test.
 */
package uz.hilal.ebook.room

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uz.hilal.ebook.model.BaseModel.Media

@RunWith(RobolectricTestRunner::class)
class BookDatabaseTest {

    @After
    fun close() = BookDatabase.destroyDataBase()

    private fun media(id: Long, purchased: Int, price: String, oldPrice: String) = Media().apply {
        this.id = id; mtype = "book"; title = "Китоб $id"; author_id = 2
        this.purchased = purchased; pricesum = price; old_price = oldPrice
    }

    @Test
    fun storesCatalogueRowsAndReadsThemBackThroughTheQueries() = runBlocking {
        val dao = BookDatabase.getInstance().bookDao()
        // Row 51 is purchased, priced 12000 with old price 0. Row 52 is not purchased and costs
        // 8000 against an old price of 10000, so it is the only row below its old price.
        dao.insert(listOf(media(51, 1, "12000", "0"), media(52, 0, "8000", "10000")))

        assertEquals("Китоб 51", dao.getBook(51)!!.title)
        // The count is 2 because the two rows have distinct ids.
        assertEquals(2, dao.getCountMedia())
        // purchased is stored as isPurchased, and a lower price than the old one as isDiscounted.
        assertEquals(listOf(51L), dao.getPurchasedMediaListFlow("book").first()!!.map { it!!.id })
        assertEquals(listOf(52L), dao.getFreeBooks(0).map { it.id })
    }
}
