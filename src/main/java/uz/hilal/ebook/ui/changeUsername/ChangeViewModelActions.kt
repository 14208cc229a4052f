package uz.hilal.ebook.ui.changeUsername

import kotlinx.coroutines.CoroutineScope
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.data.changeLogin.ChangeRequest
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.utils.isEmail

/**
 * Asks the server to move the signed-in user from username to newUsername; it then sends a code
 * to newUsername. The result goes to loginLiveData, the server's text to message.
 */
fun changeCall(username: String, newUsername: String, password: String, viewModel: ChangeViewModel): suspend CoroutineScope.() -> Unit = {
    val response = viewModel.apiService.changeLnAsync(
        ChangeRequest(username, newUsername, usernameType(newUsername), password, "hilolebook"),
        "Bearer " + CommonPrefModel.token
    ).await()
    viewModel.message = response.message
    viewModel.loginLiveData.postValue(response.success == true)
    if (response.success != true) {
        viewModel.errorLiveData.postValue(response.message ?: MyApplication.context.getString(R.string.error_occurred))
    }
}

/**
 * "email" for an e-mail address, else "phone".
 */
internal fun usernameType(username: String): String = if (username.isEmail()) "email" else "phone"
