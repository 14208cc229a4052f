/*
 * Sign-in request body, serialized as JSON under the annotated keys.
 */
package uz.hilal.ebook.data.login

import com.google.gson.annotations.SerializedName

/**
 * Gson by default omits null fields.
 */
data class LoginRequest(
    @SerializedName("username")
    val username: String?,
    @SerializedName("password")
    val password: String?,
    @SerializedName("deviceKey")
    val deviceKey: String?,
    @SerializedName("os")
    val os: String?,
)
