/*
 * Holds profile-screen state: a fixed text LiveData and a deleteAccount call. deleteAccount runs
 * apiRepo.deleteAccount in viewModelScope and passes its Boolean to the callback.
 */
package uz.hilal.ebook.ui.profile

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uz.hilal.ebook.api.ApiRepository
import uz.hilal.ebook.viewmodel.CleanableViewModel

class ProfileViewModel : CleanableViewModel() {

    private val apiRepo = ApiRepository()
    val deleteAccountLiveData = MutableLiveData<Boolean>()
    private val _text = MutableLiveData<String>().apply {
        value = "This is profile Fragment"
    }

    fun logOutConfirm() {

    }
    val text: LiveData<String> = _text

    fun deleteAccount( result: (Boolean ) -> Unit){
        // viewModelScope is cancelled when the ViewModel is cleared, in which case result is never
        // invoked.
        viewModelScope.launch {
            val accountSuccess = apiRepo.deleteAccount()
            Log.e("Response", "$accountSuccess")
            result.invoke(accountSuccess)
        }
    }

}
