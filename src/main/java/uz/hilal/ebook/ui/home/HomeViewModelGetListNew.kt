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
