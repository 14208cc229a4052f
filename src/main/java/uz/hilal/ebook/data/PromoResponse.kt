/*
 * Every field defaults to null, so instances can be built from any subset.
 */
package uz.hilal.ebook.data

data class PromoResponse(
    val success: Boolean? = null,
    val error: String? = null,
    val error_input: String? = null
)
