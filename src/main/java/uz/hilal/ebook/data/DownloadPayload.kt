/*
 * Gson's SerializedName maps the JSON keys DBToken, tas_ix, tasix_url and aws_url onto camel-case
 * properties beside one Boolean flag.
 */
package uz.hilal.ebook.data

import com.google.gson.annotations.SerializedName

data class DownloadPayload (
    @SerializedName("DBToken") val dbToken: String,
    @SerializedName("tas_ix") val tasIx: Boolean,
    @SerializedName("tasix_url") val tasixURL: String,
    @SerializedName("aws_url") val awsURL: String
)
