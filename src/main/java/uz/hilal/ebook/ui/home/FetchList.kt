/*
 * Requests the full list and passes successful items to insert, using an empty list when items are
 * null; a 401 calls invalidateLogin.
 */
package uz.hilal.ebook.ui.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.dralator.app.network.DataState

/**
 * Exceptions from the flow or the onEach handler are swallowed by catch, so collection simply
 * ends.
 */
suspend fun HomeViewModel.fetchList() {
	apiRepo.getAllList().onEach {
		if (it is DataState.Success) {
			insert(it.data?.items ?: arrayListOf())
		} else if (it is DataState.Error && it.errorCode == 401) {
			invalidateLogin()
		}
	}.catch { }
		.launchIn(viewModelScope)
}
