/*
 * Sends the username, its usernameType, the code and the stored bearer token, and on success posts
 * true to loginLiveData; any other answer posts the server's message, or the wrong-code text when
 * the message is null, to errorLiveData.
 */
package uz.hilal.ebook.ui.changeUsername

import androidx.lifecycle.MutableLiveData
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.data.changeLogin.ChangeSmsRequest
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.viewmodel.CleanableViewModel

/**
 * Confirms a username change with the code sent to the new username; true goes to loginLiveData.
 */
class ChangeSmsViewModel : CleanableViewModel() {
    val loginLiveData = MutableLiveData<Boolean>()

    fun confirm(username: String, code: String) {
        launchWithExceptionHandler {
            val response = apiService.changeSmsAsync(
                ChangeSmsRequest(username, usernameType(username), code),
                "Bearer " + CommonPrefModel.token
            ).await()
            // success is nullable, so comparing with true counts a missing flag as a failure.
            if (response.success == true) loginLiveData.postValue(true)
            else errorLiveData.postValue(response.message ?: MyApplication.context.getString(R.string.wrong_confirmation_code))
        }
    }
}
