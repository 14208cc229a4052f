/*
 * Runs once the page text is ready. It hides the progress indicator and builds a
 * BookPageViewAdapter over bookPg with the current typeface, listener, bar state, bookmarks and a
 * fixed "uz" language. It then attaches the adapter to the pager and sizes the seek bar. Next it
 * jumps to the page whose first part holds the saved lastPage offset. Finally it enables mundarija
 * before calling goPageFromOld.
 */
package uz.hilal.ebook.newReader

import android.view.View

class ReaderControllerV1PageTextLoaded(private val reader: ReaderControllerV1) : (ReaderControllerV1) -> Unit {
    override fun invoke(it: ReaderControllerV1) {
        reader.main_progress.visibility = View.INVISIBLE
        reader.main_progress.scaleX = 0f
        reader.main_progress.scaleY = 0f

        reader.pagerAdapter = BookPageViewAdapter(
            reader.bookPg,
            reader.currentTypeface,
            reader.listener,
            reader.barVisible,
            reader.bookmarkList,
            "uz"
        )

        reader.pagerAdapter?.setPages(reader.bookPg)
        reader.viewPager?.adapter = reader.pagerAdapter
        // The max equals the page count, which is one more than the last page index; with 10 pages
        // it is 10.
        reader.seekBar?.max = reader.pagerAdapter!!.itemCount

        // A missing match for the saved position is ignored
        try {
            val homElem: PageInfo = reader.bookPg.findLast {
                (it.pageParts[0].startPosition <= reader.lastPage)
                        && (it.pageParts[0].endPosition > reader.lastPage)
            }!!
            val homElemIndex = reader.bookPg.indexOf(homElem)
            reader.scrollToPosition(homElemIndex)
        } catch (_: Exception) { }

        reader.binding.mundarija.isEnabled = true
        reader.goPageFromOld()
    }
}
