package uz.hilal.ebook.api

import com.google.gson.annotations.SerializedName

/**
 * The backend's answer to a social sign-in: the session and user name when status is true, else an error.
 */
class SocialLoginResponse {
    @SerializedName("status")
    var isStatus: Boolean = false
    var data: Data = Data()
    var error: String? = null

    class Data {
        var session_id: String = ""
        var username: String = ""
    }
}
