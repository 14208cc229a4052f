/*
 * A Room row in the contents table holding a page's text, keyed by its page_id at construction.
 */
package uz.hilal.ebook.database.roomBook

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "contents")
class Content (var page_id: Int?, var text: String?) {
    @PrimaryKey(autoGenerate = false)
    var _id: Int? = page_id
}
