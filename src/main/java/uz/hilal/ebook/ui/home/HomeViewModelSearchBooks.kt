/*
 * Runs the dao's three-argument book search in a new coroutine on the receiver scope.
 */
package uz.hilal.ebook.ui.home

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uz.hilal.ebook.model.BaseModel

fun CoroutineScope.searchBooks(
    model: HomeViewModel,
    liveData: MutableLiveData<List<BaseModel.Media>>,
    one: String,
    two: String,
    three: String
) = launch {
    // postValue delivers the result from any thread, whatever dispatcher runs this coroutine.
    liveData.postValue(model.dao.searchBooks(one, two, three))
}
