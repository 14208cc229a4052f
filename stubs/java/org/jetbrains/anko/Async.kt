// Stand-in for Anko's doAsync/uiThread (not served): doAsync runs the task on a background executor; uiThread runs
// its block on the main looper (at once when already there, else posted), unless the receiver is gone (collected, or
// an activity that is finishing or destroyed), in which case it does nothing and returns false.
package org.jetbrains.anko

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val asyncExecutor: ExecutorService = Executors.newCachedThreadPool { r ->
    Thread(r, "anko-async").apply { isDaemon = true }
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

private fun <T> WeakReference<T>.alive(): T? {
    val ref = get() ?: return null
    if (ref is Activity && (ref.isFinishing || ref.isDestroyed)) return null
    return ref
}

/** Runs task in the background. An exception goes to exceptionHandler when given; otherwise it is logged and kept in
 * the returned Future. */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return asyncExecutor.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            if (exceptionHandler != null) exceptionHandler(t) else {
                Log.e("doAsync", "Background task failed", t)
                throw t
            }
        }
    }
}

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.alive() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f(ref)
    } else {
        mainHandler.post { weakRef.alive()?.let(f) }
    }
    return true
}
