/*
 * Callback for list items, with separate menu-click and download-click actions.
 */
package uz.hilal.ebook.utils

interface RecyclerItemListener {

    fun menuClick()
    fun downloadClick()

}
