/*
 * Reply whose success flag and message may both be null.
 */
package uz.hilal.ebook.data.changeLogin

import com.google.gson.annotations.SerializedName

data class ChangeResponse(
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("message")
    val message: String?,
)
