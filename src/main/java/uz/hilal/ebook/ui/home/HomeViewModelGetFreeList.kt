/*
 * Loads one page of free books from the dao and posts that list to the given LiveData.
 */
package uz.hilal.ebook.ui.home

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uz.hilal.ebook.model.BaseModel

class HomeViewModelGetFreeList(
    private val liveData: MutableLiveData<List<BaseModel.Media>>,
    private val model: HomeViewModel, private val page: Int
) {
    // Pages are 1-based, 20 books per page
    operator fun invoke(scope: CoroutineScope) = scope.launch {
        // Page 3 gives offset (3 - 1) * 20 = 40, and page 1 gives 0. postValue works from any
        // thread, and no dispatcher is set here.
        liveData.postValue(model.dao.getFreeBooks((page - 1) * 20))
    }
}
