/*
 * Callback pair through which a bookmark row reports a tap and a long press.
 */
package uz.hilal.ebook.reader.section_bookmark

import uz.hilal.ebook.reader.bookmark.Bookmark

interface BookmarkClickListener {
    // used for open bookmark;
    fun onClick(bookmark: Bookmark)

    fun onLongClick(bookmark: Bookmark)
}
