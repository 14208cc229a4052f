/*
 * Returns the activity's ViewModelStore each time it is invoked.
 */
package uz.hilal.ebook.newReader

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ReaderControllerV1ViewModelStore(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
