/*
 * Called with the adapter position of a row swiped away in SwipeToDelete.
 */
package uz.hilal.ebook.ui.player

interface DeleteCallback {
    fun onSwipe(position: Int)
}
