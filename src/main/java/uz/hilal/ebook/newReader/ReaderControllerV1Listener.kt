/*
 * Passes bookmark events on to ReaderControllerV1; a removal only reloads the bookmark list.
 */
package uz.hilal.ebook.newReader

import uz.hilal.ebook.reader.bookmark.Bookmark

class ReaderControllerV1Listener(private val reader: ReaderControllerV1) : BookmarkListener {
    override fun addBookmark(pageInfo: PageInfo) {
        reader.addBookmark1(pageInfo)
    }

    override fun removeBookmark(bookmark: Bookmark) {
        reader.getBookmark()
    }
}
