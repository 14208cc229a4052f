/*
 * Keeps the purchased audiobook list in LiveData and runs database writes and deletions on a
 * coroutine scope that uses the IO dispatcher. getList collects two DAO flows: the full purchased
 * list and the downloaded-only list. On each emission, only the flow that matches
 * CommonPrefModel.onlyDownloadedModeAudio posts its non-null, sorted items to books. sort and
 * changeOnlyDownloaded save the new preference and then call getList again.
 */
package uz.hilal.ebook.ui.audios

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import uz.hilal.ebook.constants.SortTypes
import uz.hilal.ebook.extensions.sortAudio
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.bookKey
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.utils.ApplicationHelper

class AudiosViewModel : ViewModel(), BookPageInterface {
    /**
     * This scope is separate from the ViewModel's own scope, so onCleared cancels it, which ends
     * every coroutine launched here.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private val dao = BookDatabase.getInstance().bookDao()
    private val books = MutableLiveData<List<BaseModel.Media>>()
    override fun getBooks(): MutableLiveData<List<BaseModel.Media>> = books

    init {
        getList()
    }

    fun getListLastReading() = dao.getLastReading("audiobook")

    fun insertLastReading(base: bookKey) = scope.launch {
        dao.insertKey(base)
    }

    fun insertkey(base: bookKey) = scope.launch {
        dao.insertKey(base)
    }

    fun deleteAudioFile(id: Long) {
        scope.launch {
            val audio = dao.getAudioInfo(id)

            // If no row matches the id, the helper receives null.
            ApplicationHelper.deleteAudioFile(audio?.items)
        }
    }

    fun deleteAudioInfo(id: Long) {
        scope.launch {
            dao.deleteAudioInfo(id)
        }
    }

    fun deleteKey(base: Long) = scope.launch {
        dao.deleteKey(base)
    }

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    override fun getList() {
        dao.getPurchasedMediaListFlow("audiobook").onEach {
            // The mode is read on each emission, so both flows stay collected and only the active
            // one publishes. postValue is used because this runs off the main thread.
            if (!CommonPrefModel.onlyDownloadedModeAudio) {
                getBooks().postValue(it.orEmpty().filterNotNull().sortAudio())
            }
        }.launchIn(scope)

        dao.getPurchasedMediaListOnlyDownladedFlow("audiobook").onEach {
            if (CommonPrefModel.onlyDownloadedModeAudio) {
                getBooks().postValue(it.orEmpty().filterNotNull().sortAudio())
            }
        }.launchIn(scope)
    }

    override fun sort(sort: SortTypes) {
        CommonPrefModel.audioSortName = sort.name

        getList()
    }

    override fun changeOnlyDownloaded(onlyDownloaded: Boolean) {
        CommonPrefModel.onlyDownloadedModeAudio = onlyDownloaded

        getList()
    }
}
