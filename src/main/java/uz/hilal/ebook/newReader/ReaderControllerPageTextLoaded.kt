package uz.hilal.ebook.newReader

import android.view.View

class ReaderControllerPageTextLoaded(private val reader: ReaderController) : (ReaderController) -> Unit {
    override fun invoke(it: ReaderController) {
        // The spinner is hidden and also scaled to zero before the pages are shown.
        reader.main_progress.visibility = View.INVISIBLE
        reader.main_progress.scaleX = 0f
        reader.main_progress.scaleY = 0f

        // The book and its lang must be set by now, or the !! throws.
        reader.pagerAdapter = BookPageViewAdapter(
            reader.bookPg,
            reader.currentTypeface,
            reader.listener,
            reader.barVisible,
            reader.bookmarkList,
            reader.book?.lang!!
        )

        reader.pagerAdapter?.setPages(reader.bookPg)
        reader.binding.pager1.adapter = reader.pagerAdapter
        // Seek positions run 0 to itemCount-1, one per page.
        reader.seekBar?.max = reader.pagerAdapter!!.itemCount - 1

        // Last page whose first part covers the saved reading position; with none the reader
        // stays on the first page
        val homElem: PageInfo? = reader.bookPg.lastOrNull {
            (it.pageParts[0].startPosition <= reader.lastPage)
                    && (it.pageParts[0].endPosition > reader.lastPage)
        }

        // For example, a first part spanning 1000 to 1500 covers a lastPage of 1200.
        val homElemIndex = reader.bookPg.indexOf(homElem)
        if (homElem != null) reader.scrollToPosition(homElemIndex)

        reader.binding.mundarija.isEnabled = true
        reader.goPageFromOld()
    }
}
