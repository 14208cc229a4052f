/*
 * Declares the Room queries over the media table and its contents, authors, keys and audios
 * tables. Reads come in three shapes: LiveData and Flow results that re-emit when the queried
 * tables change, suspend one-shot lists for coroutines, and plain blocking calls on the caller's
 * thread. Most media queries combine an exact mtype match, the isPurchased, isDownloaded or
 * isCompleted flags compared with 1 or 0, and a sort order. Inserts replace a row that has the
 * same primary key, so every column of the object passed in overwrites the stored one, local flags
 * included.
 */
package uz.hilal.ebook.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import uz.hilal.ebook.model.AudiosModel
import uz.hilal.ebook.model.BaseAuthors
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.BaseModel.Media
import uz.hilal.ebook.model.ContentsModel
import uz.hilal.ebook.model.bookKey

/**
 * SQL binds AND tighter than OR, so an OR splits a filter into two alternatives. For example,
 * getPurchasedMediaList1 returns every downloaded row of any mtype plus the purchased rows of the
 * given mtype, and searchBooks returns any row whose title matches three, whatever its mtype.
 */
@Dao
interface BookDao {

    /*
    * ******************************
    * ********* GET INFO ***********
    * ******************************
    * */
    @Query("select * from media where mtype = :mtype order by id")
    fun getAllBooks(mtype: String): LiveData<List<BaseModel.Media?>>


    /**
     * Covers every mtype, with the most recently added to the library first.
     */
    @Query("SELECT * FROM media WHERE isCompleted = 1 order by library_date desc")
    fun getAllCompleted(): LiveData<List<Media?>?>

    /**
     * Only isCompleted orders the rows, so SQL leaves the order among rows with equal isCompleted
     * unfixed.
     */
    @Query("SELECT * FROM media WHERE isPurchased = 1 order by isCompleted DESC")
    fun getAllPurchased(): LiveData<List<Media?>?>

    // Barcha bo'limlar: check
    @Query("select * from media where mtype like '%Effects%' AND mtype <> 'AudioEBook' AND read <> 1 order by id DESC")
    fun getAll(): LiveData<List<Media>>

    /**
     * A row with NULL read fails read <> 1 and is left out, and passing 'AudioEBook' as mtype
     * always yields an empty list.
     */
    @Query("select * from media where isCampaign = 1 AND read <> 1 AND mtype <> 'AudioEBook' AND mtype = :mtype order by id desc")
    suspend fun getAllIsCampaign(mtype: String): List<Media>

    /**
     * Purchased rows of one mtype in six orders: Pr sorts by the pr column, T by title and Up by
     * library_date, each ascending or descending.
     */
    @Query("SELECT * FROM media WHERE mtype =:mtype AND isPurchased = 1 ORDER BY pr asc")
    fun getAllBooksPurchasedPrAsc(mtype: String): LiveData<List<Media?>?>

    @Query("SELECT * FROM media WHERE mtype =:mtype AND isPurchased = 1 ORDER BY pr desc")
    fun getAllBooksPurchasedPrDesc(mtype: String): LiveData<List<Media?>?>


    @Query("SELECT * FROM media WHERE mtype =:mtype AND isPurchased = 1 ORDER BY title asc")
    fun getAllBooksPurchasedTAsc(mtype: String): LiveData<List<Media?>?>

    @Query("SELECT * FROM media WHERE mtype =:mtype AND isPurchased = 1 ORDER BY title desc")
    fun getAllBooksPurchasedTDesc(mtype: String): LiveData<List<Media?>?>


    @Query("SELECT * FROM media WHERE mtype =:mtype AND isPurchased = 1 ORDER BY library_date asc")
    fun getAllBooksPurchasedUpAsc(mtype: String): LiveData<List<Media?>?>

    @Query("SELECT * FROM media WHERE mtype =:mtype AND isPurchased = 1 ORDER BY library_date desc")
    fun getAllBooksPurchasedUpDesc(mtype: String): LiveData<List<Media?>?>

    /*
    * * Sort downloded Books
    * */

    @Query("SELECT * FROM media WHERE mtype =:mtype AND isDownloaded = 1 ORDER BY pr asc")
    fun getMediaDownladedPrAsc(mtype: String): LiveData<List<Media?>?>

    /**
     * Downloaded rows use the same sort scheme as the purchased family, with Ti for title.
     */
    @Query("SELECT * FROM media WHERE mtype =:mtype AND isDownloaded = 1 ORDER BY pr desc")
    fun getMediaDownladedPrDesc(mtype: String): LiveData<List<Media?>?>


