package uz.hilal.ebook.presentation.login

import android.os.Build
import androidx.lifecycle.MutableLiveData
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.data.login.LoginRequest
import uz.hilal.ebook.manager.HilolManager
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.viewmodel.CleanableViewModel

/**
 * Password sign-in. On success the session and the user's names are stored in CommonPrefModel and
 * loginLiveData gets true; server errors arrive through errorLiveData.
 */
class LoginViewModel : CleanableViewModel() {
    val loginLiveData = MutableLiveData<Boolean>()

    fun login(username: String, password: String) {
        launchWithExceptionHandler {
            // The device key is bound to the session on the server, as the download calls send it.
            val response = apiService.loginAsync(
                LoginRequest(username, password, HilolManager.instance.publicKey, "android|" + Build.VERSION.SDK_INT)
            ).await()
            val token = response.sessionId
            if (response.success != false && !token.isNullOrEmpty()) {
                CommonPrefModel.token = token
                CommonPrefModel.username = response.username ?: username
                CommonPrefModel.first_name = response.firstName ?: ""
                CommonPrefModel.last_name = response.lastName ?: ""
                loginLiveData.postValue(true)
            } else {
                errorLiveData.postValue(MyApplication.context.getString(R.string.error_occurred))
            }
        }
    }
}
