package uz.hilal.ebook.api

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The backend calls that take plain form maps: social sign-in and the write-back of a Play purchase.
 */
interface SocialBackend {

    @FormUrlEncoded
    @POST("/newapi/site/social-login")
    fun socialLogin(@FieldMap req: HashMap<String?, String?>): Call<SocialLoginResponse>

    @FormUrlEncoded
    @POST("/newapi/order/store-purchase")
    fun writePurchasedBookToDatabase(@FieldMap params: HashMap<String, String?>): Call<ServerResponse?>

    class ServerResponse {
        var data: Data? = null

        class Data {
            var status: List<Status>? = null
        }

        class Status {
            var status: String? = null
            var msg: String? = null
        }
    }

    companion object {
        @JvmStatic
        fun instance(): SocialBackend = Retrofit.Builder()
            .baseUrl(SerBuild.baseUrl)
            // Callbacks on the main thread, as Retrofit does by itself on a device (the JVM host is not detected)
            .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SocialBackend::class.java)
    }
}