    @Query("SELECT * FROM media WHERE mtype =:mtype AND isDownloaded = 1 ORDER BY title asc")
    fun getMediaDownladedTiAsc(mtype: String): LiveData<List<Media?>?>

    @Query("SELECT * FROM media WHERE mtype =:mtype AND isDownloaded = 1 ORDER BY title desc")
    fun getMediaDownladedTiDesc(mtype: String): LiveData<List<Media?>?>


    @Query("SELECT * FROM media WHERE mtype =:mtype AND isDownloaded = 1 ORDER BY library_date asc")
    fun getMediaDownladedUpAsc(mtype: String): LiveData<List<Media?>?>

    @Query("SELECT * FROM media WHERE mtype =:mtype AND isDownloaded = 1 ORDER BY library_date desc")
    fun getMediaDownladedUpDesc(mtype: String): LiveData<List<Media?>?>

    /*
    * Media list that not purchased
    * */
    @Query("SELECT * FROM media WHERE isPurchased = 0 AND mtype = :mtype AND mtype <> 'AudioEBook' ORDER BY isDownloaded DESC LIMIT 45")
    suspend fun getNotPurchasedAll1(mtype: String): List<Media?>?
    // Room rejects a query parameter that the SQL does not use: the query method takes the used ones, and this
    // overload keeps the callers' form.
    suspend fun getNotPurchasedAll1(mtype: String, page: Int): List<Media?>? = getNotPurchasedAll1(mtype)

    /**
     * Uses the same filter as getNotPurchasedAll1 but has no 45-row cap and keeps observing.
     */
    @Query("SELECT * FROM media WHERE isPurchased = 0 AND mtype = :mtype AND mtype <> 'AudioEBook' ORDER BY isDownloaded DESC")
    fun getNotPurchasedAll(mtype: String): LiveData<List<Media?>?>

    /**
     * Two branches: unpurchased non-audio rows with pr = 0, or discounted unpurchased rows of any
     * mtype. For example, a discounted, unpurchased AudioEBook row is returned through the second
     * branch.
     */
    @Query("SELECT * FROM media WHERE isPurchased = 0 AND mtype <> 'AudioEBook' AND pr = 0 OR isDiscounted = 1 AND isPurchased = 0 ORDER BY isDownloaded DESC")
    fun getFreeBooks(): List<Media>
    // Room rejects a query parameter that the SQL does not use: the query method takes the used ones, and this
    // overload keeps the callers' form.
    fun getFreeBooks(offset: Int): List<Media> = getFreeBooks()

    /**
     * Not limited by mtype, with downloaded rows listed before the rest.
     */
    @Query("select * from media where isDiscounted = 1 AND isPurchased = 0 ORDER BY isDownloaded DESC")
    fun getDiscountedBooks(): LiveData<List<Media?>?>
    /*
    * Media list that purchased
    * */
    @Query("SELECT * FROM media WHERE isDownloaded = 1 OR isPurchased = 1 AND mtype = :mtype AND mtype <> 'AudioEBook' ORDER BY isCompleted DESC")
    suspend fun getPurchasedMediaList1(mtype: String): List<Media?>?
    // Room rejects a query parameter that the SQL does not use: the query method takes the used ones, and this
    // overload keeps the callers' form.
    suspend fun getPurchasedMediaList1(mtype: String, page: Int): List<Media?>? = getPurchasedMediaList1(mtype)

    @Query("SELECT * FROM media WHERE isPurchased = 1 AND mtype = :mtype AND mtype <> 'AudioEBook' ORDER BY isCompleted DESC")
    fun getPurchasedMediaList(mtype: String): LiveData<List<Media?>?>

    /**
     * Flow twin of getPurchasedMediaList with the same filter and order.
     */
    @Query("SELECT * FROM media WHERE isPurchased = 1 AND mtype = :mtype AND mtype <> 'AudioEBook' ORDER BY isCompleted DESC")
    fun getPurchasedMediaListFlow(mtype: String): Flow<List<Media?>?>

    /**
     * Caps the list at 80 rows, while the Flow variant below returns all of them.
     */
    @Query("SELECT * FROM media WHERE isPurchased = 1 AND isDownloaded = 1 AND mtype = :mtype AND mtype <> 'AudioEBook' ORDER BY isCompleted DESC LIMIT 80")
    fun getPurchasedMediaListOnlyDownladed(mtype: String): LiveData<List<Media?>?>

