/*
 * Serves the home screens' media, author, key and audio data by combining network calls through
 * ApiRepository with Room queries through BookDao. Network getters block on the request with
 * runBlocking and return a new MutableLiveData that gets the items through postValue. Room getters
 * hand back the DAO's LiveData, cast to the list type the screens observe. Writes and deletes
 * launch on Dispatchers.IO inside runBlocking, which waits for its child coroutines, so the caller
 * returns only after the DAO call ends. Refreshes go through throttleFirst wrappers and a per-id
 * timestamp map.
 */
@file:Suppress("UNCHECKED_CAST")

package uz.hilal.ebook.ui.home

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import uz.hilal.ebook.api.ApiRepository
import uz.hilal.ebook.archext.throttleFirst
import uz.hilal.ebook.model.AudiosModel
import uz.hilal.ebook.model.BaseAuthors
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.BaseModel.Media
import uz.hilal.ebook.model.bookKey
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.room.dao.BookDao

class HomeViewModel(application: Application) : AndroidViewModel(application) {
    val apiRepo = ApiRepository()

    /**
     * parentJob combined with Dispatchers.IO gives the scope handed to the throttle helpers,
     * separate from viewModelScope.
     */
    private val parentJob = Job()
    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.IO
    private val scope = CoroutineScope(coroutineContext)

    /**
     * Taken from the BookDatabase singleton, so every caller shares one database.
     */
    val dao: BookDao = BookDatabase.getInstance().bookDao()

    /**
     * If the response body is null, nothing is ever posted and observers get no value. postValue
     * hands the list to the main thread later, so reading .value right after return may still give
     * null.
     */
    fun getList(mtype: String, page: Int): MutableLiveData<List<Media>> {
        val base = MutableLiveData<List<Media>>()

        runBlocking {
            apiRepo.getMedias(mtype, page).body()?.let { base.postValue(it.items) }
        }

        return base
    }

    fun getCompleted(): LiveData<List<Media>> {
        return dao.getAllCompleted() as LiveData<List<Media>>
    }

    /**
     * param 1 picks the descending query and any other value the ascending one. A sort key other
     * than "title", "pricesum" or "updated" falls through to updated-descending. For example,
     * param 0 with sort "author" returns getAllBooksPurchasedUpDesc.
     */
    fun getListPurchased(mtype: String, sort: String, param: Int): LiveData<List<Media>> {
        if (param == 1) {
            when (sort) {
                "title" -> return dao.getAllBooksPurchasedTDesc(mtype) as LiveData<List<Media>>
                "pricesum" -> return dao.getAllBooksPurchasedPrDesc(mtype) as LiveData<List<Media>>
                "updated" -> return dao.getAllBooksPurchasedUpDesc(mtype) as LiveData<List<Media>>
            }
        } else {
            when (sort) {
                "title" -> return dao.getAllBooksPurchasedTAsc(mtype) as LiveData<List<Media>>
                "pricesum" -> return dao.getAllBooksPurchasedPrAsc(mtype) as LiveData<List<Media>>
                "updated" -> return dao.getAllBooksPurchasedUpAsc(mtype) as LiveData<List<Media>>
            }
        }
        return dao.getAllBooksPurchasedUpDesc(mtype) as LiveData<List<Media>>
    }

    /**
     * Uses the Boolean overload of getMedias and follows the same block-then-post pattern as
     * getList.
     */
    fun getIsCampaign(): MutableLiveData<List<Media>> {
        val base = MutableLiveData<List<Media>>()

        runBlocking {
            apiRepo.getMedias(true).body()?.let { base.postValue(it.items) }
        }

        return base
    }

    fun getAuthorsBooks(id: Int): LiveData<List<Media>> = dao.getAuthorsBooks(id) as LiveData<List<Media>>
    /**
     * Same query as the one-argument form, with mtype also passed to the DAO.
     */
    fun getAuthorsBooks(id: Int, mtype: String): LiveData<List<Media>> = dao.getAuthorsBooks(id, mtype) as LiveData<List<Media>>

    fun getFreeList(page: Int): LiveData<List<Media>> {
        val base = MutableLiveData<List<Media>>()

        // Uses the overload of getMedias that takes only the page.
        runBlocking { apiRepo.getMedias(page).body()?.let { base.postValue(it.items) } }
        return base
    }

    fun getListByType(page: Int, mtype: String): LiveData<List<Media>> {
        val base = MutableLiveData<List<Media>>()

        runBlocking { apiRepo.getMediasByType(mtype, page).body()?.let { base.postValue(it.items) } }

        return base
    }

    fun getLiveData(mtype: String): LiveData<List<Media>> {
        return dao.getNotPurchasedAll(mtype) as LiveData<List<Media>>
    }

    fun getListNew(mtype: String, page: Int): MutableLiveData<List<Media>> {
        val base = MutableLiveData<List<Media>>()

        runBlocking { apiRepo.getNewMedias(mtype, page).body()?.let { base.postValue(it.items) } }

        return base
    }

