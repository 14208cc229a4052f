package uz.hilal.ebook.ui.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import uz.hilal.ebook.api.ApiRepository
import uz.hilal.ebook.manager.HilolManager
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel

/**
 * The media list calls HomeViewModel makes on ApiRepository, over the same RestApi requests that
 * HomeFragment sends for its rows (newest first, in the app's language). The Call ones run with
 * execute() on the IO dispatcher: HomeViewModel waits for them in runBlocking on the main thread,
 * where a callback posted to the main looper would never run.
 */

// One page of media of a type, not yet purchased.
suspend fun ApiRepository.getMedias(mtype: String, page: Int): Response<BaseModel> =
    withContext(Dispatchers.IO) {
        api.getMediaWithAuth("Bearer " + CommonPrefModel.token, mtype, page, 0, HilolManager.lang, "-updated").execute()
    }

// The whole list, keeping only the media whose campaign flag is isCampaign.
suspend fun ApiRepository.getMedias(isCampaign: Boolean): Response<BaseModel?> {
    val response = api.getAllBooksSuspend("Bearer " + CommonPrefModel.token, "-updated", 9999, null)
    val body = response.body() ?: return response
    return Response.success(body.copy(items = ArrayList(body.items.filter { it.iscampaign == isCampaign })))
}

// One page of the free list, as HomeFragment.getFreeFeed asks for it.
suspend fun ApiRepository.getMedias(page: Int): Response<BaseModel> =
    withContext(Dispatchers.IO) {
        api.getMediaWithAuth("Bearer ", "", page, 1, HilolManager.lang, "-updated").execute()
    }

suspend fun ApiRepository.getMediasByType(mtype: String, page: Int): Response<BaseModel> =
    getMedias(mtype, page)

suspend fun ApiRepository.getNewMedias(mtype: String, page: Int): Response<BaseModel> =
    getMedias(mtype, page)