    @Query("SELECT * FROM media WHERE isPurchased = 1 AND isDownloaded = 1 AND mtype = :mtype AND mtype <> 'AudioEBook' ORDER BY isCompleted DESC")
    fun getPurchasedMediaListOnlyDownladedFlow(mtype: String): Flow<List<Media?>?>
    @Query("SELECT * FROM media WHERE isPurchased = 0 AND mtype = :mtype AND mtype <> 'AudioEBook' ORDER BY isCompleted DESC")
    fun getNotPurchasedMediaList(mtype: String): LiveData<List<Media?>?>

    /**
     * Rows whose isDownloaded is NULL, if any, fail != 1 and are left out along with the
     * downloaded ones.
     */
    @Query("SELECT * FROM media WHERE isPurchased = 1 AND isDownloaded != 1 AND mtype = :mtype ORDER BY library_date DESC")
    fun getListFinished(mtype: String): LiveData<List<Media?>?>

    /**
     * Every AudioEBook row, whatever its purchase state, with the newest in the library first.
     */
    @Query("select * from media where mtype = 'AudioEBook' order by library_date DESC")
    fun getShopAudio(): LiveData<List<Media?>?>
    // Room rejects a query parameter that the SQL does not use: the query method takes the used ones, and this
    // overload keeps the callers' form.
    fun getShopAudio(mtype: String): LiveData<List<Media?>?> = getShopAudio()

    /**
     * DISTINCT collapses a media row that joins several matching contents_media rows into one.
     */
    @Query("select DISTINCT m.* from media m join contents_media cm on m.id = cm.id_media where cm.contents = :mtype order by id_media desc")
    fun getHadisHayot(mtype: String): LiveData<List<Media?>?>

    /*
    * ******************************
    * ********* GET INFO ***********
    * ******************************
    * */


    /*
    * ******************************
    * ********* INSERT INFO ********
    * ******************************
    * */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(base: List<BaseModel.Media>)


    /*
    * Inser single media
    * */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(book: BaseModel.Media)

    /*
    * ******************************
    * ********* INSERT INFO ********
    * ******************************
    * */


    /*
    * ******************************
    * ********* UPDATE INFO ********
    * ******************************
    * */


    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun delete(book: BaseModel.Media)

    // Barcha bo'limlarni o'chirish: check
    @Query("delete from media where mtype like '%' || :mtype || '%'")
    fun deleteAll(mtype: String)

    /*
    * ******************************
    * ********* UPDATE INFO ********
    * ******************************
    * */

    /**
     * Sets the stored key, the downloaded mark and the finished mark of one row; its other columns stay.
     */
    @Query("update media set `key` = :key, isDownloaded = :downloaded, isCompleted = :finished where id = :id")
    fun setKey(id: Long, key: String?, downloaded: Int, finished: Int)

    /**
     * Observes a single row by id and re-emits after each update to the media table.
     */
    @Query("select * from media where id = :id")
    fun getBookLive(id: Long): LiveData<Media>

    /**
     * Returns null when no row has this id.
     */
    @Query("select * from media where id = :id")
    suspend fun getBook(id: Long): Media?

    @Query("select * from media where id = :id")
    fun getBookFlow(id: Long): Flow<Media>

    /**
     * Without DISTINCT, a book appears once for each matching authorsbooks row.
     */
    @Query("select m.* from media m join authorsbooks cm on m.id = cm.mediaId where cm.authorId = :id order by library_date desc")
    fun getAuthorsBooks(id: Int): LiveData<List<Media?>?>
    /**
     * Passing 'AudioEBook' as mtype matches nothing, because the query also requires mtype <>
     * 'AudioEBook'.
     */
    @Query("select m.* from media m join authorsbooks cm on m.id = cm.mediaId where cm.authorId = :id AND mtype = :mtype AND mtype <> 'AudioEBook' order by library_date desc")
    fun getAuthorsBooks(id: Int, mtype: String): LiveData<List<Media?>?>
    /*
    * iNsert content
    * */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertContentRows(base: List<ContentsModel.Contents>)

    // Room takes no nullable list to insert: null lists and items are left out.
    suspend fun insertContents(base: List<ContentsModel.Contents?>?) = insertContentRows(base.orEmpty().filterNotNull())

    /**
     * Returns null when no contents row has this id.
     */
    @Query("select * from contents where id_contents = :id")
    suspend fun getContents(id: Long): ContentsModel.Contents?

