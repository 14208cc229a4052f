/*
 * Helpers over BaseModel.Media: discount and type checks, list sorting chosen by sort names saved
 * in CommonPrefModel, and reordering of hadis lists by fixed id sequences. Sorts return new lists,
 * except for unknown sort names, where the receiver itself comes back.
 */
package uz.hilal.ebook.extensions

import java.util.ArrayList
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.utils.Transliterator

// Extension functions
fun BaseModel.Media.isDiscount(): Boolean {
    // A string comparison: pricesum "5000" with old_price "7000" is a discount, but old_price
    // "5000", "0", "" or null is not.
    return old_price.isNullOrEmpty().not()
            && pricesum != old_price
            && old_price != "" && old_price != "0"
}

fun BaseModel.Media.isBook(): Boolean {
    // Match is exact and case-sensitive.
    return mtype == "book"
}

fun BaseModel.Media.isAudio(): Boolean {
    return mtype == "audiobook"
}

/**
 * Unknown sort names return the list unchanged. Null or non-numeric prices sort first.
 */
fun List<BaseModel.Media>.sortAudio(): List<BaseModel.Media> = when (CommonPrefModel.audioSortName) {
    "title" -> sortedBy { Transliterator.getInstance().convertCyrlToLatin(it.title) }
    "titleAck" -> sortedByDescending { Transliterator.getInstance().convertCyrlToLatin(it.title) }
    "time" -> sortedBy { it.entered }
    "timeAck" -> sortedByDescending { it.entered }
    "price" -> sortedBy { it.pricesum?.toIntOrNull() }
    "priceAck" -> sortedByDescending { it.pricesum?.toIntOrNull() }
    else -> this // Do nothing, good for default
}

/**
 * Uses the same keys as sortAudio, but "time" sorts entered descending and "timeAck" ascending,
 * the reverse of sortAudio.
 */
fun List<BaseModel.Media>.sortBook(): List<BaseModel.Media> = when (CommonPrefModel.bookSortName) {
    "title" -> sortedBy { Transliterator.getInstance().convertCyrlToLatin(it.title) }
    "titleAck" -> sortedByDescending { Transliterator.getInstance().convertCyrlToLatin(it.title) }
    "time" -> sortedByDescending { it.entered }
    "timeAck" -> sortedBy { it.entered }
    "price" -> sortedBy { it.pricesum?.toIntOrNull() }
    "priceAck" -> sortedByDescending { it.pricesum?.toIntOrNull() }
    else -> this // Do nothing, good for default
}

// Picks the items in the fixed id order below, skipping ids that are missing
fun List<BaseModel.Media>.sortHadisList(): ArrayList<BaseModel.Media> {
    val hadisIds = arrayOf(9,10,11,12,13,14,15,16,17,18,19,21,22,23,46,24,47,25,26,27,28,29,30,31,32,33,34,35,36,37,544,41,42,43,44)
    val list = ArrayList<BaseModel.Media>()
    for (id in hadisIds) {
        // findLast means the last item wins when ids repeat, so each id adds at most one entry.
        val item = findLast { it.id.toInt() == id }
        if (item != null) {
            list.add(item)
        }
    }
    return list
}

fun List<BaseModel.Media>.sortHadisAudio(): ArrayList<BaseModel.Media> {
    // Same lookup as sortHadisList with its own id sequence; items whose ids are not listed are
    // dropped.
    val audio = arrayOf(215,100,57,102,103,104,105,106,107,108,109,110,111,112,113,114,115,116,117,118,119,120,121,122,123,124,125,126,218)
    val list = ArrayList<BaseModel.Media>()
    for (id in audio) {
        val item = findLast { it.id.toInt() == id }
        if (item != null) {
            list.add(item)
        }
    }
    return list
}
