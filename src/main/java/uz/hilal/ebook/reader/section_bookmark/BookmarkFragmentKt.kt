/*
 * Holds the bookmark screen's state as file-level variables that BookmarkFragment fills, plus the
 * listener given to its adapter. A tap hands the bookmark to the host activity. A long press
 * removes it from the list, refreshes the adapter, and deletes its database row by the stored _id.
 */
@file:JvmName("BookmarkFragmentKt")

package uz.hilal.ebook.reader.section_bookmark

import uz.hilal.ebook.adapter.BookmarkAdapterNew
import uz.hilal.ebook.database.CipherDbAdapter
import uz.hilal.ebook.databinding.FragmentBookmarkBinding
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.newReader.section_bookmark.SectionBookmarkActivity
import uz.hilal.ebook.reader.bookmark.Bookmark

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
/**
 * Reading this before BookmarkFragment.onCreateView assigns it throws
 * UninitializedPropertyAccessException.
 */
lateinit var activity1: SectionBookmarkActivity

lateinit var binding: FragmentBookmarkBinding
var bookmarkList = ArrayList<Bookmark>()
internal var dbAdapter: CipherDbAdapter? = null
lateinit var bookmarkAdapter: BookmarkAdapterNew
internal var book: BaseModel.Media? = null
internal var param2: String? = null
var mlistene: BookmarkClickListener = object : BookmarkClickListener {
    override fun onClick(bookmark: Bookmark) {
        activity1.bookmarkResultOk(bookmark)
    }

    override fun onLongClick(bookmark: Bookmark) {
        bookmarkList.remove(bookmark)
        bookmarkAdapter.notifyDataSetChanged()
        // columnIndex holds the row _id, not a column position.
        dbAdapter?.deleteBookmark(bookmark.columnIndex)
    }

}
