/*
 * Same shape as ChangeResponse: a nullable success flag plus a nullable message.
 */
package uz.hilal.ebook.data.changeLogin

import com.google.gson.annotations.SerializedName

data class ChangeSmsResponse(
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("message")
    val message: String?,
)
