/*
 * Reply with a non-null success flag and message, plus an optional error.
 */
package uz.hilal.ebook.data.forgotPassword

class ForgotPasswordResponse(
    val success: Boolean,
    val error: String?,
    val message: String
)
