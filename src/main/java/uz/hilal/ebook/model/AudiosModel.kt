package uz.hilal.ebook.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An audiobook with its tracks: the body of /v1/audio/{id} and a row of the table audios, where the tracks are
 * stored as JSON (ListStringConverter) and lastPosition/lastSecond keep where listening stopped.
 */
@Entity(tableName = "audios")
@TypeConverters(ListStringConverter::class)
class AudiosModel : Serializable {
    @PrimaryKey
    @ColumnInfo(name = "bookId")
    var id: Long = 0
    var title: String? = null
    var description: String? = null
    var image: String? = null
    var mtype: String? = null
    @SerializedName("friendly_url")
    var friendlyURL: String? = null
    var items: List<Item> = emptyList()
    var lastPosition: Int = 0
    var lastSecond: Int = 0
    var timestamp: Long = System.currentTimeMillis()

    fun getID(): Long = id
}
