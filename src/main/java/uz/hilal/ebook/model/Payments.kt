/*
 * One payment record with its order and transaction details plus a list of Media.
 */
package uz.hilal.ebook.model

data class Payments(
    val entered: String,
    val order_id: Long,
    val transaction_id: String,
    val paysys: String,
    val transaction_amount: String,
    val media : List<Media>
)
