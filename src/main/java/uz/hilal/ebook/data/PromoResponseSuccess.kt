/*
 * Pairs a string-to-string approved_items map with a book name, an item-id list and an integer
 * order id.
 */
package uz.hilal.ebook.data

data class PromoResponseSuccess(
    val approved_items: HashMap<String, String>,
    val book_name: String,
    val items_id: ArrayList<String>,
    val order_id: Int
)
