/*
 * Converts text from Cyrillic to Latin when the stored language is "la"; otherwise returns it
 * unchanged, null included.
 */
package uz.hilal.ebook.utils

import uz.hilal.ebook.prefmodel.CommonPrefModel

object TransliteratorHelper {

    fun getText(text: String?) : String? {
        return if ("la" == CommonPrefModel.language) {
            Transliterator.getInstance().convertCyrlToLatin(text)
        } else {
            text
        }
    }
}
