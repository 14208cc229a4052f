/*
 * Requests all contents and saves successful items through dao; a 401 error calls invalidateLogin.
 */
package uz.hilal.ebook.ui.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.dralator.app.network.DataState

/**
 * Only Success and 401 Error emissions cause any action; every other emission is ignored.
 */
suspend fun HomeViewModel.fetchContents() {
	apiRepo.getAllContents().onEach {
		if (it is DataState.Success) {
			dao.insertContents(it.data?.items)
		} else if (it is DataState.Error && it.errorCode == 401) {
			invalidateLogin()
		}
	}.launchIn(viewModelScope)
}