    @Query("delete from contents")
    fun deleteFull()

    /*
    * Insert authors
    * */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAuthorRows(base: List<BaseAuthors.Authors>)

    // Room takes no nullable list to insert: null lists and items are left out.
    suspend fun insertAuthors(base: List<BaseAuthors.Authors?>?) = insertAuthorRows(base.orEmpty().filterNotNull())

    /**
     * Authors come in ascending order of their sort column.
     */
    @Query("select * from authors order by sort ASC")
    fun getAuthors(): LiveData<List<BaseAuthors.Authors?>?>

    @Query("delete from authors")
    fun deleteAuthors()

    @Query("delete from media")
    fun deleteFullHome()

    /**
     * The argument is matched against readed_time, not mtype. Rows where pages equals page, or
     * where either is NULL, are left out.
     */
    @Query("select * from media where mtype like '%Effects%' and readed_time = :mtype AND pages != page")
    fun getLastReading(mtype: String): LiveData<List<Media?>?>

    /**
     * Removes exactly the rows that getDiscountedBooks returns.
     */
    @Query("delete from media where isDiscounted = 1 and isPurchased = 0")
    fun deleteDiscountedBooks()

    /**
     * Removes unpurchased rows priced 0 of every mtype, AudioEBook included. Discounted rows with
     * a price stay.
     */
    @Query("delete from media where isPurchased = 0 and pr = 0")
    fun deleteFreeBooks()

    // Qidiruv(search)
    @Query("select * from media where mtype <> 'AudioEBook' AND mtype like '%Effects%' and mtype = :one and write like '%' || :two || '%' or title like '%' || :three || '%' order by isDownloaded DESC, id desc")
    fun searchBooks(one: String, two: String, three: String): List<BaseModel.Media>?

    @Query("select * from media where title like '%' || :query || '%' or write like '%' || :query || '%' order by id desc")
    fun searchBooks1(query: String): List<Media?>?

   @Query("select COUNT(*) from contents")
    fun getCountContent(): Int
    /**
     * A blocking count over all media rows, run on the caller's thread.
     */
    @Query("select COUNT(*) from media")
    fun getCountMedia(): Int

    /**
     * Deletes every row whose mtype is not AudioEBook, purchased or not. Rows with NULL mtype
     * stay, because the comparison is not true for them.
     */
    @Query("delete from media where mtype <> 'AudioEBook'")
    fun deleteNotPurchasedBooks()
    // Room rejects a query parameter that the SQL does not use: the query method takes the used ones, and this
    // overload keeps the callers' form.
    fun deleteNotPurchasedBooks(mtype: String) = deleteNotPurchasedBooks()

    /**
     * A null mtype deletes nothing, because mtype = NULL is never true.
     */
    @Query("delete from media where mtype = :mtype")
    fun deletePurchasedBooks(mtype: String?)

    // Audio bilan bog'liq so'rovlar

    @Query("select * from keys order by timeStamp desc")
    fun getKeyList(): LiveData<List<bookKey?>?>

    /**
     * Returns an empty list when the book has no keys.
     */
    @Query("select * from keys where bookId = :id")
    suspend fun getKey(id: Long): List<bookKey>

    /**
     * A key whose primary key is already stored replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertKey(base: bookKey)

    /**
     * Clears every stored key, so getKeyList observers receive an empty list.
     */
    @Query("delete from keys")
    suspend fun deleteAllKey()
    /**
     * Removes all keys tied to one book id, however many there are.
     */
    @Query("delete from keys where bookId = :id")
    suspend fun deleteKey(id: Long)

    /**
     * Newest audio records come first, by timestamp.
     */
    @Query("select * from audios order by timestamp desc")
    fun getAudioInfoList(): LiveData<List<AudiosModel?>?>
    /**
     * A blocking lookup by book id that runs on the caller's thread.
     */
    @Query("select * from audios where bookId = :id")
    fun getAudioInfo(id: Long): AudiosModel
    /**
     * Observes one book's audio record and re-emits when the audios table changes.
     */
    @Query("select * from audios where bookId = :id")
    fun getAudioInfoLive(id: Long): LiveData<AudiosModel?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAudiosInfo(audiosModel: AudiosModel)

    /**
     * Removes the audio rows for one book id.
     */
    @Query("delete from audios where bookId = :id")
    fun deleteAudioInfo(id: Long)

    /**
     * Empties the audios table.
     */
    @Query("delete from audios")
    fun deleteAllAudioInfo()
}
