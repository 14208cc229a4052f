/*
 * A Room row in the sections table, a named start index and page, keyed by the id the caller
 * supplies.
 */
package uz.hilal.ebook.database.roomBook

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sections")
class Sections (_id: Int?, var startIndex: Int?, var pageNumber: Int?, var name: String?) {
    @PrimaryKey(autoGenerate = false)
    var _id: Int? = _id
}
