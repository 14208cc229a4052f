/*
 * Sends the SMS code as an Int, unlike the String code in ChangeSmsRequest.
 */
package uz.hilal.ebook.data.forgotSms

class ForgotSmsRequest(
    val username: String,
    val code: Int
)
