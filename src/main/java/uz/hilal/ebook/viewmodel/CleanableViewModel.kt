/*
 * Runs coroutines for ViewModel subclasses on the main thread and turns their failures into text
 * messages for the UI. Work is started through launchWithExceptionHandler, which attaches a
 * handler built by handleCoroutinesException. Uncaught errors are sorted by type, and HTTP error
 * bodies are matched against numeric codes; the result is posted to errorLiveData. All coroutines
 * share one SupervisorJob, which onCleared cancels, so nothing launched here outlives the
 * ViewModel.
 */
package uz.hilal.ebook.viewmodel

import androidx.lifecycle.ViewModel
import java.net.UnknownHostException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import retrofit2.HttpException
import timber.log.Timber
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.api.ApiServiceReleaseServerUrl
import uz.hilal.ebook.api.RestApi
import uz.hilal.ebook.archext.SingleLiveData
import uz.hilal.ebook.extensions.lazyNotThreadSafe

open class CleanableViewModel : ViewModel(), CoroutineScope {

    /**
     * Built on first access, so subclasses that never call the API never create the service.
     */
    val apiService: RestApi by lazyNotThreadSafe {
        ApiServiceReleaseServerUrl.provideApiService()
    }

    /**
     * A SupervisorJob lets one failed coroutine end without cancelling its siblings or the scope,
     * so later launches still work after an error.
     */
    private val job = SupervisorJob()
    val errorLiveData = SingleLiveData<String>()
    val errorObjectLiveData = SingleLiveData<Error>()
    /**
     * Every coroutine launched from this scope starts on the main dispatcher and is a child of
     * job.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    fun launchWithExceptionHandler(block: suspend CoroutineScope.() -> Unit) {
        Timber.d("$this job isActive = ${job.isActive} or isCompleted = ${job.isCompleted} or isCancelled = ${job.isCancelled}")
        // The handler only sees exceptions that escape the launched block; cancellation exceptions
        // never reach it.
        launch(handleCoroutinesException(), block = block)
    }

    override fun onCleared() {
        super.onCleared()
        Timber.d("${javaClass.simpleName} cleared")
        // After this, the scope's job is cancelled, so any further launch from it is cancelled at
        // once and its block never runs.
        job.cancel()
    }

    private fun handleCoroutinesException(): CoroutineExceptionHandler {
        return CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            // This starts a new coroutine on the same scope to post the message. It is skipped if
            // the job was already cancelled by onCleared.
            launch {
                when (throwable) {
                    // no connection: nothing is reported
                    is UnknownHostException -> { }
                    is HttpException -> {
                        // Reads the raw error body as a string; the result is null when the
                        // exception has no response or the response has no body.
                        val error = throwable.response()?.errorBody()?.string()
                        if (error.isNullOrBlank()) {
                            errorLiveData.postValue("http failed: ${throwable.code()}")
                        } else {
                            Timber.d("error = $error}")
                            // Checks run top to bottom and the first substring found wins. For
                            // example, a body containing both "7001" and "7007" posts user_exists,
                            // because "7007" is tested first. Some branches post fixed keys such
                            // as "incorrectPassword" or "deviceLimit" instead of localized text,
                            // so observers must compare against those literals.
                            when {
                                error.contains("7007") -> {
                                    errorLiveData.postValue(MyApplication.context.getString(R.string.user_exists))
                                }
                                error.contains("7001") -> {
                                    errorLiveData.postValue(MyApplication.context.getString(R.string.wrong_user))
                                }
                                error.contains("7005") -> {
                                    errorLiveData.postValue(MyApplication.context.getString(R.string.unauthorized))
                                }
                                error.contains("7003") -> {
                                    errorLiveData.postValue(MyApplication.context.getString(R.string.wrong_confirmation_code))
                                }
                                error.contains("7013") -> {
                                    errorLiveData.postValue("incorrectPassword")
                                }
                                error.contains("7002") -> {
                                    errorLiveData.postValue(MyApplication.context.getString(R.string.tempUserNotFound))
                                }
                                error.contains("7004") -> {
                                    errorLiveData.postValue(MyApplication.context.getString(R.string.emptyField))
                                }
                                error.contains("7006") -> {
                                    errorLiveData.postValue(MyApplication.context.getString(R.string.invalidUsername))
                                }
                                error.contains("7008") -> {
                                    errorLiveData.postValue("deviceLimit")
                                }
                                error.contains("7009") -> {
                                    errorLiveData.postValue(MyApplication.context.getString(R.string.badRequest))
                                }
                                error.contains("7010") -> {
                                    errorLiveData.postValue(MyApplication.context.getString(R.string.badRequest))
                                }
                                error.contains("7010") -> {
                                    errorLiveData.postValue(MyApplication.context.getString(R.string.serverError))
                                }
                                error.contains("7011") -> {
                                    errorLiveData.postValue(MyApplication.context.getString(R.string.tooManyRequest))
                                }
                                error.contains("7014") -> {
                                    errorLiveData.postValue(MyApplication.context.getString(R.string.mediaNotFound))
                                }
                                error.contains("7016") -> {
                                    errorLiveData.postValue(MyApplication.context.getString(R.string.deviceNotFound))
                                }
                                error.contains("7015") -> {
                                    errorLiveData.postValue("userMediaExists")
                                }
                                else -> {
                                    errorLiveData.postValue("unknown error")
                                }
                            }
                        }
                    }
                    else -> {
                        // localizedMessage is tried first, falling back to message. If both are
                        // null, nothing is posted and the error is only printed.
                        when {
                            throwable.localizedMessage != null -> {
                                errorLiveData.postValue(throwable.localizedMessage)
                            }
                            throwable.message != null -> {
                                errorLiveData.postValue(throwable.message!!)
                            }
                        }
                    }
                }
            }
        }
    }
}
