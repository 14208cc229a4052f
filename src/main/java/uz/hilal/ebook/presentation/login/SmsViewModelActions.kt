package uz.hilal.ebook.presentation.login

import android.os.Build
import kotlinx.coroutines.CoroutineScope
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.data.forgotSms.ForgotSmsRequest
import uz.hilal.ebook.data.sms.SmsRequest
import uz.hilal.ebook.manager.HilolManager

/**
 * Confirms a registration with the code sent to the username; true goes to loginLiveData.
 */
fun confirmAction(username: String, code: String, viewModel: SmsViewModel): suspend CoroutineScope.() -> Unit = {
    val response = viewModel.apiService.smsAsync(
        SmsRequest(username, HilolManager.instance.publicKey, code.toInt(), "android|" + Build.VERSION.SDK_INT)
    ).await()
    if (response.success == true) viewModel.loginLiveData.postValue(true)
    else viewModel.errorLiveData.postValue(MyApplication.context.getString(R.string.wrong_confirmation_code))
}

/**
 * Confirms a forgotten-password request with the code; true allows one password reset.
 */
fun confirmForgetAction(username: String, code: String, viewModel: SmsViewModel): suspend CoroutineScope.() -> Unit = {
    val response = viewModel.apiService.userConfirm(ForgotSmsRequest(username, code.toInt())).await()
    if (response.success) viewModel.loginLiveData.postValue(true)
    else viewModel.errorLiveData.postValue(response.error ?: response.message)
}
