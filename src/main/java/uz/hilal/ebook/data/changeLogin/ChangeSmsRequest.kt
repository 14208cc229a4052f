/*
 * Confirms a username change by SMS code; code is non-null and the other fields are nullable.
 */
package uz.hilal.ebook.data.changeLogin

import com.google.gson.annotations.SerializedName

data class ChangeSmsRequest(
    @SerializedName("old_username")
    val old_username: String?,
    @SerializedName("username_type")
    val username_type: String?,
    @SerializedName("code")
    val code: String,
)
