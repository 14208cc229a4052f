/*
 * Small Android helpers for views, progress bars, snackbars, broadcasts, preferences and LiveData,
 * plus error handlers that send a CleanableViewModel's errorLiveData to toasts and to a redirect
 * to LoginActivity. The functions share no state. The error observers must be registered from a
 * lifecycle owner, and the fragment helpers need an attached context.
 */
package uz.hilal.ebook.extensions

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.snackbar.Snackbar
import kotlin.reflect.KProperty0
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.presentation.login.LoginActivity
import uz.hilal.ebook.viewmodel.CleanableViewModel

/**
 * Skips synchronization, so the first access must come from a single thread.
 */
fun <T> lazyNotThreadSafe(f: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, f)

// Observes only non-null values
fun <T> LiveData<T>.observe(lifecycleOwner: LifecycleOwner, observe: (T) -> Unit) {
    this.observe(lifecycleOwner, Observer<T> { it?.let { it1 -> observe(it1) } })
}

inline fun <reified T> simpleNameOf(): String = T::class.java.simpleName

fun View.show(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/**
 * On API 24 and up the progress change can animate; below that, animate is ignored and the value
 * is set directly.
 */
fun ProgressBar.updateProgress(value: Int, animate: Boolean = true) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        setProgress(value, animate)
    } else {
        progress = value
    }
}

fun Snackbar.showSnackbar(show: Boolean) {
    if (show) {
        // Checking isShown keeps a visible snackbar from being shown again; dismiss is called
        // whether or not it is showing.
        if (!isShown) {
            show()
        }
    } else {
        dismiss()
    }
}

// Shows each error, and sends the user back to login when access is forbidden
fun <T : AppCompatActivity, R> T.observeAnyErrors(clearableViewModel: R, onError: ((String) -> Unit)? = null) where R : CleanableViewModel {
    clearableViewModel.errorLiveData.observe(this, {
        Toast.makeText(this, it, Toast.LENGTH_SHORT).apply { show() }
        // A case-insensitive match anywhere in the message, such as "403 forbidden", starts
        // LoginActivity with the current task cleared and finishes this activity; onError still
        // runs afterwards.
        if (it.contains("Forbidden", true)) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
        onError?.invoke(it)
    })
}
fun <T : Fragment, R> T.observeAnyErrors(clearableViewModel: R, onError: ((String) -> Unit)? = null) where R : CleanableViewModel {
    clearableViewModel.errorLiveData.observe(this, {
        Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).apply { show() }
        if (it.contains("Forbidden", true)) {
            // Because activity is null-checked here, a fragment without an activity gets no
            // redirect.
            activity?.run {
                val intent = Intent(this, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }
        onError?.invoke(it)
    })
}

fun circleProgressDrawable(context: Context): CircularProgressDrawable {
    return CircularProgressDrawable(context).apply {
        strokeWidth = 5f
        centerRadius = 40f
        // Starting here means the returned drawable is already animating when a caller sets it on
        // a view.
        start()
    }
}

fun Context.getLocalBroadcastManager() = LocalBroadcastManager.getInstance(this)
/**
 * The !! throws if the fragment has no context, so call this only while it is attached.
 */
fun Fragment.getLocalBroadcastManager() = context?.getLocalBroadcastManager()!!

fun Fragment.sendSingleBroadcastAction(action: String) {
    getLocalBroadcastManager().sendBroadcast(Intent(action))
}

fun ProgressBar.setProgressBarColorRes(@ColorRes colorRes: Int) {
    progressDrawable.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN)
}

fun <T> CommonPrefModel.clear(property: KProperty0<T>) {
    // The preference key is taken to be the property's own name; apply writes the removal
    // asynchronously.
    preferences.edit().remove(property.name).apply()
}

fun BaseModel.Media.discountPercent(): Int {
    // With old_price "200" and pricesum "150" the result is (200 - 150) / 200 * 100 = 25,
    // truncated by toInt; an empty pricesum or a null old_price gives 100, and a null pricesum
    // throws from !!.
    if (pricesum!!.isNotEmpty()) old_price?.run {
        val diff = toDouble() - pricesum!!.toDouble()
        return (diff / toDouble() * 100).toInt()
    }
    return 100
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * apply returns this same drawable so calls can be chained.
 */
fun Drawable.setTint(context: Context, @ColorRes colorRes: Int) = apply {
    DrawableCompat.setTint(this, ContextCompat.getColor(context, colorRes))
}
