package uz.hilal.ebook.presentation.login

import android.os.Build
import androidx.lifecycle.MutableLiveData
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.data.forgotPassword.ForgotPasswordRequest
import uz.hilal.ebook.data.register.RegisterRequest
import uz.hilal.ebook.data.resetPassword.ResetPasswordRequest
import uz.hilal.ebook.manager.HilolManager
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.viewmodel.CleanableViewModel

/**
 * Account calls without a screen of their own: registration, the forgot/reset password steps and
 * log-out. Each reports success on its LiveData and failures through errorLiveData.
 */
class RegisterViewModel : CleanableViewModel() {
    val registerLiveData = MutableLiveData<Boolean>()
    val forgetLiveData = MutableLiveData<Boolean>()
    val logOutLiveData = MutableLiveData<Boolean>()

    fun register(username: String, password: String) {
        launchWithExceptionHandler {
            val response = apiService.registerAsync(
                RegisterRequest(username, password, null, null, HilolManager.instance.publicKey, "android|" + Build.VERSION.SDK_INT)
            ).await()
            if (response.success == true) registerLiveData.postValue(true)
            else errorLiveData.postValue(response.message ?: MyApplication.context.getString(R.string.error_occurred))
        }
    }

    /**
     * Asks the server to send a confirmation code to the login (phone or e-mail).
     */
    fun sentForgotApi(username: String) {
        launchWithExceptionHandler {
            val response = apiService.forgotPassword(ForgotPasswordRequest(username, "hilolebook")).await()
            if (response.success) forgetLiveData.postValue(true)
            else errorLiveData.postValue(response.error ?: response.message)
        }
    }

    /**
     * Sets a new password after the code was confirmed; no old password is needed.
     */
    fun resetPassword(username: String, password: String) {
        resetPasswordWithToken(username, password, "")
    }

    /**
     * Changes the password of the signed-in user, who proves the old one.
     */
    fun resetPasswordWithToken(username: String, newPassword: String, oldPassword: String) {
        launchWithExceptionHandler {
            val response = apiService.resetPassword(
                ResetPasswordRequest(oldPassword, username, newPassword), "Bearer " + CommonPrefModel.token
            ).await()
            if (response.success) forgetLiveData.postValue(true)
            else errorLiveData.postValue(response.error ?: response.message)
        }
    }

    fun logOut() {
        launchWithExceptionHandler {
            val response = apiService.logOut("Bearer " + CommonPrefModel.token).await()
            if (response.success) logOutLiveData.postValue(true)
            else errorLiveData.postValue(response.error ?: response.message)
        }
    }
}
