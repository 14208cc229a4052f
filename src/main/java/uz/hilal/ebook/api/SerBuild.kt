package uz.hilal.ebook.api

import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.extensions.lazyNotThreadSafe
import java.io.File

/**
 * The app's REST clients. [baseUrl] is the one setting for the backend: the system property "ebook.server"
 * (for example http://127.0.0.1:8080), otherwise the release host. Every API base URL and web link of the app reads it.
 */
class SerBuild {

    fun getAPIService(): RestApi = ApiServiceReleaseServerUrl.provideApiService()

    @get:JvmName("getAPIServiceProperty")
    val aPIService: RestApi
        get() = getAPIService()

    val apiService: RestApi
        get() = getAPIService()

    /** A second client whose answers go through an HTTP cache in the app's cache dir. */
    val aPIServiceCache: RestApi
        get() = cached

    fun getAPIServiceOld(): RestApiOld = ApiServiceReleaseServerUrl.retrofit.create(RestApiOld::class.java)

    companion object {
        private const val RELEASE_URL = "https://api.books.example"

        @JvmStatic
        val baseUrl: String
            get() = System.getProperty("ebook.server", RELEASE_URL)

        private val cached by lazyNotThreadSafe {
            val client = OkHttpClient.Builder()
                .cache(Cache(File(MyApplication.context.cacheDir, "http"), 10L * 1024 * 1024))
                .build()
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .create(RestApi::class.java)
        }
    }
}
