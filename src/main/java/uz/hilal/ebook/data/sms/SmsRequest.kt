/*
 * Payload for an SMS code request, in which Gson maps each nullable field to the JSON key of the
 * same name.
 */
package uz.hilal.ebook.data.sms

import com.google.gson.annotations.SerializedName

data class SmsRequest(
    @SerializedName("username")
    val username: String?,
    @SerializedName("deviceKey")
    val deviceKey:String?,
    @SerializedName("code")
    val code:Int?,
    @SerializedName("os")
    val os:String?,
)
