/*
 * Acts on a contents request result: on success it stores the items, and on error it acts on code
 * 401 only.
 */
package uz.hilal.ebook.ui.home

import com.dralator.app.network.DataState
import uz.hilal.ebook.model.ContentsModel

suspend fun HomeViewModel.throttleContents(
    state: DataState<ContentsModel>
) {

    when (state) {
        is DataState.Success -> {
            val model = state.data
            // state.data may be null, so a null items list can reach insertContents.
            dao.insertContents(model?.items)
        }
        is DataState.Error -> {
            val errorCode = state.errorCode
            when (errorCode) {
                // an expired login is dropped
                401 -> {
                    invalidateLogin()
                }

            }

        }
        else -> {}
    }
}
