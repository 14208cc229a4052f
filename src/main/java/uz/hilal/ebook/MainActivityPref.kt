/*
 * Persists payment flags, the id of the media being purchased, a payment list string and the id of
 * the opened book, with -1 meaning no id.
 */
package uz.hilal.ebook

import com.chibatching.kotpref.KotprefModel

object MainActivityPref : KotprefModel() {
    var paymentActivated by booleanPref(false)
    var paymentActivatedList by booleanPref(false)
    var purchasingMediaId by longPref(-1L)
    var paymentList by stringPref()
    var openedBook by longPref(-1L)
}
