package uz.hilal.ebook.model

/**
 * The order history of the old site (/newapi/order/history): the same order items as PayModel.
 */
data class Orders(
    val items: List<Payments>
)
