package uz.hilal.ebook.api

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import uz.hilal.ebook.extensions.lazyNotThreadSafe

object ApiServiceReleaseServerUrl :
    ApiServiceServerUrl {

    /**
     * Built on the first access to retrofit, not when the object initializes.
     */
    internal val retrofit by lazyNotThreadSafe {
        val  client = OkHttpClient.Builder()
            .build()

        // The second client() call replaces the first one
        Retrofit.Builder()
            .baseUrl(SerBuild.baseUrl)
            .client(UnsafeOkHttpClient.unsafeOkHttpClient)
            .client(client)
            // Callbacks on the main thread, as Retrofit does by itself on a device (the JVM host is not detected)
            .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }

    /**
     * Created once from retrofit and returned by every provideApiService call.
     */
    private val apiService by lazyNotThreadSafe {
        retrofit.create(RestApi::class.java)
    }

    override fun provideApiService(): RestApi = apiService

}
