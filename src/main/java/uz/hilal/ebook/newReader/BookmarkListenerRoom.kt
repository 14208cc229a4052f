/*
 * Called by BookPageViewAdapterRoom taps: add on plain pages, remove on bookmarked ones.
 */
package uz.hilal.ebook.newReader

import uz.hilal.ebook.database.roomBook.Bookmark

interface BookmarkListenerRoom {

    fun addBookmark(pageInfo: PageInfo)
    fun removeBookmark(bookmark: Bookmark)

}
