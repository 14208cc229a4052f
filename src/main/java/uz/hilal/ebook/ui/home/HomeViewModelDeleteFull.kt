/*
 * Invoking launches dao.deleteFull on the IO dispatcher within the caller's scope and returns the
 * Job.
 */
package uz.hilal.ebook.ui.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModelDeleteFull(private val model: HomeViewModel) {
    operator fun invoke(scope: CoroutineScope) = scope.launch(Dispatchers.IO) {
        model.dao.deleteFull()
    }
}
