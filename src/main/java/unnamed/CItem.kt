/*
 * Media entry usable as an FItem; enabled and media, declared in the body, stay out of equals and
 * copy.
 */
package unnamed

import uz.hilal.ebook.model.BaseModel

data class CItem(
    val media_id: Int,
    val title: String,
    val author: String,
    val friendly_url: String,
    val image: String,
    val thumb: String,
) :
    FItem() {
    var enabled = false
    var media: BaseModel.Media? = null
}
