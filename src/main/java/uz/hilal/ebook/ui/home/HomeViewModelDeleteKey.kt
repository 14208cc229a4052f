/*
 * Invoking launches dao.deleteKey with the stored base value on the IO dispatcher, returning the
 * launched Job.
 */
package uz.hilal.ebook.ui.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModelDeleteKey(private val model: HomeViewModel, private val base: Long) {
    operator fun invoke(scope: CoroutineScope) = scope.launch(Dispatchers.IO) {
        model.dao.deleteKey(base)
    }
}
