/*
 * Passes bookmark adds and removals from the page views on to a ReaderController.
 */
package uz.hilal.ebook.newReader

import uz.hilal.ebook.reader.bookmark.Bookmark

class ReaderControllerListener(private val reader: ReaderController) : BookmarkListener {
    override fun addBookmark(pageInfo: PageInfo) = reader.addBookmark1(pageInfo)

    override fun removeBookmark(bookmark: Bookmark) {
        // With no dbAdapter nothing is deleted, but the bookmark list is still reloaded.
        reader.dbAdapter?.deleteBookmark(bookmark.columnIndex)
        reader.getBookmark()
    }
}
