/*
 * Feeds a RecyclerView list of books whose first row is a header and whose other rows are book
 * cards. Callers fill the adapter through addBooks or updateBooks, which put a placeholder Media
 * at index 0 so that list positions line up with the header row. updateBooks also keeps a copy in
 * collection, which each sort method reorders and then copies back into mBooks behind a new
 * placeholder. getItemViewType picks a row type from each book's lang, key and download state,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it and sends taps to
 * the listener set through setOnItemClickListener.
 */
package uz.hilal.ebook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.R
import uz.hilal.ebook.model.BaseModel.Media
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.utils.ApplicationHelper
import uz.hilal.ebook.utils.GlideHelper
import uz.hilal.ebook.utils.Transliterator

/**
 * headerAdapter is shown inside the header row, and isAudio decides which header type and which
 * download-only preference that row uses; isAudio is read on every getItemViewType call, so
 * changing it affects rows bound afterwards.
 */
class HeaderBooksVListAdapter(private val headerAdapter: LastBooksAdapter, var isAudio: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Row types returned by getItemViewType and matched in onCreateViewHolder;
         * TYPE_STATUS_CANCELLED has no branch of its own there, so those rows get the Empty
         * holder.
         */
        private const val TYPE_STATUS_NEW = 0
        private const val TYPE_STATUS_DOWNLOADED = 1
        private const val TYPE_STATUS_CANCELLED = 2
        private const val TYPE_STATUS_Rus = 3
        private const val TYPE_STATUS_Rus_Downloaded = 4
        private const val TYPE_HEADER = 5
        private const val TYPE_HEADER_AUDIO = 6
    }

    var bool = false
    /**
     * Overwritten on every book-row bind, so it holds the last bound book, not the book the user
     * last tapped.
     */
    var currentBook: Media? = null
    private var mListener: BookClickListenerLast? = null

    /**
     * The unsorted source for the sort methods; only updateBooks fills it, so sorting after
     * addBooks alone reorders whatever the last updateBooks stored.
     */
    var collection: ArrayList<Media> = ArrayList()

    /**
     * Backing list for the rows; index 0 is expected to be a placeholder Media because position 0
     * is always rendered as the header and never read as a book.
     */
    private var mBooks: ArrayList<Media> = ArrayList()

    /**
     * Holder for rows with no dedicated layout; it inflates R.layout.empty and onBindViewHolder
     * does nothing with it.
     */
    private inner class Empty(view: View?) : RecyclerView.ViewHolder(view!!)

    /**
     * Both header types share holder_header_2 and all four book types share book_item; they differ
     * only in the holder class, which decides how onBindViewHolder fills them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            val view: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_header_2, parent, false)
            return HolderHeader(view)
        }
        if (viewType == TYPE_HEADER_AUDIO) {
            val view2: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_header_2, parent, false)
            return HolderHeaderAudio(view2)
        }
        if (viewType == TYPE_STATUS_DOWNLOADED) {
            val view3: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item, parent, false)
            return HolderDownloaded(view3)
        } else if (viewType == TYPE_STATUS_NEW) {
            val view4: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item, parent, false)
            return Holder(view4)
        } else if (viewType == TYPE_STATUS_Rus) {
            val view5: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item, parent, false)
            return HolderRus(view5)
        } else if (viewType == TYPE_STATUS_Rus_Downloaded) {
            val view6: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item, parent, false)
            return HolderRusDownloaded(view6)
        } else {
            val view7: View? = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty, parent, false)
            return Empty(view7)
        }
    }

    // Position 0 is always the header row; the rest map to book rows.
    override fun getItemViewType(position: Int): Int {
        // Positions above 0 are checked in order: lang containing "qq" first, then downloaded or
        // non-null key, then "ru". The first match wins, so a "ru" book with a non-null key
        // already returns TYPE_STATUS_DOWNLOADED. Example: lang "ru", key null and not downloaded
        // gives TYPE_STATUS_Rus. lang is dereferenced with !!, so each book after the placeholder
        // needs a non-null lang.
        if (position == 0) {
            if (isAudio) {
                return TYPE_HEADER_AUDIO
            }
            return TYPE_HEADER
        } else if (mBooks.get(position).lang!!.contains("qq")) {
            return TYPE_STATUS_CANCELLED
        } else {
            if (ApplicationHelper.isBookDownloaded(mBooks.get(position)) || mBooks.get(
                    position
                ).key != null
            ) {
                return TYPE_STATUS_DOWNLOADED
            }
            if (mBooks.get(position).lang!!.contains("ru")) {
                return TYPE_STATUS_Rus
            }
            if (mBooks.get(position).lang!!.contains("ru") && mBooks.get(position).key != null) {
                return TYPE_STATUS_Rus_Downloaded
            }
            return TYPE_STATUS_NEW
        }
    }

    /**
     * Branches on the holder class rather than on the view type. Book rows look up their Media by
     * position, and the header rows ignore mBooks.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is Holder) {
            val holder2: Holder = holder
            currentBook = mBooks.get(position)
            // The download icon is hidden for books that are not downloaded, though the download
            // drawable is still set on it.
            holder2.ivDownloadIcon.setVisibility(View.GONE)
            holder2.ivDownloadIcon.setImageDrawable(
                holder2.ivDownloadIcon.getContext().getDrawable(
                    R.drawable.ic_baseline_download_24
                )
            )
            // Author and title pass through Transliterator here and in both downloaded branches,
            // but HolderRus shows them unchanged.
            holder2.tvAuthor.setText(Transliterator.getInstance().getText(currentBook!!.author))
            holder2.tvBookTitle.setText(
                Transliterator.getInstance().getText(currentBook!!.title)
            )
            holder2.more_icon.setVisibility(View.GONE)
            // The click handler reads mBooks at the position captured during this bind. mListener
            // is dereferenced with !!, so setOnItemClickListener must be called before a book row
            // is tapped.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    mListener!!.onClick(mBooks.get(position))
                }
            })
            GlideHelper.getImage(currentBook!!, holder2.imBookCover)
        } else if (holder is HolderDownloaded) {
            val holderDownloaded: HolderDownloaded? = holder
            currentBook = mBooks.get(position)
            // Downloaded rows keep the icon visible with the downloaded drawable and, unlike new
            // rows, wire the more icon to onMore.
            holderDownloaded!!.ivDownloadIcon.setImageDrawable(
                holderDownloaded.ivDownloadIcon.getContext().getDrawable(R.drawable.ic_downloaded)
            )
            holderDownloaded.tvAuthor.setText(
                (Transliterator.getInstance().getText(currentBook!!.author))
            )
            holderDownloaded.tvBookTitle.setText(
                (Transliterator.getInstance().getText(currentBook!!.title))
            )
            holderDownloaded.more_icon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mListener!!.onMore(mBooks.get(position))
                }
            })
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    mListener!!.onClick(mBooks.get(position))
                }
            })
            GlideHelper.getImage(currentBook!!, holderDownloaded.imBookCover)
        } else if (holder is HolderRus) {
            val holderRus: HolderRus? = holder
            currentBook = mBooks.get(position)
            // Russian rows are bound like new rows: icon hidden, more icon hidden, only a row
            // click.
            holderRus!!.ivDownloadIcon.setVisibility(View.GONE)
            holderRus.ivDownloadIcon.setImageDrawable(
                holderRus.ivDownloadIcon.getContext().getDrawable(
                    R.drawable.ic_baseline_download_24
                )
            )
            val tvAuthor: TextView? = holderRus.tvAuthor
            val media: Media? = currentBook
            tvAuthor!!.setText(media!!.author)
            val tvBookTitle: TextView? = holderRus.tvBookTitle
            val media2: Media? = currentBook
            tvBookTitle!!.setText(media2!!.title)
            holderRus.more_icon.setVisibility(View.GONE)
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    mListener!!.onClick(mBooks.get(position))
                }
            })
            val media3: Media? = currentBook
            GlideHelper.getImage(media3!!, holderRus.imBookCover)
        } else if (holder is HolderRusDownloaded) {
            val holderRusDownloaded: HolderRusDownloaded? = holder
            currentBook = mBooks.get(position)
            holderRusDownloaded!!.ivDownloadIcon.setImageDrawable(
                holderRusDownloaded.ivDownloadIcon.getContext().getDrawable(R.drawable.ic_downloaded)
            )
            holderRusDownloaded.tvAuthor.setText(
                (Transliterator.getInstance().getText(currentBook!!.author))
            )
            holderRusDownloaded.tvBookTitle.setText(
                (Transliterator.getInstance().getText(currentBook!!.title))
            )
            holderRusDownloaded.more_icon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mListener!!.onMore(mBooks.get(position))
                }
            })
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    mListener!!.onClick(mBooks.get(position))
                }
            })
            GlideHelper.getImage(currentBook!!, holderRusDownloaded.imBookCover)
        } else if (holder is HolderHeader) {
            val holderHeader: HolderHeader? = holder
            // A new horizontal LinearLayoutManager is attached on every bind of the header row.
            holderHeader!!.recLast.layoutManager =
                LinearLayoutManager(holderHeader.recLast.context, LinearLayoutManager.HORIZONTAL, false)

            // The shared headerAdapter is attached only when it has items; otherwise the nested
            // list is hidden and the pic image is shown in its place.
            if (headerAdapter.itemCount != 0) {
                holderHeader.recLast.adapter = headerAdapter
                holderHeader.recLast.visibility = View.VISIBLE
                holderHeader.pic.visibility = View.GONE
            } else {
                holderHeader.recLast.visibility = View.GONE
                holderHeader.pic.visibility = View.VISIBLE
            }

            // The switch is only ever set to checked here, never cleared, and this happens before
            // this bind attaches its listener below.
            if (CommonPrefModel.onlyDownloadedMode) {
                holderHeader.switch.isChecked = true
            }

            // Header handlers check mListener for null, so taps on the header before a listener is
            // set do nothing.
            holderHeader.imRecent.setOnClickListener {
                if (mListener != null)
                    mListener!!.onRecentKey()
            }
            holderHeader.tvRecent.setOnClickListener {
                if (mListener != null)
                    mListener!!.onRecentKey()
            }
            holderHeader.switch.setOnCheckedChangeListener { buttonView, isChecked ->
                if (mListener != null)
                    mListener!!.onSwitch(isChecked)
            }
        }else if (holder is HolderHeaderAudio) {
            val holderHeaderA: HolderHeaderAudio? = holder
            holderHeaderA!!.recLast.layoutManager =
                LinearLayoutManager(holderHeaderA.recLast.context, LinearLayoutManager.HORIZONTAL, false)

            // Same header logic as above, but the switch state comes from the audio download-only
            // preference.
            if (headerAdapter.itemCount != 0) {
                holderHeaderA.recLast.adapter = headerAdapter
                holderHeaderA.recLast.visibility = View.VISIBLE
                holderHeaderA.pic.visibility = View.GONE
            } else {
                holderHeaderA.recLast.visibility = View.GONE
                holderHeaderA.pic.visibility = View.VISIBLE
            }

            if (CommonPrefModel.onlyDownloadedModeAudio) {
                holderHeaderA.switch.isChecked = true
            }

            holderHeaderA.imRecent.setOnClickListener {
                if (mListener != null)
                    mListener!!.onRecentKey()
            }
            holderHeaderA.tvRecent.setOnClickListener {
                if (mListener != null)
                    mListener!!.onRecentKey()
            }
            holderHeaderA.switch.setOnCheckedChangeListener { buttonView, isChecked ->
                if (mListener != null)
                    mListener!!.onSwitch(isChecked)
            }
        }
    }

    /**
     * The count includes the placeholder at index 0, so a list with n books reports n + 1 rows and
     * an empty mBooks shows no header at all.
     */
    override fun getItemCount(): Int {
        return mBooks.size
    }

    /**
     * Appends without adding a placeholder, so it assumes mBooks already starts with one.
     */
    fun addBook(book: Media) {
        mBooks.add(book)
        notifyDataSetChanged()
    }

    /**
     * Resets the rows to a placeholder followed by books, but leaves collection untouched.
     */
    fun addBooks(books: List<Media>) {
        mBooks.clear()
        mBooks.add(Media())
        mBooks.addAll(books)
        notifyDataSetChanged()
    }

    /**
     * Same as addBooks, and also replaces collection so that later sorts work on these books.
     */
    fun updateBooks(books: ArrayList<Media>) {
        mBooks.clear()
        mBooks.add(Media())
        mBooks.addAll(books)
        collection.clear()
        collection.addAll(books)
        notifyDataSetChanged()
    }

    /**
     * Leaves mBooks with no placeholder, so the header row disappears until addBooks or
     * updateBooks runs again.
     */
    fun deleteBooks() {
        mBooks.clear()
        notifyDataSetChanged()
    }

    /**
     * Holder for not-downloaded, non-Russian books; the other three book holders look up the same
     * view ids in book_item.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView

        val tvBookTitle: TextView

        val tvAuthor: TextView

        val more_icon: ImageView

        val ivDownloadIcon: ImageView

        init {
            imBookCover = itemView.findViewById(R.id.ivBookCover)
            tvBookTitle = itemView.findViewById(R.id.tvBookTitle)
            tvAuthor = itemView.findViewById(R.id.tvAuthor)
            more_icon = itemView.findViewById(R.id.ivMore)
            ivDownloadIcon = itemView.findViewById(R.id.ivDownloadIcon)
        }
    }

    fun setOnItemClickListener(listener: BookClickListenerLast?) {
        mListener = listener
    }

    /**
     * HolderHeader and HolderHeaderAudio look up the same views; only the branch in
     * onBindViewHolder that handles them differs.
     */
    inner class HolderHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pic: ImageView = itemView.findViewById(R.id.picture)
        val recLast: RecyclerView = itemView.findViewById(R.id.recyclerLast)
        val switch: SwitchCompat = itemView.findViewById(R.id.onlyDownladed)
        val imRecent: ImageView = itemView.findViewById(R.id.imRecent)
        val tvRecent: TextView = itemView.findViewById(R.id.tvRecent)
    }

    inner class HolderHeaderAudio(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pic: ImageView = itemView.findViewById(R.id.picture)
        val recLast: RecyclerView = itemView.findViewById(R.id.recyclerLast)
        val switch: SwitchCompat = itemView.findViewById(R.id.onlyDownladed)
        val imRecent: ImageView = itemView.findViewById(R.id.imRecent)
        val tvRecent: TextView = itemView.findViewById(R.id.tvRecent)
    }

    inner class HolderDownloaded(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView

        val tvBookTitle: TextView

        val tvAuthor: TextView

        val more_icon: ImageView

        val ivDownloadIcon: ImageView

        init {
            imBookCover = itemView.findViewById(R.id.ivBookCover)
            tvBookTitle = itemView.findViewById(R.id.tvBookTitle)
            tvAuthor = itemView.findViewById(R.id.tvAuthor)
            more_icon = itemView.findViewById(R.id.ivMore)
            ivDownloadIcon = itemView.findViewById(R.id.ivDownloadIcon)
        }
    }

    inner class HolderRus(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView

        val tvBookTitle: TextView

        val tvAuthor: TextView

        val more_icon: ImageView

        val ivDownloadIcon: ImageView

        init {
            imBookCover = itemView.findViewById<ImageView>(R.id.ivBookCover)
            tvBookTitle = itemView.findViewById<TextView>(R.id.tvBookTitle)
            tvAuthor = itemView.findViewById<TextView>(R.id.tvAuthor)
            more_icon = itemView.findViewById<ImageView>(R.id.ivMore)
            ivDownloadIcon = itemView.findViewById<ImageView>(R.id.ivDownloadIcon)
        }
    }

    inner class HolderRusDownloaded(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView

        val tvBookTitle: TextView

        val tvAuthor: TextView

        val more_icon: ImageView

        val ivDownloadIcon: ImageView

        init {
            imBookCover = itemView.findViewById<ImageView>(R.id.ivBookCover)
            tvBookTitle = itemView.findViewById<TextView>(R.id.tvBookTitle)
            tvAuthor = itemView.findViewById<TextView>(R.id.tvAuthor)
            more_icon = itemView.findViewById<ImageView>(R.id.ivMore)
            ivDownloadIcon = itemView.findViewById<ImageView>(R.id.ivDownloadIcon)
        }
    }

    /**
     * Sorts collection by entered in ascending order; compareValues puts a null entered first. A
     * list of one or zero books is left as it is, but mBooks is still rebuilt with the placeholder
     * at index 0.
     */
    fun sortByTime() {
        if (collection.size > 1) {
            collection.sortWith { o1, o2 -> compareValues(o1!!.entered, o2!!.entered) }
        }
        mBooks.clear()
        mBooks.add(Media())
        mBooks.addAll(collection)
        notifyDataSetChanged()
    }

    /**
     * The lambda names its parameters (o2, o1) and compares o1 to o2, so this sorts by entered in
     * descending order. mBooks is then rebuilt from collection with the placeholder inserted at
     * index 0.
     */
    fun sortByTimeA() {
        if (collection.size > 1) {
            collection.sortWith { o2, o1 -> compareValues(o1!!.entered, o2!!.entered) }
        }
        mBooks.add(Media())
        mBooks = ArrayList(collection)
        mBooks.add(0, Media())
        notifyDataSetChanged()
    }

    /**
     * Prices are parsed with toIntOrNull, so non-numeric or null pricesum values compare as null
     * and come first in this ascending order. Example: "5000", "abc", "1200" sort as "abc",
     * "1200", "5000".
     */
    fun sortByPrice() {
        if (collection.size > 1) {
            collection.sortWith { o1, o2 -> compareValues(o1!!.pricesum?.toIntOrNull(), o2!!.pricesum?.toIntOrNull()) }
        }
        mBooks.clear()
        mBooks.add(Media())
        mBooks.addAll(collection)
        notifyDataSetChanged()
    }

    /**
     * The reversed parameter names make this the descending price order, so unparsable prices end
     * up last.
     */
    fun sortByPriceA() {
        if (collection.size > 1) {
            collection.sortWith { o2, o1 -> compareValues(o1!!.pricesum?.toIntOrNull(), o2!!.pricesum?.toIntOrNull()) }
        }
        mBooks.clear()
        mBooks.add(Media())
        mBooks.addAll(collection)
        notifyDataSetChanged()
    }

    /**
     * Compares titles after converting Cyrillic to Latin, so Cyrillic and Latin titles are sorted
     * together. With parameters named (o2, o1) and compared as o2 to o1, the order is ascending.
     * An exception anywhere in the block is ignored; since mBooks is cleared only after sorting, a
     * failed sort leaves the rows as they were.
     */
    fun sortByName() {
        try {
            if (collection.size > 1) {
                collection.sortWith { o2, o1 -> compareValues(Transliterator.getInstance().convertCyrlToLatin(o2!!.title), Transliterator.getInstance().convertCyrlToLatin(o1!!.title)) }
            }
            mBooks.clear()
            mBooks.add(Media())
            mBooks.addAll(collection)
            notifyDataSetChanged()
        } catch (e: Exception) {

        }
    }

    /**
     * Compares the second parameter's title to the first's, giving descending title order;
     * failures are ignored in the same way as in sortByName.
     */
    fun sortByNameA() {
        try {
            if (collection.size > 1) {
                collection.sortWith { o2, o1 -> compareValues(Transliterator.getInstance().convertCyrlToLatin(o1!!.title), Transliterator.getInstance().convertCyrlToLatin(o2!!.title)) }
            }
            mBooks.clear()
            mBooks.add(Media())
            mBooks.addAll(collection)
            notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }
}
