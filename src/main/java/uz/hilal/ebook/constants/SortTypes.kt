/*
 * Six sort keys: title, time and price, each also with an Ack-suffixed variant.
 */
package uz.hilal.ebook.constants

enum class SortTypes {
    title, time, price, titleAck, timeAck, priceAck
}
