package uz.hilal.ebook.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One track of an audiobook, as /v1/audio/{id}?expand=items sends it; kept as JSON in AudiosModel.items.
 * The file keys are those of DownloadPayload.
 */
class Item : Serializable {
    var id: Long = 0
    var title: String? = null
    @SerializedName("tas_ix")
    var tasIx: Boolean = false
    @SerializedName("tasix_url")
    var tasixURL: String = ""
    @SerializedName("aws_url")
    var awsURL: String = ""
    @SerializedName("file_size")
    var fileSize: Long = 0
    @SerializedName("DBToken")
    var dbToken: String? = null
    @SerializedName("duration")
    var second: Long = 0
    var progress: Int = 0
    var lastSeconds: Int = 0
    var isPlaying: Int = 0

    fun getID(): Long = id
}
