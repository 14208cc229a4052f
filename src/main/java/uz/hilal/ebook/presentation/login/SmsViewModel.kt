/*
 * Exposes a login result flag and starts SMS code confirmation, either for sign-up or for a
 * forgotten password. Each action runs through the base class's exception-handling launcher, with
 * this view model passed in.
 */
package uz.hilal.ebook.presentation.login

import androidx.lifecycle.MutableLiveData
import uz.hilal.ebook.viewmodel.CleanableViewModel

class SmsViewModel : CleanableViewModel() {
    val loginLiveData = MutableLiveData<Boolean>()
    fun confirm(username: String, code: String) {
        launchWithExceptionHandler(confirmAction(username, code, this))
    }
    fun confirmForget(username: String, code: String) {
        launchWithExceptionHandler(confirmForgetAction(username, code, this))
    }
}
