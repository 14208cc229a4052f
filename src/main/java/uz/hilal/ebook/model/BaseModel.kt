/*
 * Describes one page of a catalogue listing as Gson parses it: the Media items plus paging links
 * and counters. Media also serves as the Room entity for the media table. Setters store values
 * untouched and all cleanup happens on read. Getters swap apostrophes for backticks, turn blank
 * prices into "0", derive the price and discount flags from those prices and pass non-Russian text
 * through Transliterator. Room reads these getters when it writes a row, so stored derived columns
 * follow the current prices.
 */
package uz.hilal.ebook.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.utils.Transliterator

/**
 * Gson fills items from the JSON key items; _links and _meta have no annotation and are matched by
 * keys spelled like the property names.
 */
data class BaseModel(
    @SerializedName("items")
    var items: ArrayList<Media>,

    var _links: Links,
    var _meta: Meta
) {

    /**
     * Holds the five paging hrefs of the response; each nested class wraps a single href that Gson
     * sets by reflection, and nothing here reads it back.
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

    /**
     * Paging counters copied verbatim from the JSON keys of the same names; nothing here computes
     * or cross-checks them.
     */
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

    /**
     * A catalogue item and a row of the table media. The columns that BookDao's queries name are the fields
     * under those names (purchased is isPurchased, isfinished isCompleted, author write, entered library_date),
     * pr and isDiscounted come from the prices when a row is written.
     */
    @Entity(tableName = "media")
    class Media : Serializable {
        /**
         * The server id doubles as the Room primary key, so two items with the same id map to one
         * row.
         */
        @PrimaryKey
        var id: Long = 0

        var key: String? = null

        @SerializedName("lang")
        var lang: String? = null

        @SerializedName("mtype")
        var mtype: String? = null

        @SerializedName("image")
        var image: String? = null

        @SerializedName("thumb")
        var thumb: String? = null

        @SerializedName("updated")
        var updated: String? = null
        @SerializedName("entered")
        @ColumnInfo(name = "library_date")
        var entered: String? = null

        @SerializedName("logged")
        var logged: String? = null

        @SerializedName("title")
        var title: String? = null // название книги
            get() {
                // Apostrophes become backticks on every read, so "Bolo'lar" comes back as
                // "Bolo`lar" while the field keeps the raw text; null stays null. author and
                // table_contents use the same rule.
                var newtitle: String? = null
                if (field != null) {
                    newtitle = field!!.replace("'".toRegex(), "`")
                }
                return newtitle
            }

        @SerializedName("friendly_url")
        var friendly_url: String? = null // сокращенная ссылка для книги

        @SerializedName("author")
        @ColumnInfo(name = "write")
        var author: String? = null // автор книги
            get() {
                var newauthor: String? = null
                if (field != null) {
                    newauthor = field!!.replace("'".toRegex(), "`")
                }
                return newauthor
            }

        @SerializedName("author_id")
        var author_id: Int? = null // id автора

        @SerializedName("release_date")
        var release_date: String? = null

        @SerializedName("volume")
        var volume: String? = null

        @SerializedName("table_contents")
        var table_contents: String? = null
            get() {
                var content: String? = null
                if (field != null) {
                    content = field!!.replace("'".toRegex(), "`")
                }
                return content
            }

        /**
         * Missing or empty prices read as "0", so the pr and discounted getters below always get a
         * parseable string; old_price uses the same rule.
         */
        @SerializedName("pricesum")
        var pricesum: String? = null
            get() = if (field == null || field == "") "0" else field

        @SerializedName("old_price")
        var old_price: String? = null
            get() = if (field == null || field == "") "0" else field

        var description: String? = null

            get() {
                // When lang is "ru", only the apostrophe swap applies. For any other lang, null
                // included, the swapped text (or null) goes through Transliterator.getText and
                // that result is returned. contents below branches the same way.
                val getDescription: String? = if (lang == "ru") {
                    if (field != null) {
                        field!!.replace("'".toRegex(), "`")
                    } else field
                } else {
                    val trnliterator = Transliterator.getInstance()
                    val cont = if (field != null) {
                        field!!.replace("'".toRegex(), "`")
                    } else {
                        field
                    }
                    trnliterator.getText(cont)
                }
                return getDescription
            }

        var contents: String? = null

            get() {
                val getContents: String? = if (lang == "ru") {
                    if (field != null) {
                        field!!.replace("'".toRegex(), "`")
                    } else field
                } else {
                    val trnliterator = Transliterator.getInstance()
                    val cont = if (field != null) {
                        field!!.replace("'".toRegex(), "`")
                    } else {
                        field
                    }
                    trnliterator.getText(cont)
                }
                return getContents
            }

        @SerializedName("category_id")
        var category_id: Int? = null // id категории книги

        @SerializedName("purchased")
        @ColumnInfo(name = "isPurchased")
        var purchased: Int = 0
        @SerializedName("iscampaign")
        var iscampaign: Boolean = false

        /**
         * Stays null until JSON or the secondary constructor assigns it; the secondary constructor
         * only accepts a non-null value.
         */
        @SerializedName("read")
        var read: Boolean? = null
        @ColumnInfo(name = "isCompleted")
        var isfinished: Int = 0

        /**
         * Ignores its backing field and truncates the parsed price: pricesum "12500.75" gives
         * 12500, a blank price reads as "0" and gives 0, and non-numeric text such as "free" also
         * gives 0.
         */
        var pr: Int = 0
            get() = pricesum?.toDoubleOrNull()?.toInt() ?: 0

        /**
         * Yields 1 only when the parsed old price exceeds the current one: old_price "15000" with
         * pricesum "12000" gives 1. Equal prices, or both blank (both read as "0"), give 0.
         * Unparseable text counts as 0.0.
         */
        @ColumnInfo(name = "isDiscounted")
        var discounted: Int = 0
            get() = if ((old_price?.toDoubleOrNull() ?: 0.0) > (pricesum?.toDoubleOrNull() ?: 0.0)) 1 else 0

        /**
         * Local reading state with no JSON name; the secondary constructor leaves downloaded,
         * readed_time, pages and page at their defaults.
         */
        @ColumnInfo(name = "isDownloaded")
        var downloaded: Int = 0
        var readed_time: String? = null
        var pages: Int = 0
        var page: Int = 0
        var lastReading: Int = 0
        var book_id: Long? = null
        var time: Long = 0

        // always reports the current time; the stored value is not read back
        var addedTime: Long = 0
            get() = Date().time

        /**
         * No-arg constructor that Room uses to build an instance before assigning each column
         * through the setters.
         */
        constructor()

        @Ignore
        constructor(
            id: Long,
            lang: String?,
            mtype: String?,
            image: String?,
            thumb: String?,
            updated: String?,
            entered: String?,
            title: String?,
            friendly_url: String?,
            author: String?,
            author_id: Int?,
            release_date: String?,
            volume: String?,
            table_contents: String?,
            pricesum: String?,
            old_price: String?,
            description: String?,
            contents: String?,
            category_id: Int?,
            purchased: Int,
            iscampaign: Boolean,
            read: Boolean,
            book_id: Long?,
            key: String?,
            is_finished: Int,
            lastReading: Int,
            time: Long,
            logged: String?
        ) {
            this.id = id
            this.lang = lang
            this.mtype = mtype
            this.image = image
            this.thumb = thumb
            this.updated = updated
            this.entered = entered
            this.title = title
            this.friendly_url = friendly_url
            this.author = author
            this.author_id = author_id
            this.release_date = release_date
            this.volume = volume
            this.table_contents = table_contents
            this.pricesum = pricesum
            this.old_price = old_price
            this.description = description
            this.contents = contents
            this.category_id = category_id
            this.purchased = purchased
            this.iscampaign = iscampaign
            this.read = read
            this.key = key
            this.book_id = book_id
            this.isfinished = is_finished
            this.lastReading = lastReading
            this.time = time
            this.logged = logged
        }

        /**
         * Used for display: only when the app-wide language is "la" and the item is not Russian,
         * the backtick-swapped title goes through convertCyrlToLatin; otherwise the title getter's
         * result is returned. authorTranslated does the same for author.
         */
        val titleTranslated: String?
            get() = if (CommonPrefModel.language == "la" && lang != "ru"
            ) Transliterator.getInstance()
                .convertCyrlToLatin(title) else title

        val authorTranslated: String?
            get() = if (CommonPrefModel.language == "la" && lang != "ru"
            ) Transliterator.getInstance()
                .convertCyrlToLatin(author) else author

        /**
         * Short identification string, e.g. id 7, friendly_url "kitob" and volume "2" print "
         * kitob 7 2" with a leading space.
         */
        override fun toString(): String {
            return " $friendly_url $id $volume"
        }


    }
}
