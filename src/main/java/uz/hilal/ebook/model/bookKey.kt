package uz.hilal.ebook.model

import java.io.Serializable

/**
 * Serializable, so every property type must be serializable. Here book_id is a Long, while
 * NotificationModel uses Int.
 */
data class  bookKey(
    var book_id : Long,
    var key : String,
    var isfinished : Int,
    var lastReading : Int,
    var time : Long
): Serializable
