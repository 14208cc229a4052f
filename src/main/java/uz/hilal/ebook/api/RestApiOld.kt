/*
 * Retrofit declaration for promo activation. It is a suspend call that returns the raw Response,
 * so the caller can read the status code and the nullable parsed body.
 */
package uz.hilal.ebook.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import uz.hilal.ebook.data.PromoRequest
import uz.hilal.ebook.data.PromoResponseSuccess

interface RestApiOld {

    @POST("/promo/mobile/activation")
    suspend fun activatePromo(@Body body: PromoRequest,
                              @Header("Auth-Signature") token: String?,
                              @Header("Content-Type") header: String?): Response<PromoResponseSuccess?>
}
