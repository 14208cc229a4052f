package uz.hilal.ebook.ui.home

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uz.hilal.ebook.model.BaseModel

/**
 * Returns the launched Job, so callers can cancel it or wait for it.
 */
fun CoroutineScope.getListNew(
    model: HomeViewModel,
    liveData: MutableLiveData<List<BaseModel.Media>>,
    mtype: String,
    page: Int
) = launch {
    getListNewBody(liveData, model, mtype, page)


}

/**
 * One page (20 items, 1-based) of the not-purchased media of mtype, as HomeViewModel.getListNew
 * with a LiveData reads it.
 */
@Suppress("UNCHECKED_CAST")
private suspend fun getListNewBody(
    liveData: MutableLiveData<List<BaseModel.Media>>,
    model: HomeViewModel,
    mtype: String,
    page: Int
) {
    liveData.postValue(model.dao.getNotPurchasedAll1(mtype, (page - 1) * 20) as List<BaseModel.Media>?)
}
