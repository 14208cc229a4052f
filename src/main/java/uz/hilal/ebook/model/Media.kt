/*
 * Plain data holder for one media item's id, type, language, image, thumbnail, title, price and
 * author.
 */
package uz.hilal.ebook.model

data class Media(
    val media_id: Long,
    val mtype: String,
    val lang: String,
    val image: String,
    val thumb: String,
    val title: String,
    val price: String,
    val author: String
)
