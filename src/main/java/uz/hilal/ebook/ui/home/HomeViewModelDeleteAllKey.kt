/*
 * Invoking the object starts deleteAllKey on the dao in the caller's scope, on the IO dispatcher.
 */
package uz.hilal.ebook.ui.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModelDeleteAllKey(private val model: HomeViewModel) {
    operator fun invoke(scope: CoroutineScope) = scope.launch(Dispatchers.IO) {
        model.dao.deleteAllKey()
    }
}
