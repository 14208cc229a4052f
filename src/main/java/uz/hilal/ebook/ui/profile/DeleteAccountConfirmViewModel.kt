package uz.hilal.ebook.ui.profile

import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.viewmodel.CleanableViewModel

/**
 * Second step of deleting the account: sends the code the server mailed after the delete request.
 * Once the server deleted the account the stored session is cleared, so the app is signed out.
 */
class DeleteAccountConfirmViewModel : CleanableViewModel() {

    fun confirmDeletingAccount(code: String, result: (Boolean) -> Unit) {
        launchWithExceptionHandler {
            val response = apiService.deleteUserConfirm("Bearer " + CommonPrefModel.token, mapOf("code" to code)).await()
            val deleted = response["success"] == true
            if (deleted) {
                CommonPrefModel.token = ""
                CommonPrefModel.isSocial = false
                CommonPrefModel.username = ""
                CommonPrefModel.first_name = ""
                CommonPrefModel.last_name = ""
            }
            result(deleted)
        }
    }
}