    fun getDiscountedBooks(): LiveData<List<Media>> {
        return dao.getDiscountedBooks() as LiveData<List<Media>>
    }

    /**
     * Returns the Job of the launched insert. It is already finished, because runBlocking waits
     * for it.
     */
    fun insert(base: ArrayList<Media>) = runBlocking {
        launch(Dispatchers.IO) { dao.insert(base) }
    }

    fun insert(base: Media) = runBlocking {
        launch(Dispatchers.IO) { dao.insert(base) }
    }

    /**
     * Calls the same dao.insertKey as insertLastReading, so the two methods have the same effect.
     */
    fun insertkey(base: bookKey) = runBlocking {
        launch(Dispatchers.IO) { dao.insertKey(base) }
    }

    fun deleteAll(mtype: String) {
        runBlocking {
            launch(Dispatchers.IO) { dao.deleteAll(mtype) }
        }
    }

    /**
     * runBlocking without a dispatcher runs dao.getKey on the calling thread before posting the
     * result.
     */
    fun getKey(id: Long): MutableLiveData<List<bookKey>> {
        val base = MutableLiveData<List<bookKey>>()
        runBlocking { base.postValue(dao.getKey(id)) }
        return base
    }

    fun getKeyList(): LiveData<List<bookKey>> = dao.getKeyList() as LiveData<List<bookKey>>

    fun getAllPurchased(): LiveData<List<Media>> {
        return dao.getAllPurchased() as LiveData<List<Media>>
    }

    fun getAll(): LiveData<List<Media>> {
        return dao.getAll()
    }

    fun deleteFull() {
        runBlocking {
            launch(Dispatchers.IO) { dao.deleteFull() }
        }
    }

    fun deleteFullHome() {
        runBlocking {
            launch(Dispatchers.IO) { dao.deleteFullHome() }
        }
    }

    fun getAuthorList(position: Int): LiveData<List<BaseAuthors.Authors>> {
        return dao.getAuthors() as LiveData<List<BaseAuthors.Authors>>
    }

    fun deleteAuthors() {
        runBlocking {
            launch(Dispatchers.IO) { dao.deleteAuthors() }
        }
    }

    fun insertAuthors(base: ArrayList<BaseAuthors.Authors>) = runBlocking {
        launch(Dispatchers.IO) { dao.insertAuthors(base) }
    }

    fun insertLastReading(base: bookKey) = runBlocking {
        launch(Dispatchers.IO) { dao.insertKey(base) }
    }

    fun getListFinished(mtype: String): LiveData<List<Media>> {
        return dao.getListFinished(mtype) as LiveData<List<Media>>
    }

    fun getAudioInfoLive(id: Long): LiveData<AudiosModel> {
        return dao.getAudioInfoLive(id) as LiveData<AudiosModel>
    }

    /**
     * base is a captured var so the DAO result can leave the runBlocking block. It stays null when
     * the DAO returns null.
     */
    fun getAudioInfo(id: Long): AudiosModel? {
        var base: AudiosModel? = null
        runBlocking {
            base = dao.getAudioInfo(id)
        }
        return base
    }

    fun getAudioInfoList(): LiveData<List<AudiosModel>> = dao.getAudioInfoList() as LiveData<List<AudiosModel>>

    fun deleteAudioInfo(id: Long) {
        runBlocking {
            launch(Dispatchers.IO) { dao.deleteAudioInfo(id) }
        }
    }

    fun deleteAllAudioInfo() {
        runBlocking {
            launch(Dispatchers.IO) { dao.deleteAllAudioInfo() }
        }
    }

    fun insertAudioInfo(base: AudiosModel) = runBlocking {
        launch(Dispatchers.IO) { dao.insertAudiosInfo(base) }
    }

    /**
     * Suspends, so the caller provides the coroutine and dispatcher.
     */
    suspend fun getBook(id: Long): Media? {
        return dao.getBook(id)
    }

    fun getBookLive(id: Long): LiveData<Media> {
        return dao.getBookLive(id)
    }

    /**
     * Chooses queries the same way as getListPurchased. The fallback for an unknown sort is a
     * separate query, getPurchasedMediaListOnlyDownladed, not one of the six branches.
     */
    fun getListOnlyDownloaded(mtype: String, sort: String, param: Int): LiveData<List<Media>> {
        if (param == 1) {
            when (sort) {
                "title" -> return dao.getMediaDownladedTiDesc(mtype) as LiveData<List<Media>>
                "pricesum" -> return dao.getMediaDownladedPrDesc(mtype) as LiveData<List<Media>>
                "updated" -> return dao.getMediaDownladedUpDesc(mtype) as LiveData<List<Media>>
            }
        } else {
            when (sort) {
                "title" -> return dao.getMediaDownladedTiAsc(mtype) as LiveData<List<Media>>
                "pricesum" -> return dao.getMediaDownladedPrAsc(mtype) as LiveData<List<Media>>
                "updated" -> return dao.getMediaDownladedUpAsc(mtype) as LiveData<List<Media>>
            }
        }
        return dao.getPurchasedMediaListOnlyDownladed(mtype) as LiveData<List<Media>>
    }

