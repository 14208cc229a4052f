/*
 * Holds one string that Gson reads from or writes to the JSON key data.
 */
package uz.hilal.ebook.model

import com.google.gson.annotations.SerializedName

data class PaymentsModel (
    @field:SerializedName("data") val data : String
)
