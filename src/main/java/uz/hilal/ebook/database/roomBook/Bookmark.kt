/*
 * A Room row in the bookmarks table that stores a named start index and page.
 */
package uz.hilal.ebook.database.roomBook

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bookmarks")
class Bookmark (
        var startIndex: Int?,
        var pageNumber: Int?,
        var name: String) {
    /**
     * A null id lets Room generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var _id: Int? = null
}
