/*
 * Room entity in table Notifications; the id maps to column notification_id, and when it is null
 * on insert, Room generates it.
 */
package uz.hilal.ebook.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "Notifications")
data class NotificationModel(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "notification_id") var id : Int?,
    var book_id: Int,
    var title: String,
    var body : String,
    var image : String?,
    var link : String?,
    var time : Long,
):Serializable
