/*
 * Retry helpers that call a block repeatedly with exponential backoff while it throws IOException.
 * Delays start at initialDelay, are multiplied by factor and are capped at maxDelay, so the
 * defaults wait 100, 200, 400, 800, 1000, 1000 ms and so on.
 */
package uz.hilal.ebook.extensions

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import timber.log.Timber

suspend inline fun <reified T> retryIO(
    times: Int = Int.MAX_VALUE,
    initialDelay: Long = 100,
    maxDelay: Long = 1000,
    factor: Double = 2.0,
    block: () -> T
): T {
    var currentDelay = initialDelay
    var currentTimes = times
    // Only the first times - 1 attempts catch IOException; the final call below lets any exception
    // reach the caller, and other exception types escape at once.
    repeat(times - 1) {
        try {
            return block()
        } catch (e: IOException) {
            Timber.d("${T::class.java.simpleName} retried and got exception $e")
        }
        Timber.d("currentTimes = ${--currentTimes}")
        delay(currentDelay)
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    return block()
}

fun retryJob(
    times: Int = 10,
    coroutineScope: CoroutineScope,
    initialDelay: Long = 100,
    maxDelay: Long = 1000,
    factor: Double = 2.0,
    block: () -> Job
): Job {
    var currentDelay = initialDelay
    repeat(times - 1) {
        try {
            return block()
        } catch (e: IOException) {
            Timber.d("Job retried and got exception $e")
        }
        // Unlike retryIO, this blocks the calling thread while waiting.
        Thread.sleep(currentDelay)
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    return block()
}
