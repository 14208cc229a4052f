/*
 * Runs the dao's not-purchased-book deletion for the stored mtype as a coroutine on the IO
 * dispatcher, returning its Job.
 */
package uz.hilal.ebook.ui.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModelDeleteAll(private val model: HomeViewModel, private val mtype: String) {
    operator fun invoke(scope: CoroutineScope) = scope.launch(Dispatchers.IO) {
        model.dao.deleteNotPurchasedBooks(mtype)
    }
}
