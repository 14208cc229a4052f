/*
 * Invoking the instance launches deleteAllAudioInfo on the model's dao inside the given scope, on
 * the IO dispatcher.
 */
package uz.hilal.ebook.ui.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModelDeleteAllAudioInfo(private val model: HomeViewModel) {
    operator fun invoke(scope: CoroutineScope) = scope.launch(Dispatchers.IO) {
        model.dao.deleteAllAudioInfo()
    }
}
