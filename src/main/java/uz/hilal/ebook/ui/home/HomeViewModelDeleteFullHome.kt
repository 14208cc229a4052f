/*
 * Invoking launches dao.deleteFullHome on the IO dispatcher within the caller's scope, returning
 * the Job.
 */
package uz.hilal.ebook.ui.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModelDeleteFullHome(private val model: HomeViewModel) {
    operator fun invoke(scope: CoroutineScope) = scope.launch(Dispatchers.IO) {
        model.dao.deleteFullHome()
    }
}
