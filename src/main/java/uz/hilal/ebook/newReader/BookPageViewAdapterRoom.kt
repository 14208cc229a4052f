/*
 * Shows a book as a RecyclerView list of pages, each built from its PageInfo parts, with a
 * per-page button to add or remove a bookmark. getItemViewType picks the bookmark holder when some
 * bookmark's startIndex falls in the first part's half-open range [startPosition, endPosition);
 * onBindViewHolder then wires the tap to removal instead of adding. Binding reads ReaderPrefModel
 * colors and text size plus the adapter's typeface, sc_value, highText and bookmark flags, so
 * setters that change them call notifyDataSetChanged to rebind every page. The lookup helpers map
 * real page ids or character offsets to adapter positions using only each page's first part.
 */
package uz.hilal.ebook.newReader

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import uz.hilal.ebook.database.roomBook.Bookmark
import uz.hilal.ebook.prefmodel.ReaderPrefModel

class BookPageViewAdapterRoom(pages1: ArrayList<PageInfo>, var typeface: Typeface?,val bookmarkListener: BookmarkListenerRoom, var isShow:Boolean,var bookmark: List<Bookmark>,val lang:String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val IS_SOFT = 0
        /**
         * View type codes returned by getItemViewType; onCreateViewHolder treats any value other
         * than IS_BOOKMARK as a plain page.
         */
        private const val IS_BOOKMARK = 2
    }
    /**
     * Scale applied to both scaleX and scaleY of every page card on bind; 1 means full size.
     */
    private var sc_value:Float = 1f
    private var sc_value_old:Float = 0.7f
    /**
     * The bookmark button is shown only while both this and isShow are true.
     */
    var modebookmark:Boolean = true
    private var pages: ArrayList<PageInfo> = pages1
    /**
     * Matched with case-sensitive indexOf against the lowercased page text, so it only matches
     * when it is lowercase itself.
     */
    var highText:String = ""
    /**
     * Replaces the page at position; if removeAt throws, the exception is swallowed and add still
     * runs. Nothing here notifies the adapter, so the caller must.
     */
    fun updateItem(position: Int,page:PageInfo){
        try {
            pages.removeAt(position)

        }catch (e:Exception){

        }
        pages.add(position,page)
    }
    fun setPages(pages:ArrayList<PageInfo>){
        this.pages = pages
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == IS_BOOKMARK) {
            // Both view types inflate the same layout; they differ only in how onBindViewHolder
            // fills it.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.book_page, parent, false)
            return BookmarkPageHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.book_page, parent, false)
            return BookPageHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is BookPageHolder) {
            if (pages[position] != null) {
                val bookPageHolder = holder as BookPageHolder

                bookPageHolder.progressBar.visibility = View.GONE
                val builder = SpannableStringBuilder("")
                val Currentpage = pages[position]
                // Concatenates the parts in list order into one spannable; a part whose append
                // throws is skipped.
                for (pageData in Currentpage.pageParts) {
                    try {
                        builder.append(pageData.partText)
                    }catch (e:Exception){

                    }
                }
                if (isShow && modebookmark) {
                    bookPageHolder.bookmark.visibility = View.VISIBLE
                }
                else{
                    bookPageHolder.bookmark.visibility = View.GONE

                }
                bookPageHolder.cardView.backgroundColor = ReaderPrefModel.backgroundColor
                bookPageHolder.cardView.scaleX = sc_value!!;
                bookPageHolder.cardView.scaleY = sc_value!!;
                bookPageHolder.pageText.setTextColor(ReaderPrefModel.textColor)
                // Holders are reused, so the unselected icon is set on every bind to clear a
                // selected icon left by a previous use.
                bookPageHolder.bookmark.background = (bookPageHolder.bookmark.context.getDrawable(R.drawable.ic_bookmark_unselected))
                bookPageHolder.bkLayout.setOnClickListener(){
                    // position is captured at bind time, so this adds a bookmark for whatever page
                    // sits at that index when tapped.
                    bookmarkListener.addBookmark(pages[position])
                }
                // Russian pages get no search highlight.
                if (lang == "ru") {
                    bookPageHolder.pageText.text = builder
                }
                else{
                    // Highlight the first occurrence of the search text
                    try {
                        // Example: "hello world" with highText "world" gives index 6 and a span
                        // over 6..11. When there is no match, indexOf gives -1, setSpan throws,
                        // and the catch leaves the text unhighlighted.
                        val indexNextStartWord =
                            builder.toString().lowercase(Locale.getDefault()).indexOf(highText, 0, false)
                        builder.setSpan(
                            BackgroundColorSpan(
                                ContextCompat.getColor(
                                    holder.pageText.context,
                                    R.color.colorPrimary
                                )
                            ), indexNextStartWord,
                            indexNextStartWord +highText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }catch (e:Exception){

                    }
                    bookPageHolder.pageText.text = builder

                }

                bookPageHolder.pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderPrefModel.textSize)


                bookPageHolder.pageText.setTypeface(typeface)
            }
        }
        else if (holder is BookmarkPageHolder){
            if (pages[position] != null) {
                val bookPageHolder = holder as BookmarkPageHolder

                bookPageHolder.progressBar.visibility = View.GONE
                val builder = SpannableStringBuilder("")
                val Currentpage = pages[position]
                for (pageData in Currentpage.pageParts) {
                    builder.append(pageData.partText)
                }
                if (isShow && modebookmark) {
                    bookPageHolder.bookmark.visibility = View.VISIBLE
                }
                else{
                    bookPageHolder.bookmark.visibility = View.GONE

                }

                bookPageHolder.cardView.backgroundColor = ReaderPrefModel.backgroundColor
                bookPageHolder.cardView.scaleX = sc_value!!;
                bookPageHolder.cardView.scaleY = sc_value!!;
                bookPageHolder.pageText.setTextColor(ReaderPrefModel.textColor)
                bookPageHolder.bkLayout.setOnClickListener(){
                    // The bookmark is looked up again at tap time; if none covers the page any
                    // more, the tap does nothing.
                    val bookmOne = getBookmark(pages[position])
                    if(bookmOne==null) return@setOnClickListener
                    bookmarkListener.removeBookmark(bookmOne)
                }

                bookPageHolder.pageText.text = builder
                bookPageHolder.pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderPrefModel.textSize)
                // Bookmarked pages always show the selected icon, unlike the plain holder.
                bookPageHolder.bookmark.background = (bookPageHolder.bookmark.context.getDrawable(R.drawable.bookmark_selected))
                bookPageHolder.pageText.setTypeface(typeface)
            }
        }

    }

    override fun getItemCount(): Int {
        return pages.size
    }

    fun setSc_value(value:Float){
       // Exact float comparison: setSc_value(0.7f) shows bookmark buttons, while any other value,
       // such as 1f, hides them on the next rebind.
       if(value ==0.7f){
           isShow = true
       }else{
           isShow = false
       }
        sc_value_old = sc_value
        sc_value = value

        notifyDataSetChanged()
    }

    // First page of the given real page whose first part contains the query, ignoring case; -1 if none
    fun getPageByQuery(rp:Int,qr:String):Int{
        val bookPage = pages.find {
            // An empty qr never matches. find then gives null, and indexOf(null) returns -1. A
            // page with no parts throws here.
            it.pageParts[0].realBookPageId==rp && qr.isNotEmpty() && it.pageParts[0].partText.toString().lowercase(Locale.getDefault()).contains(qr, true)
        }
        return pages.indexOf(bookPage)
    }


    /**
     * With si 0 this returns the first page of real page realpos. Otherwise it returns the page
     * whose first part's range contains si, with both bounds inclusive. Example: ranges 0..499 and
     * 500..999 of real page 3 with si 500 give the second page; -1 if none.
     */
    fun getPagePosition(realpos: Int,si:Int): Int {
            if(si==0) {
                val bookPage = pages.find { it.pageParts[0].realBookPageId == realpos} ?: return -1
                return pages.indexOf(bookPage)
            }
        val bookPage = pages.find { it.pageParts[0].realBookPageId == realpos &&  it.pageParts[0].startPosition<=si && it.pageParts[0].endPosition>=si } ?: return -1
            return pages.indexOf(bookPage)


    }
    /**
     * Throws if adapterpos is out of range or the page has no parts.
     */
    fun getRealPosition(adapterpos: Int):Int{
        return pages.get(adapterpos).pageParts.first().realBookPageId
    }

    fun clearPages(){
        pages.clear()
        notifyDataSetChanged()
    }
    fun redrawPages(l:ArrayList<PageInfo>){
        pages = l
        notifyDataSetChanged()

    }
    /**
     * Ignores the real page id: the first page in list order whose first part's inclusive range
     * holds i wins, otherwise -1.
     */
    fun getPagebyIndex(i:Int):Int{
        for (index in 0 until pages.size){
            if(pages.get(index).pageParts.first().startPosition<=i && i<=pages.get(index).pageParts.first().endPosition){
                return index
            }

        }
        return -1
    }

    fun getBookmark(page: PageInfo): Bookmark? {
        // Half-open test (start inclusive, end exclusive), unlike the inclusive ranges in
        // getPagePosition. A bookmark with a null startIndex throws here.
        return bookmark.find { it-> it.startIndex!! >= page.pageParts[0].startPosition && it.startIndex!!< page.pageParts[0].endPosition }
    }


    // Pages containing the start of a bookmark use the bookmark holder
    override fun getItemViewType(position: Int): Int {
        // Scans all bookmarks for each position queried, so the cost grows with the number of
        // bookmarks.
        val bookId = bookmark.find { it-> it.startIndex!! >= pages[position].pageParts[0].startPosition && it.startIndex!!< pages[position].pageParts[0].endPosition }
        return if (bookId!=null)
            IS_BOOKMARK
        else
            IS_SOFT
    }
    /**
     * Both holder classes look up the same view ids from book_page; only the type lets binding
     * tell bookmarked pages apart.
     */
    inner class BookPageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pageText: TextView
        val progressBar: ProgressBar
        val cardView: CardView
        val bkLayout:LinearLayout
        val bookmark: ImageButton

        init {
            pageText = itemView.findViewById(R.id.bookPage)
            cardView = itemView.findViewById(R.id.constraint)
            progressBar = itemView.findViewById(R.id.bookPageProgress)
            bookmark = itemView.findViewById(R.id.bookmark)
            bkLayout = itemView.findViewById(R.id.bookmark_layout)
        }
    }

    inner class BookmarkPageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pageText: TextView
        val progressBar: ProgressBar
        val cardView: CardView
        val bkLayout:LinearLayout
        val bookmark: ImageButton

        init {
            pageText = itemView.findViewById(R.id.bookPage)
            cardView = itemView.findViewById(R.id.constraint)
            progressBar = itemView.findViewById(R.id.bookPageProgress)
            bookmark = itemView.findViewById(R.id.bookmark)
            bkLayout = itemView.findViewById(R.id.bookmark_layout)

        }
    }
}
