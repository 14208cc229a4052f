/*
 * Request naming the account and a type string; both are non-null.
 */
package uz.hilal.ebook.data.forgotPassword

data class ForgotPasswordRequest(
    val username: String,
    val type: String,
)
