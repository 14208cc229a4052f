/*
 * Reply to an SMS request; Gson reads the success flag into a nullable field.
 */
package uz.hilal.ebook.data.sms

import com.google.gson.annotations.SerializedName

data class SmsResponse(
    @SerializedName("success")
    val success:Boolean?
)
