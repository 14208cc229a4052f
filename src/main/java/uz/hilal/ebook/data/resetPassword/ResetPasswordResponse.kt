/*
 * Holds a reset outcome: a success flag, an optional error and a message.
 */
package uz.hilal.ebook.data.resetPassword

class ResetPasswordResponse(
  val success:Boolean,
  val error: String?,
    val message: String,
)
