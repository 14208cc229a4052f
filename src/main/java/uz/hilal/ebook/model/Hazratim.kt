package uz.hilal.ebook.model

import java.io.Serializable

/**
 * Serializable, so any field type added later must be serializable too. Every field may be null.
 */
data class Hazratim(
    var id: Int?,
    var title: String?,
    var text: String?
): Serializable
