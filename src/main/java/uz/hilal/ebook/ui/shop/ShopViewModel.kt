/*
 * Wraps BookDatabase queries as LiveData lists of BaseModel.Media, each filtered by a media-type
 * string. It also offers a plain count. Unchecked casts are suppressed for the whole file.
 */
@file:Suppress("UNCHECKED_CAST")

package uz.hilal.ebook.ui.shop

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.room.BookDatabase

class ShopViewModel : ViewModel() {

    private val dao = BookDatabase.getInstance().bookDao()

    fun getLiveData(mtype: String): LiveData<List<BaseModel.Media>> {
        return dao.getNotPurchasedAll(mtype) as LiveData<List<BaseModel.Media>>
    }


    fun getBooksList(mtype: String): LiveData<List<BaseModel.Media>> {
        return dao.getNotPurchasedMediaList(mtype) as LiveData<List<BaseModel.Media>>
    }

    fun getHadisList(mtype: String): LiveData<List<BaseModel.Media>> {
        return dao.getHadisHayot(mtype) as LiveData<List<BaseModel.Media>>
    }

    /**
     * Returns the count directly rather than as LiveData, so the query runs on the calling thread.
     */
    fun getCount(): Int {
        return dao.getCountMedia()
    }

}
