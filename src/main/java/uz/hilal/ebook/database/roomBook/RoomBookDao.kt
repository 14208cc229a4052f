/*
 * Declares the Room queries over the book tables: contents are read and counted synchronously,
 * sections and bookmarks are observed as LiveData, and bookmarks and cached ranges are written
 * with replace-on-conflict.
 */
package uz.hilal.ebook.database.roomBook

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The Data Access Object for the book database.
 */
@Dao
interface RoomBookDao {

    @Query("SELECT * from contents")
    fun  getAllContent() : List<Content>

    @Query("SELECT * from sections")
    fun  getAllSection() : LiveData<List<Sections>>

    @Query("SELECT * from bookmarks")
    fun getAllBookmarks(): LiveData<List<Bookmark>>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBookmark(bookmark: Bookmark)

    /**
     * Clears the whole bookmarks table; it takes no bookmark to match.
     */
    @Query("DELETE FROM bookmarks ")
    suspend fun deleteBookmark()


    /**
     * Counts only rows whose page_id is not null, and blocks the calling thread because it is not
     * suspend.
     */
    @Query("SELECT COUNT(page_id) FROM contents")
    fun getCount(): Int

    /**
     * A row is returned only if all four keys match exactly, so a float text size must equal the
     * stored value; no match yields an empty list.
     */
    @Query("SELECT * FROM ranges WHERE tx_size = :txSize AND type = :type AND lang = :lang AND orientation = :orient")
    suspend fun getRanges(txSize: Float, type: String, lang: String, orient: String): List<Ranges>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRanges(ranges: Ranges)

    @Delete
    fun deleteRanges(ranges: Ranges)
}
