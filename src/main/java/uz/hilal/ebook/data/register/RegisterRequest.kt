/*
 * Registration request body: the sign-in fields plus first and last name, as JSON under the
 * annotated keys.
 */
package uz.hilal.ebook.data.register

import com.google.gson.annotations.SerializedName

/**
 * Gson by default omits null fields.
 */
data class RegisterRequest(
    @SerializedName("username")
    val username: String?,
    @SerializedName("password")
    val password: String?,
    @SerializedName("first_name")
    val firstName: String?,
    @SerializedName("last_name")
    val lastName: String?,
    @SerializedName("deviceKey")
    val deviceKey: String?,
    @SerializedName("os")
    val os: String?,
)
