/*
 * Wraps the app's network calls for promo activation, the book list, book contents and account
 * deletion. Each fetch method returns a cold Flow, so no request runs until it is collected; it
 * then emits Loading, followed by one Success or Error. The list and contents calls send the
 * stored token as a Bearer header and turn any exception into an Error with code 0. activePromo
 * has no try/catch, so its exceptions reach the collector.
 */
package uz.hilal.ebook.api

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dralator.app.network.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import uz.hilal.ebook.data.PromoRequest
import uz.hilal.ebook.data.PromoResponse
import uz.hilal.ebook.data.PromoResponseSuccess
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.ContentsModel
import uz.hilal.ebook.prefmodel.CommonPrefModel

class ApiRepository {
    /**
     * Two services come from separate SerBuild instances, and apiOld is used only for promo
     * activation.
     */
    var apiOld: RestApiOld = SerBuild().getAPIServiceOld()
    var api: RestApi = SerBuild().getAPIService()

    suspend fun activePromo(
        req: PromoRequest,
        authSignature: String
    ): Flow<DataState<PromoResponseSuccess>> = flow {
        // Loading is emitted before the request starts, so collectors can show progress while the
        // call is suspended.
        emit(DataState.Loading)
        val response =
            apiOld.activatePromo(req, authSignature, "application/json")
        if (response.isSuccessful) {
            response.body()?.book_name?.length.toString()
            response.body()?.approved_items?.size.toString()
            emit(DataState.Success(response.body()!!))
        } else {
            // A non-2xx promo reply carries a JSON error body, which is parsed into PromoResponse
            // so its error text can be forwarded.
            val response1: PromoResponse =
                Gson().fromJson(
                    response.errorBody()?.charStream(),
                    object : TypeToken<PromoResponse>() {}.type
                )
            Log.e("response", "${response1.error_input ?: "null"}")
            Log.e("response", ":${response1.error}")
            // The Error carries the HTTP status and the server's error text, or an empty string
            // when the body has no error field.
            emit(
                DataState.Error(
                    response.code(),
                    response1.error ?: ""
                )
            )
        }
    }


    suspend fun getAllList(): Flow<DataState<BaseModel>> = flow {
        emit(DataState.Loading)
        try {
            // The limit of 9999 asks for the whole list in a single response, and the fields
            // string limits which attributes come back.
            val response =
                api.getAllBooksSuspend(
                    "Bearer " + CommonPrefModel.token,
                    sort = "-updated",
                    limit = 9999,
                    fields = "id,lang,mtype,image,thumb,updated,entered,title,friendly_url,author,author_id,pricesum,old_price,category_id,purchased,iscampaign,read,logged"
                )
            if (response.isSuccessful) {
                emit(DataState.Success(response.body()!!))
            } else {
                emit(DataState.Error(response.code(), response.message()))
            }
        } catch (e: Exception) {
            // Code 0 marks a failure that produced no HTTP status, such as a thrown network error.
            emit(DataState.Error(0, "error"))
        }
    }

    suspend fun getAllContents(): Flow<DataState<ContentsModel>> = flow {
        emit(DataState.Loading)
        try {
            val response =
                api.getAllContentsSuspend(
                    "Bearer " + CommonPrefModel.token,
                    sort = "-updated",
                    limit = 9999,
                    fields = "id,description,contents,"
                )
            if (response.isSuccessful) {
                emit(DataState.Success(response.body()!!))
            } else {
                emit(DataState.Error(response.code(), response.message()))
            }
        } catch (e: Exception) {
            emit(DataState.Error(0, "error"))
        }
    }

    suspend fun getContent(id: Int): Flow<DataState<ContentsModel>> = flow {
        emit(DataState.Loading)
        try {
            val response =
                api.getOneContentsSuspend(
                    "Bearer " + CommonPrefModel.token,
                    id = id,
                    sort = "-updated",
                    limit = 9999,
                    fields = "id,description,contents,"
                )
            if (response.isSuccessful) {
                emit(DataState.Success(response.body()!!))
            } else {
                emit(DataState.Error(response.code(), response.message()))
            }
        } catch (e: Exception) {
            // Unlike the other calls, this one passes the exception's own text as the message.
            emit(DataState.Error(0, "$e"))
        }
    }

    /**
     * This is a plain suspend call rather than a Flow, so exceptions from deleteUser propagate to
     * the caller.
     */
    suspend fun deleteAccount(): Boolean {
        val response = api.deleteUser(
            "Bearer " + CommonPrefModel.token
        )
        Log.e("Response", "$response")
        return response.isSuccessful
    }
}
