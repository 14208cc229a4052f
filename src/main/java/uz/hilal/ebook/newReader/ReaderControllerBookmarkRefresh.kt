/*
 * On invoke, reloads the held reader's bookmarks and ignores the controller passed in.
 */
package uz.hilal.ebook.newReader

class ReaderControllerBookmarkRefresh(private val reader: ReaderController) : (ReaderController) -> Unit {
    override fun invoke(it: ReaderController) {
        reader.getBookmark()
    }
}
