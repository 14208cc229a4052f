/*
 * Invoking launches dao.deleteAudioInfo with the stored id on the IO dispatcher; the returned Job
 * tracks completion.
 */
package uz.hilal.ebook.ui.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModelDeleteAudioInfo(private val model: HomeViewModel, private val id: Long) {
    operator fun invoke(scope: CoroutineScope) = scope.launch(Dispatchers.IO) {
        model.dao.deleteAudioInfo(id)
    }
}
