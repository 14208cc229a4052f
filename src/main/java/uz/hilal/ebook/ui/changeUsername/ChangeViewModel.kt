/*
 * Runs the username change: change passes the inputs and this view model to changeCall under
 * launchWithExceptionHandler, and loginLiveData is the Boolean the activity watches before moving
 * on.
 */
package uz.hilal.ebook.ui.changeUsername

import androidx.lifecycle.MutableLiveData
import uz.hilal.ebook.viewmodel.CleanableViewModel

class ChangeViewModel : CleanableViewModel() {

    val loginLiveData: MutableLiveData<Boolean> =
        MutableLiveData()
    var message: String? = null


    override fun onCleared() {
        super.onCleared()
    }


    fun change(username: String, newUsername: String, password: String) {
        launchWithExceptionHandler(changeCall(username, newUsername, password, this))
    }

}
