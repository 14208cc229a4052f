package uz.hilal.ebook.data.login

import com.google.gson.annotations.SerializedName

/**
 * A successful sign-in: the session token and the user's names.
 */
data class LoginResponse(
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("session_id")
    val sessionId: String?,
    @SerializedName("username")
    val username: String?,
    @SerializedName("first_name")
    val firstName: String?,
    @SerializedName("last_name")
    val lastName: String?,
)
