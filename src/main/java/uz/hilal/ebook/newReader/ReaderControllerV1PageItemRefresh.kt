/*
 * Redraws the pager item at the index fixed at construction, then reloads the bookmarks.
 */
package uz.hilal.ebook.newReader

class ReaderControllerV1PageItemRefresh(private val reader: ReaderControllerV1, private val index: Int) : (ReaderControllerV1) -> Unit {
    override fun invoke(it: ReaderControllerV1) {
        reader.pagerAdapter?.notifyItemChanged(index)
        reader.getBookmark()
    }
}
