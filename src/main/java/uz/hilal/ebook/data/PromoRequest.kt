/*
 * Groups a username, a promo code and a nonce into one value.
 */
package uz.hilal.ebook.data

data class PromoRequest(
    val username: String,
    val promocode: String,
    val nonce: String
)
