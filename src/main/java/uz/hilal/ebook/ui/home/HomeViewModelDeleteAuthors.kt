/*
 * Invoking launches dao.deleteAuthors on the IO dispatcher within the scope passed in, returning
 * the Job.
 */
package uz.hilal.ebook.ui.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModelDeleteAuthors(private val model: HomeViewModel) {
    operator fun invoke(scope: CoroutineScope) = scope.launch(Dispatchers.IO) {
        model.dao.deleteAuthors()
    }
}
