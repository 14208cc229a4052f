/*
 * Carries an error string, a message and a success flag from a response.
 */
package uz.hilal.ebook.model

data class WriteAsReadResponse(
    val error: String,
    val message: String,
    val success: Boolean
)
