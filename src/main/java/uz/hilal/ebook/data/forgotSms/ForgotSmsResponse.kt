/*
 * Matches ForgotPasswordResponse field for field: success, optional error, message.
 */
package uz.hilal.ebook.data.forgotSms

class ForgotSmsResponse(
    val success: Boolean,
    val error: String?,
    val message: String
)
