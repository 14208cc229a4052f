/*
 * Holds the currently opened book as a state flow, keeps payment state and the opened book id in
 * MainActivityPref between view model lifetimes, and syncs the media list from the API into the
 * Room database. On creation it restores the payment fields, loads the last opened book from the
 * DAO, requests the Firebase messaging token and starts the list sync. setBook replaces the flow
 * subscription that feeds `book`, merging separately stored contents into each row before emitting
 * it. onCleared writes back the same preference fields that init reads, so the two must be changed
 * together.
 */
package uz.hilal.ebook

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.dralator.app.network.DataState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import uz.hilal.ebook.api.ApiRepository
import uz.hilal.ebook.model.AudiosModel
import uz.hilal.ebook.model.BaseModel.Media
import uz.hilal.ebook.model.bookKey
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.room.dao.BookDao
import uz.hilal.ebook.utils.ApplicationHelper

class MainActivityViewModel : ViewModel() {
    var purchasingMedia: Media? = null
    private var setBookJob: Job? = null
    var purchasingMediaId:Long? = -1
    var paymentList = arrayListOf<Int>()
    /**
     * DAO work started from this scope runs on the IO dispatcher, apart from viewModelScope.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)
    var book:MutableStateFlow<Media?> = MutableStateFlow(null)
    val apiRepo = ApiRepository()
    var openedNotifications: ArrayList<String> = ArrayList()
    private val dao: BookDao = BookDatabase.getInstance().bookDao()
    var paymentActivated = false
    var paymentActivatedList = false

    init {
        Log.e("viewModel", "viewModel created")
        paymentActivated = MainActivityPref.paymentActivated
        paymentActivatedList = MainActivityPref.paymentActivatedList
        purchasingMediaId = MainActivityPref.purchasingMediaId
        // The list is stored comma-joined, so "3,7" becomes [3, 7]; one entry that is not an
        // integer throws before the assignment, which leaves the list empty.
        if (MainActivityPref.paymentList.isNotEmpty()) {
            try {
                paymentList = arrayListOf(*MainActivityPref.paymentList.split(",")
                    .map { it.toInt() }
                    .toTypedArray())
            } catch (ignored: java.lang.Exception) {

            }

        }
        // The cached book is loaded from the id that onCleared saved on the previous run.
        getBookFromCache()
        getFirebaseId()
        getListThrottle()
    }

    override fun onCleared() {
        Log.e("viewModel", "viewModel cleared")
        MainActivityPref.paymentActivated = paymentActivated
        MainActivityPref.paymentActivatedList = paymentActivatedList
        // A null id is stored as -1, the same value as "no purchase".
        MainActivityPref.purchasingMediaId = purchasingMediaId ?: -1
        try {
            MainActivityPref.paymentList =  paymentList.joinToString(",")
        } catch (ignored: java.lang.Exception) {}
        // With no opened book, -1 is stored, and the next getBookFromCache looks that id up.
        MainActivityPref.openedBook = book.value?.id ?: -1L
        super.onCleared()
    }

    private fun getBookFromCache() {
        scope.launch {
            // getBook can return null, in which case null is emitted and observers see no book.
            book.emit(dao.getBook(MainActivityPref.openedBook))
        }
    }

    fun getFirebaseId() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (it.isSuccessful) {
                val firebaseToken = it.result
                CommonPrefModel.firebaseToken = firebaseToken
                FirebaseCrashlytics.getInstance().setCustomKey("user", firebaseToken)
            }
        }
    }

    fun cancelDownload(){
        scope.launch {
            book.emit(book.value)
        }
    }

    fun setBook(book:Media) {
        // Cancelling the previous collection means only the newest book's database flow can update
        // `book`.
        setBookJob?.cancel()
        setBookJob = dao.getBookFlow(book.id).onEach {
            // The list sync stores description and contents in their own table (getListThrottle).
            dao.getContents(book.id)?.let { c -> it?.description = c.description; it?.contents = c.contents }
            this@MainActivityViewModel.book.emit(it)
        }.launchIn(viewModelScope)
    }

    fun onFailureDownload(){
        scope.launch {
            book.emit(book.value)
        }
    }

    /**
     * runBlocking waits for its child launch, so the caller's thread is blocked until the IO
     * insert finishes.
     */
    fun insert(base: java.util.ArrayList<Media>) = runBlocking {
        launch(Dispatchers.IO) {
            dao.insert(base)
        }
    }

