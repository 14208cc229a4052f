/*
 * Shows a list of media items in a RecyclerView, giving each row one of four book-row holders or
 * an empty placeholder. getItemViewType sorts each item into a type using its lang string,
 * ApplicationHelper's download check and its key. onCreateViewHolder turns that type into a
 * holder, and onBindViewHolder fills the row, sends taps to the BookClickListener and calls the
 * ScrollListener when the last row is bound. mBooks and collection start as the same list object,
 * so the add, update and sort methods all change what is shown, and each one ends with a full
 * notifyDataSetChanged.
 */
package uz.hilal.ebook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uz.hilal.ebook.R
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.utils.ApplicationHelper
import uz.hilal.ebook.utils.GlideHelper
import uz.hilal.ebook.utils.Transliterator

/**
 * The list passed in is stored by reference, not copied, so addBook, updateBooks and the sort
 * methods also change the caller's list.
 */
class MediaVListAdapter(private var mBooks: MutableList<BaseModel.Media>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called, and every click handler dereferences it
     * with !!, so a tap before then throws.
     */
    private var mListener: BookClickListener? = null
    /**
     * Optional, and always checked for null before use.
     */
    private var mScrollListener: ScrollListener? = null
    /**
     * Reassigned on every bind, so it holds the item of the row bound most recently, which after
     * scrolling need not be the row a user taps.
     */
    var currentBook: BaseModel.Media? = null
    /**
     * Refers to the same list as mBooks at construction; each sort method sorts this list in place
     * and assigns it back to mBooks.
     */
    var collection: MutableList<BaseModel.Media> = mBooks

    /**
     * View type codes returned by getItemViewType; TYPE_STATUS_CANCELLED has no branch of its own
     * in onCreateViewHolder, so it falls through to the empty layout.
     */
    companion object {
        private const val TYPE_STATUS_NEW = 0
        private const val TYPE_STATUS_DOWNLOADED = 1
        private const val TYPE_STATUS_CANCELLED = 2
        private const val TYPE_STATUS_Rus = 3
        private const val TYPE_STATUS_Rus_Downloaded = 4
    }

    /**
     * All four book types inflate the same book_item layout, and only the holder class decides how
     * a row is bound; any other type gets Empty, which onBindViewHolder leaves untouched.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == TYPE_STATUS_DOWNLOADED) {
            var view = LayoutInflater.from(parent.context)
                .inflate(R.layout.book_item, parent, false);
            HolderDownloaded(view)
        } else if(viewType == TYPE_STATUS_NEW) {
            var view = LayoutInflater.from(parent.context)
                .inflate(R.layout.book_item, parent, false);
            Holder(view)
        } else if(viewType == TYPE_STATUS_Rus) {
            var view = LayoutInflater.from(parent.context)
                .inflate(R.layout.book_item, parent, false);
            HolderRus(view)
        } else if(viewType == TYPE_STATUS_Rus_Downloaded) {
            var view = LayoutInflater.from(parent.context)
                .inflate(R.layout.book_item, parent, false);
            HolderRusDownloaded(view)
        } else {
            var view = LayoutInflater.from(parent.context)
                .inflate(R.layout.empty, parent, false);
            Empty(view)
        }
    }



    /**
     * The "qq" test runs first, so such an item becomes an empty row even when it is downloaded.
     * Examples: lang "ru", not downloaded, key null gives TYPE_STATUS_Rus; lang "uz", downloaded
     * gives TYPE_STATUS_DOWNLOADED; lang "ru" with a non-null key also gives
     * TYPE_STATUS_DOWNLOADED. contains matches substrings, and a null lang throws.
     */
    override fun getItemViewType(position: Int): Int {
        return if(mBooks[position].lang!!.contains("qq")) {
            TYPE_STATUS_CANCELLED
        } else if(!ApplicationHelper.isBookDownloaded(mBooks[position])&&mBooks[position].key==null) {
            if(mBooks[position].lang!!.contains("ru")){
                TYPE_STATUS_Rus
            }else if(mBooks[position].lang!!.contains("ru")&&mBooks[position].key!=null){
                TYPE_STATUS_Rus_Downloaded
            }else{
                TYPE_STATUS_NEW
            }
        } else {
            TYPE_STATUS_DOWNLOADED
        }
    }

    /**
     * The click lambdas capture the index from bind time and read mBooks[position] when tapped;
     * every list change here calls notifyDataSetChanged, which rebinds rows and refreshes that
     * index.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Binding the last row calls onScroll, a hook for loading more items; an empty list never
        // triggers it, and rebinding the last row can call it more than once.
        if (mScrollListener != null && mBooks.size != 0 && mBooks.size - 1 == position) {
            mScrollListener!!.onScroll()
        }

        if(holder is Holder) {
            currentBook = mBooks[position]


            val holder = holder as Holder;
            // Rows that are not downloaded hide both the download icon and the more button, so
            // only onClick can be reached from them.
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(holder.ivDownloadIcon.context.getDrawable(R.drawable.ic_baseline_download_24))
            // Author and title pass through Transliterator before they are shown.
            val transliterator = Transliterator.getInstance()
            holder.tvAuthor.setText(transliterator.getText(currentBook!!.author))
            val transliterator1 = Transliterator.getInstance()
            holder.tvBookTitle.setText(transliterator1.getText(currentBook!!.title))

            holder.more_icon.visibility = View.GONE
            holder.imBookCover.setOnClickListener(View.OnClickListener {
                mListener!!.onClick(mBooks[position])
            })
            holder.tvAuthor.setOnClickListener(View.OnClickListener {
                mListener!!.onClick(mBooks[position])
            })
            holder.tvBookTitle.setOnClickListener(View.OnClickListener {
                mListener!!.onClick(mBooks[position])
            })
            holder.itemView.setOnClickListener(View.OnClickListener {
                mListener!!.onClick(mBooks[position])
            })

            // The cover image is loaded through GlideHelper from the item itself.
            GlideHelper.getImage(currentBook!!, holder.imBookCover)
        } else if(holder is HolderDownloaded) {
            currentBook = mBooks[position]


            holder as HolderDownloaded;

            // Downloaded rows show the downloaded icon and keep the more button, which passes the
            // item to onMore instead of onClick.
            holder.ivDownloadIcon.setImageDrawable(holder.ivDownloadIcon.context.getDrawable(R.drawable.ic_downloaded));


            val transliterator = Transliterator.getInstance()
            holder.tvAuthor.setText(transliterator.getText(currentBook!!.author))
            val transliterator1 = Transliterator.getInstance()
            holder.tvBookTitle.setText(transliterator1.getText(currentBook!!.title))

            holder.more_icon.setOnClickListener {
                mListener!!.onMore(mBooks[position])
            }

            holder.imBookCover.setOnClickListener(View.OnClickListener {
                mListener!!.onClick(mBooks[position])
            })
            holder.tvAuthor.setOnClickListener(View.OnClickListener {
                mListener!!.onClick(mBooks[position])
            })
            holder.tvBookTitle.setOnClickListener(View.OnClickListener {
                mListener!!.onClick(mBooks[position])
            })
            holder.itemView.setOnClickListener(View.OnClickListener {
                mListener!!.onClick(mBooks[position])
            })

            GlideHelper.getImage(currentBook!!, holder.imBookCover)
        } else if(holder is HolderRus) {
            currentBook = mBooks[position]


            // Russian rows show author and title exactly as stored, with no transliteration, and
            // their title view gets no click listener of its own.
            val holder = holder as HolderRus;
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(holder.ivDownloadIcon.context.getDrawable(R.drawable.ic_baseline_download_24))

            holder.tvAuthor.setText(currentBook!!.author)
            holder.tvBookTitle.setText(currentBook!!.title)

            holder.more_icon.visibility = View.GONE
            holder.imBookCover.setOnClickListener(View.OnClickListener {
                mListener!!.onClick(mBooks[position])
            })
            holder.tvAuthor.setOnClickListener(View.OnClickListener {
                mListener!!.onClick(mBooks[position])
            })

            holder.itemView.setOnClickListener(View.OnClickListener {
                mListener!!.onClick(mBooks[position])
            })
            GlideHelper.getImage(currentBook!!, holder.imBookCover)
        } else if(holder is HolderRusDownloaded) {
            currentBook = mBooks[position]


            holder as HolderRusDownloaded;

            // Binds the same way as HolderDownloaded, including transliteration and the more
            // button.
            holder.ivDownloadIcon.setImageDrawable(holder.ivDownloadIcon.context.getDrawable(R.drawable.ic_downloaded));


            val transliterator = Transliterator.getInstance()
            holder.tvAuthor.setText(transliterator.getText(currentBook!!.author))
            val transliterator1 = Transliterator.getInstance()
            holder.tvBookTitle.setText(transliterator1.getText(currentBook!!.title))

            holder.more_icon.setOnClickListener {
                mListener!!.onMore(mBooks[position])
            }

            holder.imBookCover.setOnClickListener(View.OnClickListener {
                mListener!!.onClick(mBooks[position])
            })
            holder.tvAuthor.setOnClickListener(View.OnClickListener {
                mListener!!.onClick(mBooks[position])
            })
            holder.tvBookTitle.setOnClickListener(View.OnClickListener {
                mListener!!.onClick(mBooks[position])
            })
            holder.itemView.setOnClickListener(View.OnClickListener {
                mListener!!.onClick(mBooks[position])
            })

            GlideHelper.getImage(currentBook!!, holder.imBookCover)
        }


    }

    /**
     * Empty rows are counted too, so a "qq" item still takes up a position.
     */
    override fun getItemCount(): Int {
        return mBooks.size
    }

    /**
     * Each addition triggers a full rebind instead of a single-item insert notification.
     */
    fun addBook(book: BaseModel.Media) {
        mBooks.add(book)
        notifyDataSetChanged()
    }

    fun addBooks(books: List<BaseModel.Media>) {
        mBooks.addAll(books)
        notifyDataSetChanged()
    }

    /**
     * Replaces the contents in place so that collection still refers to the displayed list; a null
     * books throws at the !! after the list has already been cleared.
     */
    fun updateBooks(books: List<BaseModel.Media>?) {
        mBooks.clear()
        mBooks.addAll(books!!)
        notifyDataSetChanged()
    }

    fun deleteBooks() {
        mBooks.clear()
        notifyDataSetChanged()
    }

    /**
     * Passing null removes the listener, and later taps then throw.
     */
    fun setOnItemClickListener(listener: BookClickListener?) {
        mListener = listener
    }

    fun setScrollListener(scrollListener: ScrollListener?) {
        mScrollListener = scrollListener
    }

    /**
     * Sorts ascending by entered; sortWith is stable, so equal values keep their current order,
     * and lists of zero or one item skip the sort but still notify.
     */
    fun sortByTime() {
        if (collection.size > 1) {
            collection.sortWith { lhs, rhs -> compareValues(lhs!!.entered, rhs!!.entered) }
        }

        mBooks = collection
        notifyDataSetChanged()
    }

    /**
     * Swaps the operands for descending order.
     */
    fun sortByTimeA() {
        if (collection.size > 1) {
            collection.sortWith { lhs, rhs -> compareValues(rhs!!.entered, lhs!!.entered) }
        }

        mBooks = collection
        notifyDataSetChanged()
    }

    /**
     * pricesum is parsed to Int, so a null or non-numeric value becomes null, which compareValues
     * puts first. For example, "300", "abc", "15000" sort to abc, 300, 15000, a numeric order in
     * which 15000 follows 300, unlike string order.
     */
    fun sortByPrice() {
        if (collection.size > 1) {
            collection.sortWith { lhs, rhs -> compareValues(lhs!!.pricesum?.toIntOrNull(), rhs!!.pricesum?.toIntOrNull()) }
        }

        mBooks = collection
        notifyDataSetChanged()
    }

    /**
     * In descending order the unparseable prices end up last.
     */
    fun sortByPriceA() {
        if (collection.size > 1) {
            collection.sortWith { lhs, rhs -> compareValues(rhs!!.pricesum?.toIntOrNull(), lhs!!.pricesum?.toIntOrNull()) }
        }
        mBooks = collection
        notifyDataSetChanged()
    }

    /**
     * Titles are compared as plain strings, so uppercase letters sort before lowercase and null
     * titles come first; any exception is swallowed and notifyDataSetChanged is then skipped.
     */
    fun sortByName() {
        try {
            if (collection.size > 1) {
                collection.sortWith { lhs, rhs -> compareValues(lhs!!.title, rhs!!.title) }
            }
            mBooks = collection
            notifyDataSetChanged()
        } catch (e:Exception) {

        }
    }

    /**
     * Descending counterpart of sortByName, with the same exception handling.
     */
    fun sortByNameA() {
        try {
            if (collection.size > 1) {
                collection.sortWith { lhs, rhs -> compareValues(rhs!!.title, lhs!!.title) }
            }
            mBooks = collection
            notifyDataSetChanged()
        } catch (e:Exception) {

        }
    }

    /**
     * Looks up the views of book_item once per holder; all four holder classes use the same view
     * ids.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView
        val tvBookTitle: TextView
        val tvAuthor: TextView
        val more_icon:ImageView
        val ivDownloadIcon: ImageView

        init {
            imBookCover = itemView.findViewById(R.id.ivBookCover)
            tvBookTitle = itemView.findViewById(R.id.tvBookTitle)
            tvAuthor = itemView.findViewById(R.id.tvAuthor)
            more_icon = itemView.findViewById(R.id.ivMore)
            ivDownloadIcon = itemView.findViewById(R.id.ivDownloadIcon);
        }
    }

    inner class HolderDownloaded(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView
        val tvBookTitle: TextView
        val tvAuthor: TextView
        val more_icon:ImageView
        val ivDownloadIcon: ImageView

        init {
            imBookCover = itemView.findViewById(R.id.ivBookCover)
            tvBookTitle = itemView.findViewById(R.id.tvBookTitle)
            tvAuthor = itemView.findViewById(R.id.tvAuthor)
            more_icon = itemView.findViewById(R.id.ivMore)
            ivDownloadIcon = itemView.findViewById(R.id.ivDownloadIcon);
        }
    }

    inner class HolderRus(itemView: View) : RecyclerView.ViewHolder(itemView) {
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
            ivDownloadIcon = itemView.findViewById(R.id.ivDownloadIcon);
        }
    }

    inner class HolderRusDownloaded(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView
        val tvBookTitle: TextView
        val tvAuthor: TextView
        val more_icon:ImageView
        val ivDownloadIcon: ImageView

        init {
            imBookCover = itemView.findViewById(R.id.ivBookCover)
            tvBookTitle = itemView.findViewById(R.id.tvBookTitle)
            tvAuthor = itemView.findViewById(R.id.tvAuthor)
            more_icon = itemView.findViewById(R.id.ivMore)
            ivDownloadIcon = itemView.findViewById(R.id.ivDownloadIcon);
        }
    }


    /**
     * Placeholder for rows that are not shown; a null itemView throws at the !!.
     */
    private inner class Empty(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

    /**
     * Implemented by the caller to learn that the last row has been bound.
     */
    interface ScrollListener {
        fun onScroll()
    }
}
