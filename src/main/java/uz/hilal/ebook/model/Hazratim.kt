/*
 * Room entity stored in table hazratim, keyed by its nullable id, with optional title and text.
 */
package uz.hilal.ebook.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "hazratim")
data class Hazratim(
    @PrimaryKey var id: Int?,
    var title: String?,
    var text: String?
): Serializable
