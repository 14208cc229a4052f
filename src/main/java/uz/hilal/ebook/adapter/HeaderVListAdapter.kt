/*
 * Feeds a RecyclerView whose first row is a header holding a horizontal list from
 * LastBooksAdapter, while the remaining rows show books from one shared mutable list.
 * getItemViewType picks a row kind from each book's lang, key and download state;
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills in titles, authors,
 * covers and click handlers. mBooks and collection name the same list, so the add, update, delete
 * and sort methods all change it and then call notifyDataSetChanged. Clicks go to a
 * BookClickListener, and binding the last row signals a ScrollListener.
 */
package uz.hilal.ebook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import java.util.Collections
import kotlin.comparisons.compareValues
import uz.hilal.ebook.R
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.utils.ApplicationHelper
import uz.hilal.ebook.utils.GlideHelper
import uz.hilal.ebook.utils.Transliterator

/**
 * The header row takes the slot of mBooks[0], so the book stored at index 0 is never drawn as a
 * book. headerAdapter is attached to the header's inner RecyclerView whenever the header row binds
 * and that adapter has items.
 */
class HeaderVListAdapter(
    private var mBooks: MutableList<BaseModel.Media>,
    private val headerAdapter: LastBooksAdapter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives onClick and onMore. It is read with !! inside the click lambdas, so a click before
     * setOnItemClickListener, or after passing null, throws NullPointerException.
     */
    private var mListener: BookClickListener? = null
    /**
     * Holds the book of the row bound most recently, not a selected book. Each book bind
     * overwrites it and header binds leave it unchanged, so outside code reading it sees whichever
     * row RecyclerView bound last.
     */
    var currentBook: BaseModel.Media? = null
    private var mScrollListener: ScrollListener? = null

    /**
     * Row kinds returned by getItemViewType. TYPE_STATUS_CANCELLED has no branch in
     * onCreateViewHolder, so those rows fall through to the empty layout.
     */
    companion object {
        private const val TYPE_STATUS_NEW = 0
        private const val TYPE_STATUS_DOWNLOADED = 1
        private const val TYPE_STATUS_CANCELLED = 2
        private const val TYPE_STATUS_Rus = 3
        private const val TYPE_STATUS_Rus_Downloaded = 4
        private const val TYPE_HEADER = 5
    }

    /**
     * Every book kind inflates the same book_item layout, and only the holder class tells
     * onBindViewHolder which branch to run. RecyclerView recycles views only within one view type,
     * so visibility changes made for one holder class never reach rows of another.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.holder_header,
                parent, false
            )
            return HolderHeader(v)
        } else if (viewType == TYPE_STATUS_DOWNLOADED) {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
            return HolderDownloaded(v)
        } else if (viewType == TYPE_STATUS_NEW) {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
            return Holder(v)
        } else if (viewType == TYPE_STATUS_Rus) {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
            return HolderRus(v)
        } else if (viewType == TYPE_STATUS_Rus_Downloaded) {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
            return HolderRusDownloaded(v)
        }
        // Any other type, including TYPE_STATUS_CANCELLED, gets an Empty holder, which
        // onBindViewHolder leaves untouched.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.empty, parent, false)
        return Empty(v)
    }

    // Position 0 always shows the header row
    override fun getItemViewType(position: Int): Int {
        // The checks run in order, so a book whose lang contains qq gets the empty layout even if
        // downloaded, and ru only matters for books that are not downloaded and have no key. For
        // example, lang ru, key null and not downloaded gives TYPE_STATUS_Rus, while the same book
        // once downloaded gives TYPE_STATUS_DOWNLOADED. lang is read with !!, so a null lang at
        // any position past 0 throws.
        return if (position == 0) {
            TYPE_HEADER
        } else if (mBooks[position].lang!!.contains("qq")) {
            TYPE_STATUS_CANCELLED
        } else if (!ApplicationHelper.isBookDownloaded(mBooks[position]) && mBooks[position].key == null && (mBooks[position].lang!!.contains(
                "ru"
            ))
        ) {
            TYPE_STATUS_Rus
        } else if (!ApplicationHelper.isBookDownloaded(mBooks[position]) && mBooks[position].key == null) {
            TYPE_STATUS_NEW
        } else {
            TYPE_STATUS_DOWNLOADED
        }
    }

    /**
     * Clears the whole list, header slot included, so the header row disappears; the first book
     * added afterwards lands at index 0 and is covered by the header.
     */
    fun deleteBooks() {
        mBooks.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Fires onScroll each time the last position binds, which can happen more than once for
        // the same list, for example when that row scrolls off and back; with 20 entries it fires
        // on binding position 19.
        mScrollListener?.let {
            if (mBooks.size != 0) {
                if (mBooks.size - 1 == position) it.onScroll()
            }
        }

        when (holder) {
            is Holder -> {
                // Not-yet-downloaded book: the download icon gets a drawable but stays hidden, the
                // more icon is hidden, and author and title pass through the Transliterator.
                currentBook = mBooks[position]
                holder.ivDownloadIcon.visibility=View.GONE
                holder.ivDownloadIcon.setImageDrawable(
                    holder.ivDownloadIcon.context.getDrawable(
                        R.drawable.ic_baseline_download_24
                    )
                )
                holder.tvAuthor.text =
                    Transliterator.getInstance().getText(currentBook!!.author)
                holder.tvBookTitle.text =
                    Transliterator.getInstance().getText(currentBook!!.title)


                holder.more_icon.visibility=View.GONE

                // The lambda reads mBooks[position] when clicked, using the position captured at
                // this bind, so it relies on rows being rebound after every list change.
                holder.itemView.setOnClickListener { mListener!!.onClick(mBooks[position]) }

                GlideHelper.getImage(currentBook!!, holder.imBookCover)
            }
            is HolderDownloaded -> {
                // Downloaded or keyed book: shows the downloaded icon and wires the more icon to
                // onMore. Visibility is left as inflated; the GONE set in Holder and HolderRus
                // never reaches these views because recycling stays within one view type.
                currentBook = mBooks[position]
                holder.ivDownloadIcon.setImageDrawable(
                    holder.ivDownloadIcon.context.getDrawable(
                        R.drawable.ic_downloaded
                    )
                )
                holder.tvAuthor.text =
                    Transliterator.getInstance().getText(currentBook!!.author)
                holder.tvBookTitle.text =
                    Transliterator.getInstance().getText(currentBook!!.title)


                holder.more_icon.setOnClickListener {
                    mListener!!.onMore(mBooks[position])
                }


                holder.itemView.setOnClickListener { mListener!!.onClick(mBooks[position]) }
                GlideHelper.getImage(currentBook!!, holder.imBookCover)
            }
            is HolderRus -> {
                // Russian-language book that is not downloaded: handled like Holder, except author
                // and title are shown as stored, without transliteration.
                currentBook = mBooks[position]
                holder.ivDownloadIcon.visibility=View.GONE
                holder.ivDownloadIcon.setImageDrawable(
                    holder.ivDownloadIcon.context.getDrawable(
                        R.drawable.ic_baseline_download_24
                    )
                )
                holder.tvAuthor.text = currentBook!!.author
                holder.tvBookTitle.text = currentBook!!.title

                holder.more_icon.visibility=View.GONE

                holder.itemView.setOnClickListener { mListener!!.onClick(mBooks[position]) }
                GlideHelper.getImage(currentBook!!, holder.imBookCover)
            }
            is HolderRusDownloaded -> {
                // Binds like the downloaded branch: downloaded icon, more icon wired to onMore,
                // transliterated author and title.
                currentBook = mBooks[position]
                holder.ivDownloadIcon.setImageDrawable(
                    holder.ivDownloadIcon.context.getDrawable(
                        R.drawable.ic_downloaded
                    )
                )
                holder.tvAuthor.text =
                    Transliterator.getInstance().getText(currentBook!!.author)
                holder.tvBookTitle.text =
                    Transliterator.getInstance().getText(currentBook!!.title)


                holder.more_icon.setOnClickListener {
                    mListener!!.onMore(mBooks[position])
                }


                holder.itemView.setOnClickListener { mListener!!.onClick(mBooks[position]) }
                GlideHelper.getImage(currentBook!!, holder.imBookCover)
            }
            is HolderHeader -> {
                // A new horizontal LinearLayoutManager is set on every header bind. The inner list
                // is shown, and the picture hidden, only when headerAdapter already has items at
                // bind time; a header adapter that fills later appears only after this row is
                // rebound.
                holder.recLast.layoutManager = LinearLayoutManager(
                    holder.recLast.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                if (headerAdapter.itemCount != 0) {
                    holder.recLast.visibility = View.VISIBLE
                    holder.recLast.adapter = headerAdapter
                    holder.pic.visibility = View.GONE
                } else holder.recLast.visibility = View.GONE
            }
        }
    }

    /**
     * Counts the header slot at index 0 as one of the rows, so a list of 5 entries shows the
     * header plus 4 books.
     */
    override fun getItemCount(): Int {
        return mBooks.size
    }

    /**
     * mBooks starts as the list passed to the constructor, so add and clear also change the
     * caller's list.
     */
    fun addBook(book: BaseModel.Media) {
        mBooks.add(book)
        this.notifyDataSetChanged()
    }

    fun addBooks(books: List<BaseModel.Media>) {
        mBooks.addAll(books)
        this.notifyDataSetChanged()
    }

    /**
     * Replaces the contents in place instead of swapping the list object, so collection and any
     * caller holding the original list see the new books.
     */
    fun updateBooks(books: ArrayList<BaseModel.Media>) {
        mBooks.clear()
        mBooks.addAll(books)
        this.notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: BookClickListener?) {
        mListener = listener
    }

    fun setScrollListener(scrollListener: ScrollListener?) {
        mScrollListener = scrollListener
    }

    interface ScrollListener {
        fun onScroll()
    }


    /**
     * Looks up the book_item views once per inflated row. HolderDownloaded, HolderRus and
     * HolderRusDownloaded hold the same five views; only their class differs.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)

        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
    }

    /**
     * picture is hidden once recyclerLast gets a non-empty headerAdapter.
     */
    inner class HolderHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pic: ImageView = itemView.findViewById(R.id.picture)
        val recLast: RecyclerView = itemView.findViewById(R.id.recyclerLast)
    }

    inner class HolderDownloaded(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)

        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
    }

    inner class HolderRus(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)

        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
    }

    inner class HolderRusDownloaded(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)

        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
    }

    /**
     * Holds the empty layout for rows whose type has no book holder; it has no views to bind.
     */
    private inner class Empty internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Set once at construction to the same list object as mBooks. Every sort orders this list from
     * index 1, so the header's slot at index 0 stays in place.
     */
    var collection: MutableList<BaseModel.Media> = mBooks

    /**
     * Orders everything after index 0 by id, highest first, parsing each id through toString and
     * Integer.valueOf; ids 3, 10, 7 become 10, 7, 3. A non-numeric id throws
     * NumberFormatException, which the catch swallows, so notifyDataSetChanged is skipped.
     */
    fun sortByTime() {
        try {
            // subList is a view, so Collections.sort reorders the backing list in place. The size
            // check avoids subList(1, 0) on an empty list, which would throw.
            if (collection.size > 1) Collections.sort(collection.subList(1, collection.size)) { o1, o2 ->
                java.lang.Integer.valueOf(
                    o2.id.toString()
                ) - java.lang.Integer.valueOf(o1.id.toString())
            }
            // mBooks is set to collection itself, so adds and clears reach both.
            mBooks=collection
            notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    /**
     * Same as sortByTime but lowest id first: ids 3, 10, 7 become 3, 7, 10.
     */
    fun sortByTimeA() {
        try {
            if (collection.size > 1) Collections.sort(collection.subList(1, collection.size)) { o1, o2 ->
                java.lang.Integer.valueOf(
                    o1.id.toString()
                ) - java.lang.Integer.valueOf(o2.id.toString())
            }
            mBooks=collection
            notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    /**
     * Ascending by pricesum parsed as Int; prices 500, abc, 200 become abc, 200, 500.
     * Collections.sort is stable, so books with equal or unparseable prices keep their current
     * relative order. Unlike the time and name sorts, there is no try block here.
     */
    fun sortByPrice() {
        if (collection.size > 1) {
            // compareValues puts a null or non-numeric price before every numeric one.
            Collections.sort(
                collection.subList(1, collection.size)
            ) { o1, o2 ->
                compareValues(o1.pricesum?.toIntOrNull(), o2.pricesum?.toIntOrNull())
            }
        }

        // mBooks is set to collection itself, so both names point to one
        // list again.
        mBooks=collection
        notifyDataSetChanged()
    }

    /**
     * Swapping the arguments reverses the order, so the highest price comes first and null or
     * non-numeric prices go last: 500, abc, 200 become 500, 200, abc.
     */
    fun sortByPriceA() {
        if (collection.size > 1) {
            Collections.sort(
                collection.subList(1, collection.size)
            ) { o1, o2 ->
                compareValues(o2.pricesum?.toIntOrNull(), o1.pricesum?.toIntOrNull())
            }
        }

        mBooks=collection
        notifyDataSetChanged()
    }

    /**
     * Compares the stored title, not the transliterated text shown in the rows. String order is by
     * character code, so Zebra sorts before apple, and a null title comes first.
     */
    fun sortByName() {
        try {
            if (collection.size > 1) {
                Collections.sort(
                    collection.subList(1, collection.size)
                ) { o1, o2 -> compareValues(o1.title, o2.title) }
            }
            mBooks=collection
            this.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    /**
     * Reverse of sortByName: titles descend and a null title goes last.
     */
    fun sortByNameA() {
        try {
            if (collection.size > 1) {
                Collections.sort(
                    collection.subList(1, collection.size)
                ) { o1, o2 -> compareValues(o2.title, o1.title) }
            }
            mBooks=collection
            this.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }
}
