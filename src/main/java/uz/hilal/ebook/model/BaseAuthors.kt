/*
 * Models a paginated author-list response parsed with Gson: a list of authors, navigation links
 * and paging counts. The nested Authors class is also a Room entity in the "authors" table, so the
 * same objects parsed from a response can be stored locally.
 */
package uz.hilal.ebook.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import uz.hilal.ebook.utils.Transliterator
import java.util.ArrayList

data class BaseAuthors(
    @SerializedName("items")
    var items: ArrayList<Authors>,
    var _links: Links,
    var _meta: Meta
) {
    class Links(
        var self: Self,
        var first: First,
        var prev: Prev,
        var next: Next,
        var last: Last
    ) {
        /**
         * Each link wraps a single href read from the JSON field of that name.
         */
        class Self(@field:SerializedName("href") protected var href: String)
        class First(@field:SerializedName("href") protected var href: String)
        class Prev(@field:SerializedName("href") protected var href: String)
        class Next(@field:SerializedName("href") protected var href: String)
        class Last(@field:SerializedName("href") protected var href: String)
    }

    /**
     * Paging counts for the response, mapped from the JSON names given in the annotations.
     */
    class Meta(
        @field:SerializedName("totalCount") var totalCount: Int,
        @field:SerializedName("pageCount") var pageCount: Int,
        @field:SerializedName("currentPage") var currentPage: Int,
        @field:SerializedName("perPage") var perPage: Int
    )

    @Entity(tableName = "authors")
    class Authors() {
        @PrimaryKey
        var id: Long = 0
        /**
         * Has no JSON name annotation and stays 0 unless set in code.
         */
        var sort: Int = 0
        @SerializedName("photo")
        var photo:String? = null
        @SerializedName("author_name")
        var author_name:String? = null
        get() {
            // Every read passes the stored text through Transliterator, so the field holds the raw
            // value while callers get the converted text.
            return Transliterator.getInstance().getText(field)
        }
        @SerializedName("thumb")
        var thumb:String? = null

        @Ignore
        constructor(id: Long, photo: String?, author_name: String?, thumb: String?) : this() {
            this.id = id
            this.photo = photo
            this.author_name = author_name
            this.thumb = thumb
        }
    }


}
