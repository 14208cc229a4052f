package uz.hilal.ebook.database.roomBook

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A saved pagination of the book: content is the Gson list of RealPage for one text size (tx_size), typeface (type),
 * language and orientation. The columns are those MIGRATION_0_1 creates.
 */
@Entity(tableName = "ranges")
class Ranges(var tx_size: Float?, var content: String?, var type: String?, var lang: String?, var orientation: String?) {
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null
}
