/*
 * Wraps a list of Payments records under a single items field.
 */
package uz.hilal.ebook.model

data class PayModel(
    val items: List<Payments>
)
