/*
 * Holds the username, the old password and the new password for a reset request.
 */
package uz.hilal.ebook.data.resetPassword

class ResetPasswordRequest(
    val old_password: String,
    val username: String,
    val password:String
)