    fun insert(base: Media) = runBlocking {
        launch(Dispatchers.IO) {
            dao.insert(base)
        }
    }
    suspend fun getBook(bookId:Long): Media?  = dao.getBook(bookId)
    /**
     * insertLastReading makes the same DAO call.
     */
    fun insertkey(base: bookKey) = runBlocking {
        launch(Dispatchers.IO) {
            dao.insertKey(base)
        }
    }

    fun insertLastReading(base: bookKey) = runBlocking {
        launch(Dispatchers.IO) {
            dao.insertKey(base)
        }
    }

    /**
     * Puts each stored key, with its finished mark, onto its book's row, which counts as downloaded while it has a key;
     * a row whose key is no longer stored loses it. Only rows that differ are written.
     */
    fun putKeys(books: List<Media?>, keys: List<bookKey?>?) {
        for (book in books.filterNotNull()) {
            // The first stored key for this book id with a non-empty key is used; with no match,
            // `stored` is null, so the key is cleared and downloaded becomes 0.
            val stored = keys.orEmpty().firstOrNull { it?.book_id == book.id && it.key.isNotEmpty() }
            val downloaded = if (stored != null) 1 else 0
            // Without a stored key, the row keeps its own finished mark.
            val finished = stored?.isfinished ?: book.isfinished
            if (book.key != stored?.key || book.downloaded != downloaded || book.isfinished != finished)
                dao.setKey(book.id, stored?.key, downloaded, finished)
        }
    }

    /** An audiobook's row counts as downloaded while one of its stored tracks is on disk. */
    fun putAudios(books: List<Media?>, audios: List<AudiosModel?>?) {
        for (book in books.filterNotNull()) {
            // Tracks come from the audio entry whose id equals the book id; with no entry, the
            // list is empty and downloaded becomes 0.
            val tracks = audios.orEmpty().firstOrNull { it?.id == book.id }?.items.orEmpty()
            val downloaded = if (tracks.any { ApplicationHelper.isAudioDownloaded(it) }) 1 else 0
            // The existing key and finished mark are passed back unchanged, so only the downloaded
            // flag moves.
            if (book.downloaded != downloaded) dao.setKey(book.id, book.key, downloaded, book.isfinished)
        }
    }

    /**
     * Each emission of the list flow is handled in order: a 401 error, or a first item marked
     * "out", clears the login.
     */
    fun getListThrottle() = viewModelScope.launch {
        apiRepo.getAllList().onEach {
            if (it is DataState.Loading) {

            } else if (it is DataState.Error) {
                if (it.errorCode == 401)
                    invalidateLogin()
            } else if (it is DataState.Success) {
                if (it.data?.items?.isNotEmpty() == true && it.data.items?.first()?.logged == "out") {
                    invalidateLogin()

                }
                // A missing item list is inserted as an empty list.
                insert((it.data?.items ?: ArrayList()))
                // Fetch contents only when some stored media still lack them
                if (dao.getCountContent() < dao.getCountMedia()) {
                    // The contents request is started only after the media rows are inserted, so
                    // the count comparison above sees the new rows.
                    viewModelScope.launch {
                        apiRepo.getAllContents().onEach {
                            if (it is DataState.Loading) {

                            } else if (it is DataState.Error) {

                            } else if (it is DataState.Success) {
                                dao.insertContents(it.data?.items)
                            }
                        }.catch {

                        }.launchIn(viewModelScope)


                    }
                }
            }
        }.catch {

        }.launchIn(viewModelScope)
    }

     /**
      * Only the stored credentials and profile names are cleared; the token becomes an empty
      * string.
      */
     fun invalidateLogin() {
        CommonPrefModel.token = ""
        CommonPrefModel.isSocial = false
        CommonPrefModel.username = ""
        CommonPrefModel.first_name = ""
        CommonPrefModel.last_name = ""
    }

    fun checkList() {
        scope.launch {
            // The list is fetched again only when the media table is empty; getListThrottle starts
            // its own work in viewModelScope.
            if (dao.getCountMedia() == 0)
                getListThrottle()
        }
    }
}
