/*
 * Shows a book as a list of page cards, joining each PageInfo's parts into one text and styling it
 * from ReaderPrefModel, the typeface and the current scale. getItemViewType sorts pages into plain
 * and bookmarked by whether a bookmark starts inside the first part's range. onCreateViewHolder
 * creates the matching holder, and onBindViewHolder wires the bookmark button to add a bookmark on
 * plain pages and remove it on bookmarked ones through bookmarkListener. Display state lives in
 * mutable fields read on each bind: setSc_value, setPages, redrawPages and clearPages rebind every
 * item, while changes to highText, modebookmark, typeface or bookmark show only after some later
 * rebind. getPageByQuery, getPagebyIndex and getBookmark map a search, a character index or a page
 * to a position or bookmark.
 */
package uz.hilal.ebook.newReader

import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import org.jetbrains.anko.backgroundColor

import uz.hilal.ebook.R
import uz.hilal.ebook.prefmodel.ReaderPrefModel
import uz.hilal.ebook.reader.bookmark.Bookmark

class BookPageViewAdapter(
        pages1: ArrayList<PageInfo>,
        var typeface: Typeface?,
        val bookmarkListener: BookmarkListener,
        var isShow: Boolean,
        var bookmark: List<Bookmark>, val lang: String
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Scale applied to every page card on bind, both X and Y; it starts at full size and is
     * changed only through setSc_value.
     */
    private var sc_value = 1f
    /**
     * Holds the scale that was in effect before the latest setSc_value call.
     */
    private var sc_value_old = 0.7f
    private var pages: ArrayList<PageInfo> = pages1
    /**
     * Together with isShow, decides whether the bookmark button is visible on each page; setting
     * it directly takes effect only after a rebind.
     */
    var modebookmark: Boolean = false
    /**
     * Search text marked on non-Russian pages; it is looked up case-sensitively in the lowercased
     * page text.
     */
    var highText: String = ""

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        private const val IS_SOFT = 0
        private const val IS_BOOKMARK = 2
    }

    override fun getItemViewType(position: Int): Int {
        // A page counts as bookmarked when some bookmark's startIndex lies in its first part's
        // half-open range [startPosition, endPosition); for example, a part 100..200 claims
        // startIndex 100 through 199.
        val b = bookmark.find { b ->
            b.startIndex >= pages[position].pageParts[0].startPosition &&
                    b.startIndex < pages[position].pageParts[0].endPosition
        }
        if (b != null) {
            return IS_BOOKMARK
        } else {
            return IS_SOFT
        }
    }

    fun setPages(pages: ArrayList<PageInfo>) {
        this.pages = pages
        this.notifyDataSetChanged()
    }

    /**
     * Both types inflate the same book_page layout, and the holder class alone picks the bind
     * path: add-bookmark or remove-bookmark.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            IS_BOOKMARK -> {
                val bookView =
                        LayoutInflater.from(parent.context).inflate(R.layout.book_page, parent, false)
                return BookmarkPageHolder(bookView)

            }
            else -> {
                val bookView =
                        LayoutInflater.from(parent.context).inflate(R.layout.book_page, parent, false)
                return BookPageHolder(bookView)
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is BookPageHolder) {
            if (pages[position] != null) {

                holder.progressBar.visibility = View.GONE

                // Parts are joined in order into one builder so highlight spans can be set across
                // the whole page.
                val text = SpannableStringBuilder("")

                pages[position].pageParts.forEach {
                    // A part whose append throws is left out, and the rest of the page still
                    // shows.
                    try {
                        text.append(it.partText)
                    } catch (e: Exception) {
                    }
                }

                if (isShow && modebookmark) {
                    holder.bookmark.visibility = View.VISIBLE
                } else {
                    holder.bookmark.visibility = View.GONE
                }
                // Colors, scale and icon are set on every bind because recycled holders may still
                // carry values from an earlier page or an older setting.
                holder.cardView.backgroundColor = ReaderPrefModel.backgroundColor
                holder.cardView.scaleX = sc_value
                holder.cardView.scaleY = sc_value

                holder.pageText.setTextColor(ReaderPrefModel.textColor)
                holder.bookmark.background =
                        holder.bookmark.context.getDrawable(R.drawable.ic_bookmark_unselected)

                holder.bkLayout.setOnClickListener {
                    // Only the listener is told; this adapter's bookmark list is unchanged, so the
                    // page stays the plain type until bookmark is replaced and the item is
                    // rebound.
                    bookmarkListener.addBookmark(pages[position])
                }

                // Russian pages show the joined text with no search highlighting.
                if (lang == "ru") {
                    holder.pageText.text = text
                } else {
                    var startFrom = 0
                    text.toString()

                    // highlight up to 18 occurrences of the search text
                    repeat(18) {
                        try {
                            // Each pass finds highText in the lowercased text from startFrom,
                            // marks it with the primary color and moves startFrom past it; for
                            // example, "ab" in "ab xab" marks 0..2, then 4..6. When no match is
                            // left, indexOf gives -1, setSpan throws and the pass is skipped with
                            // startFrom unchanged, so the remaining passes end the same way.
                            val firstIndex =
                                    text.toString().lowercase().indexOf(this.highText, startFrom, false)
                            text.setSpan(
                                    BackgroundColorSpan(
                                            ContextCompat.getColor(holder.pageText.context, R.color.colorPrimary)
                                    ),
                                    firstIndex,
                                    firstIndex + this.highText.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            val lastIndex = text.toString().lowercase()
                                    .indexOf(highText, startFrom, false) + highText.length
                            startFrom = lastIndex
                        } catch (e: Exception) {
                            return@repeat
                        }
                    }

                    holder.pageText.text = text
                }

                /**set text size**/
                holder.pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderPrefModel.textSize)

                // On API 26+ the text also auto-sizes between 11sp and the preferred size in 1sp
                // steps, so with a size of 18 it may shrink to any whole size from 11 to 18 to fit
                // the card; older versions keep the fixed size set just above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    holder.pageText.setAutoSizeTextTypeUniformWithConfiguration(
                            11,
                            ReaderPrefModel.textSize.toInt(),
                            1,
                            TypedValue.COMPLEX_UNIT_SP
                    )
                }
                holder.pageText.typeface = typeface
            }
        } else if (holder is BookmarkPageHolder) {
            if (pages[position] != null) {

                holder.progressBar.visibility = View.GONE

                val text = SpannableStringBuilder("")

                // Unlike the plain path, parts are appended without a guard, and no search
                // highlight is applied.
                pages[position].pageParts.forEach {
                    text.append(it.partText)
                }

                if (isShow && modebookmark) {
                    holder.bookmark.visibility = View.VISIBLE
                } else {
                    holder.bookmark.visibility = View.GONE
                }
                holder.cardView.backgroundColor = ReaderPrefModel.backgroundColor
                holder.cardView.scaleX = sc_value
                holder.cardView.scaleY = sc_value

                holder.pageText.setTextColor(ReaderPrefModel.textColor)
                holder.bkLayout.setOnClickListener {
                    // Removes the bookmark found for this page by the same range test as
                    // getItemViewType; if none is found, the click does nothing.
                    val bookMark = getBookmark(pages[position])
                    bookMark?.let {
                        bookmarkListener.removeBookmark(bookMark)
                    }
                }
                holder.pageText.text = text

                /**set text size**/
                holder.pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderPrefModel.textSize)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    holder.pageText.setAutoSizeTextTypeUniformWithConfiguration(
                            11,
                            ReaderPrefModel.textSize.toInt(),
                            1,
                            TypedValue.COMPLEX_UNIT_SP
                    )
                }
                // Bookmarked pages always show the selected icon, and plain pages the unselected
                // one.
                holder.bookmark.background =
                        holder.bookmark.context.getDrawable(R.drawable.bookmark_selected)
                holder.pageText.typeface = typeface
            }
        }

    }

    override fun getItemCount(): Int {
        return pages.size
    }

    /**
     * isShow becomes true only for exactly 0.7f, which together with modebookmark reveals the
     * bookmark buttons; every item is then rebound to apply the new scale.
     */
    fun setSc_value(value: Float) {
        isShow = value == 0.7f
        sc_value_old = sc_value
        sc_value = value
        notifyDataSetChanged()
    }

    /**
     * Returns the index of the first page whose first part has realBookPageId rp and contains qr,
     * ignoring case. Returns -1 if no page matches, and an empty qr always gives -1.
     */
    fun getPageByQuery(rp: Int, qr: String): Int {
        // r only records whether the page matched; only the first part's page id and text are
        // checked, and later parts are not searched.
        var p = pages.find {
            var r: Char? = null
            if (it.pageParts[0].realBookPageId == rp) {
                val t = it.pageParts[0].partText.toString().lowercase(Locale.getDefault())
                if (qr.isNotEmpty() && t.contains(qr, true)) {
                    r = qr[0]
                }
            }
            r != null
        }
        return when {
            p != null -> {
                pages.indexOf(p)
            }
            else -> -1
        }
    }

    /**
     * Empties the list in place, so the caller's list is emptied too, since the adapter keeps that
     * same reference.
     */
    fun clearPages() {
        pages.clear()
        this.notifyDataSetChanged()
    }

    /**
     * Same effect as setPages: the reference is swapped and all items are rebound.
     */
    fun redrawPages(l: ArrayList<PageInfo>) {
        this.pages = l
        notifyDataSetChanged()
    }

    /**
     * Linear scan for the first page whose first part covers index, with both ends inclusive; for
     * parts 0..100 and 100..200, index 100 returns the first page. Returns -1 when no page covers
     * it.
     */
    fun getPagebyIndex(index: Int): Int {
        for (p in 0 until pages.size) {
            when {
                pages[p].pageParts.first().startPosition <= index
                        && index <= pages[p].pageParts.first().endPosition -> {
                    return p
                }
            }
        }
        return -1
    }

    /**
     * Uses the same half-open range test as getItemViewType and returns the first matching
     * bookmark, or null.
     */
    fun getBookmark(page: PageInfo): Bookmark? {
        return bookmark.find { b ->
            b.startIndex >= page.pageParts[0].startPosition &&
                    b.startIndex < page.pageParts[0].endPosition
        }
    }

    /**
     * Holder for pages without a bookmark; progressBar is asserted non-null, and the other views
     * are taken from book_page as found.
     */
    inner class BookPageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pageText = itemView.findViewById<TextView>(R.id.bookPage)
        val progressBar = itemView.findViewById<ProgressBar>(R.id.bookPageProgress)!!
        val cardView = itemView.findViewById<CardView>(R.id.constraint)
        val bookmark = itemView.findViewById<ImageButton>(R.id.bookmark)
        val bkLayout = itemView.findViewById<LinearLayout>(R.id.bookmark_layout)

    }

    /**
     * Holder for bookmarked pages, with the same view lookups as BookPageHolder.
     */
    inner class BookmarkPageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pageText = itemView.findViewById<TextView>(R.id.bookPage)
        val progressBar = itemView.findViewById<ProgressBar>(R.id.bookPageProgress)!!
        val cardView = itemView.findViewById<CardView>(R.id.constraint)
        val bookmark = itemView.findViewById<ImageButton>(R.id.bookmark)
        val bkLayout = itemView.findViewById<LinearLayout>(R.id.bookmark_layout)

    }
}
