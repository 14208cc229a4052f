package uz.hilal.ebook.ui.home

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.bookKey
import uz.hilal.ebook.room.dao.BookDao

class HomeViewModel(val dao: BookDao) {
    // Pages hold 20 items; the offset is taken from the 1-based page number.
    fun getList(liveData: MutableLiveData<List<BaseModel.Media>>, mtype: String, page:Int) =
        runBlocking {
            // With no dispatcher given, this child runs on the calling thread inside runBlocking,
            // so the method returns only after the query has run.
            launch {
                // Page 3 gives offset 40.
                liveData.postValue(dao.getPurchasedMediaList1(mtype, (page-1)*20))
            }
        }
    fun getListNew(liveData: MutableLiveData<List<BaseModel.Media>>, mtype: String, page:Int) =
        runBlocking {
            launch {
                liveData.postValue(dao.getNotPurchasedAll1(mtype, (page-1)*20))
            }
        }
    fun getListByType(liveData: MutableLiveData<List<BaseModel.Media>>, mtype: String, page:Int) =
        runBlocking {
            launch {
                liveData.postValue(dao.getNotPurchasedAll1(mtype, (page-1)*20))
            }
        }

    fun getIsCampaign(liveData: MutableLiveData<List<BaseModel.Media>>) =
        runBlocking {
            launch {
                liveData.postValue(dao.getAllIsCampaign("book"))
            }
        }
    fun getKey(liveData: MutableLiveData<List<bookKey>>, id:Long) =
        runBlocking {
            // The query runs on an IO thread, but runBlocking still holds the calling thread until
            // it finishes.
            launch(Dispatchers.IO) {
                liveData.postValue(dao.getKey(id))
            }
        }
}
