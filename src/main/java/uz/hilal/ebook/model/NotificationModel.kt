package uz.hilal.ebook.model

import java.io.Serializable

/**
 * Only id, image and link accept null. Serializable, so every field type must be serializable.
 */
data class NotificationModel(
    var id : Int?,
    var book_id: Int,
    var title: String,
    var body : String,
    var image : String?,
    var link : String?,
    var time : Long,
):Serializable
