/*
 * Declares the server's HTTP endpoints for Retrofit, which builds an implementation from these
 * annotations; ApiServiceReleaseServerUrl creates it against SerBuild.baseUrl. Methods come in
 * three styles. Call results are run by the caller with enqueue or execute. Deferred results come
 * from the coroutine call adapter installed in that Retrofit builder and must be awaited. Suspend
 * methods return the Response, so the HTTP status can be checked before the body is read. Paths
 * start with a slash, so each resolves from the host root of the base URL. Nullable Header and
 * Query arguments are left out of the request when null.
 */
package uz.hilal.ebook.api

import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import unnamed.CompletedBooks
import uz.hilal.ebook.data.DownloadBook
import uz.hilal.ebook.data.changeLogin.ChangeRequest
import uz.hilal.ebook.data.changeLogin.ChangeResponse
import uz.hilal.ebook.data.changeLogin.ChangeSmsRequest
import uz.hilal.ebook.data.changeLogin.ChangeSmsResponse
import uz.hilal.ebook.data.forgotPassword.ForgotPasswordRequest
import uz.hilal.ebook.data.forgotPassword.ForgotPasswordResponse
import uz.hilal.ebook.data.forgotSms.ForgotSmsRequest
import uz.hilal.ebook.data.forgotSms.ForgotSmsResponse
import uz.hilal.ebook.data.login.LoginRequest
import uz.hilal.ebook.data.login.LoginResponse
import uz.hilal.ebook.data.register.RegisterRequest
import uz.hilal.ebook.data.register.RegisterResponse
import uz.hilal.ebook.data.resetPassword.ResetPasswordRequest
import uz.hilal.ebook.data.resetPassword.ResetPasswordResponse
import uz.hilal.ebook.data.sms.SmsRequest
import uz.hilal.ebook.data.sms.SmsResponse
import uz.hilal.ebook.model.AudiosModel
import uz.hilal.ebook.model.BaseAuthors
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.ContentsModel
import uz.hilal.ebook.model.Orders
import uz.hilal.ebook.model.PayModel
import uz.hilal.ebook.model.PaymentsModel
import uz.hilal.ebook.model.WriteAsReadResponse

interface RestApi {

    /**
     * Many methods below share this media endpoint, and each sends a different set of query
     * parameters; this one narrows the result by a single id.
     */
    @GET("/v2/media")
    fun getBanner(@Header("Authorization") token: String?, @Query("id") id: Int): Call<BaseModel>

    @GET("/v2/payment")
    fun getPaymentWay(@Header("Authorization") token: String?, @Query("media_id") book_id: Int): Call<PaymentsModel>

    @GET("/v2/author")
    fun getAuthorsList(@Query("page") page: Int, @Query("limit") limit: Int): Call<BaseAuthors>

    /**
     * The device key goes as a query parameter and is omitted when null.
     */
    @GET("/v2/audio/{id}")
    fun getAudiosInfo(@Path("id") id: Int, @Query("deviceKey") devicekey: String?): Call<AudiosModel>

    /**
     * Same resource under the v1 path, with an extra expand parameter sent as given.
     */
    @GET("/v1/audio/{id}")
    fun getAudiosInfoList(@Path("id") id: Int, @Query("deviceKey") devicekey: String?, @Query("expand") items: String?): Call<AudiosModel>

    @GET("/newapi/order/history")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    fun getOrderHistory(@Query("sessionID") token: String?): Call<Orders>

    /**
     * Marks the book as read with a GET request; the id is placed into the path, so an id of 42
     * gives /v1/user/read/42.
     */
    @GET("/v1/user/read/{book_id}")
    fun writeAsRead(@Header("Authorization") token: String?,
                    @Path("book_id") id: Int
    ): Call<WriteAsReadResponse>

    @GET("/v2/media")
    fun searchMedia(@Header("Authorization") token: String?,
                    @Query("mtype") mtype: String?,
                    @Query("page") page: Int,
                    @Query("purchased") purchased: Int,
                    @Query("word") word: String?
    ): Call<BaseModel>

    /**
     * Like searchMedia, but without the mtype and purchased filters.
     */
    @GET("/v2/media")
    fun searchMediaNoArg(@Header("Authorization") token: String?,
                         @Query("page") page: Int,
                         @Query("word") word: String?
    ): Call<BaseModel>

    @GET("/v2/media")
    fun getHadisHayotList(@Header("Authorization") token: String?,
                          @Query("mtype") mtype: String?,
                          @Query("page") page: Int,
                          @Query("category_id") category: Int,
                          @Query("la") lang: String?,
                          @Query("sort") sort: String?
    ): Call<BaseModel>

    /**
     * Discounted media comes from a separate path, with the same page, purchased, language and
     * sort parameters as getMediaWithAuth but no mtype.
     */
    @GET("/v2/media/sale")
    fun getDiscounts(@Header("Authorization") token: String?,
                     @Query("page") page: Int,
                     @Query("purchased") purchased: Int,
                     @Query("la") lang: String?,
                     @Query("sort") sort: String?
    ): Call<BaseModel>

