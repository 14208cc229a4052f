/*
 * Returns the activity's default ViewModel factory each time it is invoked.
 */
package uz.hilal.ebook.newReader

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ReaderControllerV1ViewModelFactory(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
