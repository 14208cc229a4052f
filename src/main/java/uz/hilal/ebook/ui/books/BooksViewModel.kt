/*
 * Keeps a LiveData list of purchased "book" media, fed by two DAO flows collected on a private IO
 * scope. A preference flag decides which flow's emissions are posted, and each posted list is
 * sorted first. Sort and mode changes write preferences, then call getList again to start new
 * collectors. Other methods either expose DAO queries as LiveData or launch DAO writes. Cancelling
 * the private scope in onCleared stops both the collectors and any pending writes.
 */
@file:Suppress("UNCHECKED_CAST")

package uz.hilal.ebook.ui.books

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import uz.hilal.ebook.constants.SortTypes
import uz.hilal.ebook.extensions.sortBook
import uz.hilal.ebook.model.AudiosModel
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.bookKey
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.room.dao.BookDao
import uz.hilal.ebook.ui.audios.BookPageInterface

class BooksViewModel : ViewModel(), BookPageInterface {
    private val books = MutableLiveData<List<BaseModel.Media>>()
    /**
     * Uses its own Job, separate from viewModelScope, so onCleared must cancel it explicitly.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private val dao: BookDao = BookDatabase.getInstance().bookDao()

    init {
        getList()
    }

    override fun getBooks(): MutableLiveData<List<BaseModel.Media>> = books

    override fun getList() {
        dao.getPurchasedMediaListFlow("book").onEach {
            // The flag is read on every emission, so both flows stay collected and only the one
            // matching the current mode posts; postValue is used because collection runs on an IO
            // thread.
            if (!CommonPrefModel.onlyDownloadedMode) {
                books.postValue(it?.filterNotNull()?.sortBook())
            }
        }.launchIn(scope)
        dao.getPurchasedMediaListOnlyDownladedFlow("book").onEach {
            if (CommonPrefModel.onlyDownloadedMode) {
                books.postValue(it?.filterNotNull()?.sortBook())
            }
        }.launchIn(scope)
    }

    override fun sort(sort: SortTypes) {
        // The sort name is stored before getList launches new collectors.
        CommonPrefModel.bookSortName = sort.name
        getList()
    }

    override fun changeOnlyDownloaded(b: Boolean) {
        CommonPrefModel.onlyDownloadedMode = b
        getList()
    }


    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    /**
     * This unchecked cast is why the file suppresses UNCHECKED_CAST.
     */
    fun getList(mtype: String): LiveData<List<BaseModel.Media>> {
        return dao.getPurchasedMediaList(mtype) as LiveData<List<BaseModel.Media>>
    }

    fun getListLastReading(mtype: String): LiveData<List<BaseModel.Media>> {
        return dao.getLastReading(mtype) as LiveData<List<BaseModel.Media>>
    }

    fun insertLastReading(base: bookKey) = scope.launch {
        dao.insertKey(base)
    }

    fun insert(base: ArrayList<BaseModel.Media>) = viewModelScope.launch {
        dao.insert(base)
    }

    fun insert(base: BaseModel.Media) = scope.launch {
        dao.insert(base)
    }

    fun insertKey(base: bookKey) = scope.launch {
        dao.insertKey(base)
    }

    fun deleteKey(base: Long) = scope.launch {
        dao.deleteKey(base)
    }

    fun deleteAll() {
        scope.launch(Dispatchers.IO) {
            dao.deletePurchasedBooks("book")
        }
    }

    fun getListFinished(mtype: String): LiveData<List<BaseModel.Media>> {
        return dao.getListFinished(mtype) as LiveData<List<BaseModel.Media>>
    }

    /**
     * Blocks the calling thread until the IO lookup finishes; returns null when the DAO returns
     * null.
     */
    fun getAudioInfo(id: Long): AudiosModel? {
        var audiosModel: AudiosModel? = null
        runBlocking(Dispatchers.IO) {
            audiosModel = dao.getAudioInfo(id)
        }
        return audiosModel
    }

    /**
     * runBlocking only waits for launch to return, not for the insert to finish; the returned Job
     * tracks the write.
     */
    fun insertkey(base: bookKey) = runBlocking {
        scope.launch {
            dao.insertKey(base)
        }
    }
}
