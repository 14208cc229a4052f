/*
 * Gives table-of-contents entries the same paged response shape as BaseModel: Gson fills a list of
 * Contents plus this file's own Links and Meta. Each Contents is also a row of the Room table
 * contents. Apostrophes in the text fields become backticks on every read, while the stored fields
 * stay raw.
 */
package uz.hilal.ebook.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContentsModel(
    @SerializedName("items")
    var items: List<Contents>,


    var _links: Links,
    var _meta: Meta
) {


    @Entity(tableName = "contents")
    class Contents : Serializable {
        constructor()

        /**
         * Room ignores this constructor; the id argument lands in id_contents, and both texts are
         * stored as passed.
         */
        @Ignore
        constructor(id: Long, description: String?, contents: String?) {
            this.id_contents = id
            this.description = description
            this.contents = contents
        }

        /**
         * The JSON key id fills id_contents, which Room also uses as the column name and primary
         * key.
         */
        @SerializedName("id")
        @PrimaryKey
        var id_contents: Long = 0

        var description: String? = null
            get() {
                // Returns a copy with apostrophes turned into backticks, e.g. "it's" reads as
                // "it`s", and null stays null; contents below behaves the same.
                var desription: String? = null
                if (field != null) {
                    desription = field!!.replace("'".toRegex(), "`")
                }
                return desription
            }

        var contents: String? = null
            get() {
                var contents: String? = null
                if (field != null) {
                    contents = field!!.replace("'".toRegex(), "`")
                }
                return contents
            }


    }


    /**
     * Copies of BaseModel's paging link and counter shapes, declared here so this response parses
     * without depending on that file.
     */
    class Links(
        var self: Self,
        var first: First,
        var prev: Prev,
        var next: Next,
        var last: Last
    ) {

        class Self(
            @SerializedName("href")
            protected var href: String
        ) {

        }

        class First(
            @SerializedName("href")
            protected var href: String
        ) {

        }

        class Prev(
            @SerializedName("href")
            protected var href: String
        ) {

        }

        class Next(
            @SerializedName("href")
            protected var href: String
        ) {

        }

        class Last(
            @SerializedName("href")
            protected var href: String
        ) {

        }
    }

    class Meta(
        @SerializedName("totalCount")
        var totalCount: Int,

        @SerializedName("pageCount")
        var pageCount: Int,

        @SerializedName("currentPage")
        var currentPage: Int,

        @SerializedName("perPage")
        var perPage: Int
    ) {

    }
}