    fun deleteKey(base: Long) = runBlocking {
        launch(Dispatchers.IO) { dao.deleteKey(base) }
    }

    fun deleteAllKey() = runBlocking {
        launch(Dispatchers.IO) { dao.deleteAllKey() }
    }

    /**
     * The return type is inferred from dao.getHadisHayot.
     */
    fun getHadisList(mtype: String) = dao.getHadisHayot(mtype)

    /**
     * The three strings go to the DAO unchanged and in the same order. The query runs on the
     * calling thread.
     */
    fun searchBooks(one: String, two: String, three: String): LiveData<List<Media>> {
        val base = MutableLiveData<List<Media>>()
        runBlocking {
            base.postValue(dao.searchBooks(one, two, three))
        }

        return base
    }

    /**
     * Built by throttleFirst with 3000 and the IO-backed scope. Each pass launches fetchList in
     * viewModelScope, so the fetch is cancelled when the ViewModel is cleared.
     */
    val throttleList = throttleFirst<Unit>(3000, scope) {
        viewModelScope.launch {
            fetchList()
        }
    }

    /**
     * Same pattern as throttleList, with 30_000 passed as the window for fetchContents.
     */
    private val throttleContents = throttleFirst<Unit>(30_000, scope) {
        viewModelScope.launch {
            fetchContents()
        }
    }

    /**
     * throttleList is invoked on every call. Both DAO counts are read inside this coroutine before
     * throttleContents is considered.
     */
    fun getListThrottle() = viewModelScope.launch {
        throttleList(Unit)

        // Contents are refreshed only while some media still have none stored
        if (dao.getCountContent() < dao.getCountMedia()) throttleContents(Unit)
    }

    /**
     * Resets the login fields kept in CommonPrefModel. The token and names become empty strings
     * and isSocial becomes false.
     */
    internal fun invalidateLogin() {
        CommonPrefModel.apply {
            token = ""
            isSocial = false
            username = ""
            first_name = ""
            last_name = ""
        }
    }

    /**
     * Keyed by content id. The value is the elapsedRealtime of the last request that was let
     * through.
     */
    private val lastContentRequest = HashMap<Int, Long>()

    /**
     * Keeps the last request time per id, so repeated requests for one id inside a 500 ms window
     * do not each hit the API, while requests for other ids still go through.
     */
    fun getContentThrottle(id: Int) = viewModelScope.launch {
        // elapsedRealtime counts from boot and does not change when the user sets the clock, so
        // the differences stay correct.
        val now = SystemClock.elapsedRealtime()
        val last = lastContentRequest[id]
        // For example, if the last accepted request was at 1000 and now is 1400, the gap is 400
        // and the request is dropped. At 1600 the gap is 600, so the request passes and 1600 is
        // stored.
        if (last != null && now - last < 500) return@launch
        lastContentRequest[id] = now
        fetchContent(id)
    }

    /**
     * Uses throttleFirst with 500 and an Int argument, where getContentThrottle keeps its own
     * per-id map.
     */
    val throttleOneContent = throttleFirst<Int>(500, scope) { id ->
        viewModelScope.launch {
            fetchContent(id)
        }
    }

    // Pages hold 20 items; the offset is taken from the 1-based page number.
    fun getList(liveData: MutableLiveData<List<BaseModel.Media>>, mtype: String, page:Int) =
        runBlocking {
            // launch without a dispatcher runs on runBlocking's thread. The offset is (page-1)*20:
            // page 1 gives 0 and page 3 gives 40.
            launch {
                liveData.postValue(dao.getPurchasedMediaList1(mtype, (page-1)*20) as List<BaseModel.Media>?)
            }
        }
    fun getListNew(liveData: MutableLiveData<List<BaseModel.Media>>, mtype: String, page:Int) =
        runBlocking {
            launch {
                liveData.postValue(dao.getNotPurchasedAll1(mtype, (page-1)*20) as List<BaseModel.Media>?)
            }
        }
    /**
     * Runs the same query and offset as getListNew above.
     */
    fun getListByType(liveData: MutableLiveData<List<BaseModel.Media>>, mtype: String, page:Int) =
        runBlocking {
            launch {
                liveData.postValue(dao.getNotPurchasedAll1(mtype, (page-1)*20) as List<BaseModel.Media>?)
            }
        }

    fun getIsCampaign(liveData: MutableLiveData<List<BaseModel.Media>>) =
        runBlocking {
            launch {
                // The type is always "book" here. The list is posted without a cast.
                liveData.postValue(dao.getAllIsCampaign("book"))
            }
        }
    fun getKey(liveData: MutableLiveData<List<bookKey>>, id:Long) =
        runBlocking {
            // Runs on Dispatchers.IO, unlike getKey(id), which queries on the calling thread.
            // runBlocking still waits for the query before returning.
            launch(Dispatchers.IO) {
                liveData.postValue(dao.getKey(id))
            }
        }
}
