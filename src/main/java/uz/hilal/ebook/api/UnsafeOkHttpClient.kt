/*
 * Builds an OkHttp client with 30 second read, write and connect timeouts, BASIC request logging,
 * and a connection pool that keeps no idle connections. The getter builds a new client on every
 * access, so each caller gets its own pool and dispatcher.
 */
package uz.hilal.ebook.api

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

object UnsafeOkHttpClient {

    private const val CONNECTION_TIMEOUT = 30L

    val unsafeOkHttpClient: OkHttpClient
        get() {
            try {

                val logging = HttpLoggingInterceptor()
                logging.level = HttpLoggingInterceptor.Level.BASIC

                val builder = OkHttpClient.Builder()
                    .readTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .connectionPool(ConnectionPool(0, 3, TimeUnit.SECONDS))
                    .addInterceptor(logging)
                return builder.build()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }

        }

}
