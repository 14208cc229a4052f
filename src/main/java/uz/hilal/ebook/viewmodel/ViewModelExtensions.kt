/*
 * Supplies the lazy `viewModel()` delegates used to get ViewModels from activities, fragments,
 * services and plain code. Activities and fragments use their own ViewModelStore, so the instance
 * lives as long as that owner. The other two variants each build a new ViewModelStore inside their
 * lazy block. As a result, every delegate gets its own instance, and nothing here ever clears it.
 */
package uz.hilal.ebook.viewmodel

import android.app.Service
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.Lazy
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.extensions.lazyNotThreadSafe

/**
 * to be used by View
 */
inline fun <reified T : ViewModel> AppCompatActivity.viewModel(): Lazy<T> = lazyNotThreadSafe {
    ViewModelProvider(this)[T::class.java]
}

inline fun <reified T : ViewModel> Fragment.viewModel(): Lazy<T> = lazyNotThreadSafe {
    ViewModelProvider(this)[T::class.java]
}

/**
 * to be used by services
 */
inline fun <reified T : ViewModel> Service.viewModel(): Lazy<T> = lazyNotThreadSafe {
    // The application-scoped AndroidViewModelFactory can also build AndroidViewModel subclasses,
    // which need the Application in their constructor.
    ViewModelProvider(ViewModelStore(), ViewModelProvider.AndroidViewModelFactory.getInstance(application))[T::class.java]
}

/**
* to be used by Objects, classes
*/
inline fun <reified T : ViewModel> viewModel(): Lazy<T> = lazyNotThreadSafe {
    ViewModelProvider(ViewModelStore(), ViewModelProvider.AndroidViewModelFactory.getInstance(MyApplication.application))[T::class.java]
}