    @GET("/v2/media")
    fun getMediaWithAuthFull(@Header("Authorization") token: String?,
                             @Query("page") page: Int,
                             @Query("sort") sort: String?,
                             @Query("la") lang: String?,
                             @Query("author") author: Int
    ): Call<BaseModel>

    @GET("/v2/media")
    fun getMediaWithAuth(@Header("Authorization") token: String?,
                         @Query("mtype") mtype: String?,
                         @Query("page") page: Int,
                         @Query("purchased") purchased: Int,
                         @Query("la") lang: String?,
                         @Query("sort") sort: String?): Call<BaseModel>

    /**
     * The caller supplies the whole address: a full URL replaces the base URL, and a relative one
     * is resolved against it.
     */
    @GET
    fun getBookWithUrl(@Url url: String?, @Header("Authorization") token: String?): Call<BaseModel>

    /**
     * The query name here is devicekey in lowercase, unlike deviceKey in the audio endpoints;
     * renaming either one changes what the server receives.
     */
    @GET("/v2/download/{book_id}")
    fun getDownload(@Path("book_id") id: Int, @Query("devicekey") publicKey: String?): Call<DownloadBook>

    @GET("/v2/user/order-history")
    fun getPaymentsHistory(@Header("Authorization") token: String?): Call<PayModel>

    @GET("/v2/user/completed-books")
    fun getCompletedBooks(@Header("Authorization") token: String?,
                          @Query("page") page: Int,
                          @Query("limit") limit: Int): Call<CompletedBooks>

    /**
     * The adapter starts the request as soon as the method is called. await throws HttpException
     * for non-2xx statuses instead of returning an error body.
     */
    @POST("/v2/register")
    fun registerAsync(@Body body: RegisterRequest?): Deferred<RegisterResponse>

    @POST("/v2/register/confirm")
    fun smsAsync(@Body body: SmsRequest): Deferred<SmsResponse>

    @POST("/v2/auth")
    fun loginAsync(@Body body: LoginRequest): Deferred<LoginResponse>

    @POST("/v2/user/change-username")
    fun changeLnAsync(@Body body: ChangeRequest, @Header("Authorization") token: String?): Deferred<ChangeResponse>

    @POST("/v2/user/confirm-change-username")
    fun changeSmsAsync(@Body body: ChangeSmsRequest, @Header("Authorization") token: String?): Deferred<ChangeSmsResponse>

    @POST("/v2/user/forgot-password")
    fun forgotPassword(@Body body: ForgotPasswordRequest): Deferred<ForgotPasswordResponse>

    @POST("/v2/user/confirm")
    fun userConfirm(@Body body: ForgotSmsRequest): Deferred<ForgotSmsResponse>

    @POST("/v2/user/reset-password")
    fun resetPassword(@Body body: ResetPasswordRequest, @Header("Authorization") token: String?): Deferred<ResetPasswordResponse>

    @POST("/v2/auth/logout")
    fun logOut(@Header("Authorization") token: String?): Deferred<ResetPasswordResponse>

    /**
     * Sends a free-form string map as the JSON body and returns the parsed JSON as a generic map.
     */
    @POST("/v2/user/confirm-delete")
    fun deleteUserConfirm(@Header("Authorization") token: String?,
                    @Body body: Map<String,String>): Deferred<Map<String,Any>>

    /**
     * The token is non-null, so every call sends an Authorization header; the caller must check
     * the status on the returned Response.
     */
    @DELETE("/v2/user/delete")
    suspend fun deleteUser( @Header("Authorization") token: String): Response<Any>


    /**
     * Same query shape as the suspend methods below, but returned as a Call.
     */
    @GET("/v2/media")
    fun getAllMediaWithAuth(@Header("Authorization") token: String?,
                         @Query("sort") sort: String?,
                         @Query("limit") limit: Int,
                         @Query("fields") fields: String?): Call<BaseModel?>

    @GET("/v2/media")
    suspend fun getAllBooksSuspend(@Header("Authorization") token: String?,
                               @Query("sort") sort: String?,
                               @Query("limit") limit: Int,
                               @Query("fields") fields: String?): Response<BaseModel?>

    /**
     * Same request as getAllBooksSuspend, but parsed into ContentsModel instead of BaseModel.
     */
    @GET("/v2/media")
    suspend fun getAllContentsSuspend(@Header("Authorization") token: String?,
                                  @Query("sort") sort: String?,
                                  @Query("limit") limit: Int,
                                  @Query("fields") fields: String?): Response<ContentsModel?>

    /**
     * Adds an id filter; a null id drops it, which gives the same request as
     * getAllContentsSuspend.
     */
    @GET("/v2/media")
    suspend fun getOneContentsSuspend(@Header("Authorization") token: String?,
                                  @Query("id") id: Int?,
                                  @Query("sort") sort: String?,
                                  @Query("limit") limit: Int,
                                  @Query("fields") fields: String?): Response<ContentsModel?>



}
