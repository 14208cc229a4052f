package uz.hilal.ebook.api

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import android.os.Handler
import android.os.Looper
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
            // Call callbacks on the main thread, as Retrofit's Android platform does (the host JVM is not Dalvik).
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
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
