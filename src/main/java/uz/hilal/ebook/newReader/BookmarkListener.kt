/*
 * Callback pair: add a bookmark for a PageInfo, or remove a reader-package Bookmark.
 */
package uz.hilal.ebook.newReader

import uz.hilal.ebook.reader.bookmark.Bookmark

interface BookmarkListener {

    fun addBookmark(pageInfo: PageInfo)
    fun removeBookmark(bookmark: Bookmark)

}
