/*
 * Requests content for one id and saves successful items through dao; a 401 error calls
 * invalidateLogin.
 */
package uz.hilal.ebook.ui.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.dralator.app.network.DataState

/**
 * Returns as soon as collection is launched in viewModelScope, before any result arrives.
 */
suspend fun HomeViewModel.fetchContent(id: Int) {
	apiRepo.getContent(id).onEach {
		if (it is DataState.Success) {
			dao.insertContents(it.data?.items)
		} else if (it is DataState.Error && it.errorCode == 401) {
			invalidateLogin()
		}
	}.launchIn(viewModelScope)
}
