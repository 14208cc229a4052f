/*
 * Room entity in table keys with one row per book; the book_id and time properties are stored in
 * columns bookId and timeStamp.
 */
package uz.hilal.ebook.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "keys")
data class  bookKey(
    @PrimaryKey @ColumnInfo(name = "bookId") var book_id : Long,
    var key : String,
    var isfinished : Int,
    var lastReading : Int,
    @ColumnInfo(name = "timeStamp") var time : Long
): Serializable
