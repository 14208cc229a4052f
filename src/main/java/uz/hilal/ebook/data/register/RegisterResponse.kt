/*
 * Registration reply: a success flag and a message.
 */
package uz.hilal.ebook.data.register

import com.google.gson.annotations.SerializedName

/**
 * Absent JSON keys leave fields null.
 */
data class RegisterResponse(
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("message")
    val message: String?,
)
