/*
 * Shows a searchable list of book items in a RecyclerView, picking a row layout for each item from
 * its language, purchase state and multi-buy selection. getItemViewType maps each entry of mBooks
 * to one of the companion's type codes. onCreateViewHolder turns that code into a matching holder
 * class, and onBindViewHolder fills the row and wires its clicks to the registered listener. In
 * multi-buy mode the checkbox adds the item to multiList or removes it, then calls
 * notifyItemChanged, so the row is rebuilt with the checked or unchecked type. addBooks keeps a
 * master copy in copied, which filter and filterLatin search to rebuild mBooks.
 */
package uz.hilal.ebook.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import uz.hilal.ebook.R
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.utils.GlideHelper
import uz.hilal.ebook.utils.Transliterator

/**
 * mCtx is read only to fetch the price unit string when binding unpurchased rows.
 */
class SearchAdapter(val mCtx: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Items currently shown. Every adapter callback indexes it by position, and filter,
     * updateBooks, deleteBooks and clear rewrite it in place.
     */
    var mBooks: ArrayList<BaseModel.Media> = ArrayList()
    /**
     * Receives onClick, onMore and onMultiBuy. Row and more-icon clicks dereference it with !!, so
     * it must be set through setOnItemClickListener before those clicks happen; the checkbox
     * handlers skip the callback when it is null.
     */
    private var mListener: BookClickListenerMultiBuy? = null
    //For Multi Buy
    var multiList: ArrayList<BaseModel.Media> = ArrayList()
    /**
     * Master list, set only by addBooks. filter and filterLatin search it, so addBook and
     * updateBooks change what is shown without changing what a later filter can find.
     */
    var copied: ArrayList<BaseModel.Media> = ArrayList()
    /**
     * When true, unpurchased items get a checkbox row. It is changed through startMultiMode and
     * stopMultiMode, which rebind every row.
     */
    var multiBuyMode = false
    /**
     * Each onBindViewHolder branch sets this to the item being bound and then reads it; after
     * binding ends it still holds the last bound item.
     */
    var currentBook: BaseModel.Media? = null
    /**
     * Every type except TYPE_STATUS_CANCELLED inflates book_item. The types differ only in which
     * holder class wraps the view, and onBindViewHolder chooses its branch by that class.
     * TYPE_STATUS_NEW has no branch of its own, so it reaches the final else and gets a plain
     * Holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_STATUS_NOT_PURCHASED) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
            HolderNotPurchased(view)
        } else if (viewType == TYPE_STATUS_NOT_PURCHASED_CHECKED) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
            HolderNotPurchasedChecked(view)
        } else if (viewType == TYPE_STATUS_NOT_PURCHASED_CHECK) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
            HolderNotPurchasedCheck(view)
        } else if (viewType == TYPE_STATUS_CANCELLED) {
            // Cancelled items get the empty layout and an Empty holder. onBindViewHolder has no
            // branch for Empty, so nothing is bound to it.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.empty, parent, false)
            Empty(view)
        } else if (viewType == TYPE_STATUS_Rus) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
            HolderRusNotPurchased(view)
        } else if (viewType == TYPE_STATUS_RUS_NP_CHECKED) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
            HolderRusNotPurchasedChecked(view)
        } else if (viewType == TYPE_STATUS_RUS_NP_CHECK) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
            HolderRusNotPurchasedCheck(view)
        } else if (viewType == TYPE_STATUS_DOWNLOADED) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
            HolderDownloaded(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
            Holder(view)
        }
    }


    /**
     * The order of checks matters: a lang containing "qq" wins over everything, then purchased ==
     * 1 with a non-null key, then purchased == 1 alone, then a lang containing "ru". Both lang
     * checks use !!, so a null lang throws. Example: lang "ru", purchased 0, multiBuyMode true and
     * the item not in multiList gives TYPE_STATUS_RUS_NP_CHECK (7), which is built as
     * HolderRusNotPurchasedCheck.
     */
    override fun getItemViewType(position: Int): Int {
        return if (this.mBooks[position].lang!!.contains("qq"))
            TYPE_STATUS_CANCELLED
        else if (this.mBooks[position].purchased == 1 && this.mBooks[position].key!=null) {
            TYPE_STATUS_DOWNLOADED
        } else if (this.mBooks[position].purchased == 1) TYPE_STATUS_NEW
        else if (this.mBooks[position].lang!!.contains("ru")) {
            //rus nei kup
            //многосаватная покупка
            if (multiBuyMode) {
                // contains compares with equals, so a separate but equal Media instance in
                // multiList still counts as checked.
                if (multiList.contains(mBooks[position]))
                    TYPE_STATUS_RUS_NP_CHECKED
                else TYPE_STATUS_RUS_NP_CHECK
            } else TYPE_STATUS_Rus
        }
        else {
            //многосаватная покупка
            if (multiBuyMode) {
                if (multiList.contains(mBooks[position]))
                    TYPE_STATUS_NOT_PURCHASED_CHECKED
                else TYPE_STATUS_NOT_PURCHASED_CHECK
            } else TYPE_STATUS_NOT_PURCHASED
        }
    }

    /**
     * Each branch matches a holder class created by onCreateViewHolder. It writes author and
     * title, the price where there is one, the cover through GlideHelper.getImage, and the click
     * listeners. Non-Russian branches pass author and title through Transliterator.getText, while
     * Russian branches show them as stored.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holder serves purchased items without a key and any unmatched type. It hides the more
        // icon, the download icon and the checkbox, and shows no price.
        if (holder is Holder) {
            currentBook = mBooks[position]
            holder.more_icon.visibility = View.GONE
            holder.ivDownloadIcon.visibility = View.GONE
            holder.tvAuthor.setText(Transliterator.getInstance().getText(currentBook!!.author))
            holder.tvBookTitle.setText(Transliterator.getInstance().getText(currentBook!!.title))
            // The click lambdas capture position at bind time and read mBooks at that index when
            // the click happens.
            holder.more_icon.setOnClickListener(View.OnClickListener {
                mListener!!.onMore(
                    mBooks[position]
                )
            })
            holder.multiBuy.setVisibility(View.GONE)
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mListener!!.onClick(
                        mBooks[position]
                    )
                }
            })
            GlideHelper.getImage(currentBook!!, holder.imBookCover)
        } else if (holder is HolderDownloaded) {
            currentBook = mBooks[position]
            // Downloaded rows leave the download icon visible, set to ic_downloaded, and keep the
            // more icon clickable.
            holder.ivDownloadIcon.setImageDrawable(holder.ivDownloadIcon.getContext().getDrawable(R.drawable.ic_downloaded))
            holder.tvAuthor.text =Transliterator.getInstance().getText(currentBook!!.author)

            holder.tvBookTitle.text =Transliterator.getInstance().getText(currentBook!!.title)

            holder.multiBuy.visibility = View.GONE
            holder.more_icon.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    mListener!!.onMore(mBooks[position])
                }
            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mListener!!.onClick(
                        mBooks[position]
                    )
                }
            })

            GlideHelper.getImage(currentBook!!, holder.imBookCover)
        } else if (holder is HolderNotPurchased) {
            currentBook = mBooks[position]
            // The download icon is hidden in this row type, so the drawable set on the next line
            // is not seen.
            holder.ivDownloadIcon.setVisibility(View.GONE)
            holder.ivDownloadIcon
                .setImageDrawable(holder.ivDownloadIcon.getContext().getDrawable(R.drawable.ic_downloaded))
            holder.tvAuthor.setText(Transliterator.getInstance().getText(currentBook!!.author))

            holder.tvBookTitle.setText(Transliterator.getInstance().getText(currentBook!!.title))
            holder.more_icon.setVisibility(View.GONE)

            holder.linearPrice.setVisibility(View.VISIBLE)
            // The price text is pricesum, a space, then the R.string.soom resource. For example,
            // pricesum "12000" gives "12000 " followed by that string.
            holder.tvPrice.setText(currentBook!!.pricesum + " " + mCtx.getString(R.string.soom))
            holder.more_icon.setOnClickListener(View.OnClickListener { v: View? ->
                mListener!!.onMore(
                    mBooks[position]
                )
            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mListener!!.onClick(
                        mBooks[position]
                    )
                }
            })

            GlideHelper.getImage(currentBook!!, holder.imBookCover)

            // Outside multi-buy mode the checkbox stays hidden.
            holder.multiBuy.visibility = View.GONE
        } else if (holder is HolderNotPurchasedCheck) { //Для мультибай
            currentBook = mBooks[position]
            holder.ivDownloadIcon.setVisibility(View.GONE)
            holder.ivDownloadIcon
                .setImageDrawable(holder.ivDownloadIcon.getContext().getDrawable(R.drawable.ic_downloaded))
            holder.tvAuthor.setText(Transliterator.getInstance().getText(currentBook!!.author))
            holder.tvBookTitle.setText(
                Transliterator.getInstance().getText(currentBook!!.title)
            )
            holder.more_icon.setVisibility(View.GONE)
            holder.linearPrice.setVisibility(View.VISIBLE)
            holder.tvPrice.setText(currentBook!!.pricesum + " " + mCtx.getString(R.string.soom))
            holder.more_icon.setOnClickListener(View.OnClickListener { v: View? ->
                mListener!!.onMore(
                    mBooks[position]
                )
            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mListener!!.onClick(
                        mBooks[position]
                    )
                }
            })

            GlideHelper.getImage(currentBook!!, holder.imBookCover)

            // The unchecked type always resets the box to false, because a recycled view may still
            // carry a checked state from another row.
            holder.multiBuy.visibility = View.VISIBLE
            holder.multiBuy.isChecked = false
            // Ticking adds the item to multiList. notifyItemChanged then makes RecyclerView ask
            // getItemViewType again, which now returns TYPE_STATUS_NOT_PURCHASED_CHECKED, so the
            // row is rebound as HolderNotPurchasedChecked. The listener is told only after
            // multiList has changed.
            holder.multiBuy.setOnClickListener(View.OnClickListener { v: View? ->
                multiList.add(mBooks[position])
                notifyItemChanged(position)
                if (mListener != null) mListener!!.onMultiBuy(mBooks[position])
            })
        } else if (holder is HolderNotPurchasedChecked) { //Для мультибай
            currentBook = mBooks[position]
            holder.ivDownloadIcon.setVisibility(View.GONE)
            holder.ivDownloadIcon
                .setImageDrawable(holder.ivDownloadIcon.getContext().getDrawable(R.drawable.ic_downloaded))
            holder.tvAuthor.setText(Transliterator.getInstance().getText(currentBook!!.author))

            holder.tvBookTitle.setText(
                Transliterator.getInstance().getText(currentBook!!.title)
            )
            holder.more_icon.setVisibility(View.GONE)
            holder.linearPrice.setVisibility(View.VISIBLE)
            holder.tvPrice.setText(currentBook!!.pricesum + " " + mCtx.getString(R.string.soom))
            holder.more_icon.setOnClickListener(View.OnClickListener { v: View? ->
                mListener!!.onMore(
                    mBooks[position]
                )
            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mListener!!.onClick(
                        mBooks[position]
                    )
                }
            })

            GlideHelper.getImage(currentBook!!, holder.imBookCover)

            holder.multiBuy.visibility = View.VISIBLE
            // The box is forced to checked, because this row type is produced only while multiList
            // contains the item.
            holder.multiBuy.isChecked = true
            // Unticking removes the first equal item from multiList and rebinds the row, which
            // moves it back to TYPE_STATUS_NOT_PURCHASED_CHECK.
            holder.multiBuy.setOnClickListener(View.OnClickListener { v: View? ->
                multiList.remove(mBooks[position])
                notifyItemChanged(position)
                if (mListener != null) mListener!!.onMultiBuy(mBooks[position])
            })
        } else if (holder is HolderRusNotPurchased) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.setVisibility(View.GONE)
            holder.ivDownloadIcon
                .setImageDrawable(holder.ivDownloadIcon.getContext().getResources().getDrawable(R.drawable.ic_downloaded))

            // Russian rows show author and title unchanged, with no transliteration.
            holder.tvAuthor.setText(currentBook!!.author)

            holder.tvBookTitle.text =currentBook!!.title
            holder.more_icon.setVisibility(View.GONE)

            holder.linearPrice.setVisibility(View.VISIBLE)
            holder.tvPrice.setText(currentBook!!.pricesum + " " + mCtx.getString(R.string.soom))
            holder.more_icon.setOnClickListener(View.OnClickListener { v: View? ->
                mListener!!.onMore(
                    mBooks[position]
                )
            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mListener!!.onClick(
                        mBooks[position]
                    )
                }
            })
            // Like the non-Russian unpurchased row, this row shows a price and keeps the more icon
            // hidden.
            GlideHelper.getImage(currentBook!!, holder.imBookCover)

            holder.multiBuy.visibility = View.GONE
        } else if (holder is HolderRusNotPurchasedCheck) { //Для мультибай
            currentBook = mBooks[position]
            holder.ivDownloadIcon.setVisibility(View.GONE)
            holder.ivDownloadIcon
                .setImageDrawable(holder.ivDownloadIcon.getContext().getResources().getDrawable(R.drawable.ic_downloaded))

            holder.tvAuthor.text =currentBook!!.author
            holder.tvBookTitle.text =currentBook!!.title
            holder.more_icon.setVisibility(View.GONE)
            holder.linearPrice.setVisibility(View.VISIBLE)

            holder.tvPrice.text =currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)
            holder.more_icon.setOnClickListener(View.OnClickListener { v: View? ->
                mListener!!.onMore(
                    mBooks[position]
                )
            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mListener!!.onClick(
                        mBooks[position]
                    )
                }
            })

            GlideHelper.getImage(currentBook!!, holder.imBookCover)

            holder.multiBuy.visibility = View.VISIBLE
            holder.multiBuy.isChecked = false
            // Same add-then-rebind flow as the non-Russian check row; after the change the item
            // maps to TYPE_STATUS_RUS_NP_CHECKED.
            holder.multiBuy.setOnClickListener(View.OnClickListener { v: View? ->
                multiList.add(mBooks[position])
                notifyItemChanged(position)
                if (mListener != null) mListener!!.onMultiBuy(mBooks[position])
            })
        } else if (holder is HolderRusNotPurchasedChecked) { //Для мультибай
            currentBook = mBooks[position]
            holder.ivDownloadIcon.setVisibility(View.GONE)
            holder.ivDownloadIcon
                .setImageDrawable(holder.ivDownloadIcon.getContext().getResources().getDrawable(R.drawable.ic_downloaded))

            holder.tvAuthor.text =currentBook!!.author
            holder.tvBookTitle.text =currentBook!!.title
            holder.more_icon.setVisibility(View.GONE)
            holder.linearPrice.setVisibility(View.VISIBLE)
            holder.tvPrice.text =currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)
            holder.more_icon.setOnClickListener(View.OnClickListener { v: View? ->
                mListener!!.onMore(
                    mBooks[position]
                )
            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mListener!!.onClick(
                        mBooks[position]
                    )
                }
            })

            GlideHelper.getImage(currentBook!!, holder.imBookCover)

            holder.multiBuy.visibility = View.VISIBLE
            holder.multiBuy.isChecked = true
            // Removes the item and rebinds, which returns the row to TYPE_STATUS_RUS_NP_CHECK.
            holder.multiBuy.setOnClickListener(View.OnClickListener { v: View? ->
                multiList.remove(mBooks[position])
                notifyItemChanged(position)
                if (mListener != null) mListener!!.onMultiBuy(mBooks[position])
            })
        }
    }

    override fun getItemCount(): Int {
        return mBooks.size
    }

    /**
     * Appends to mBooks only. copied is unchanged, so a later filter will not find this book
     * unless addBooks also supplied it.
     */
    fun addBook(book: BaseModel.Media) {
        mBooks.add(book)
        notifyDataSetChanged()
    }

    /**
     * Replaces both the master list and the shown list with the same contents. It is the only
     * method that fills copied, so it must run before filter can return any results.
     */
    fun addBooks(books: List<BaseModel.Media>) {
        copied.clear()
        copied.addAll(books)
        mBooks.clear()
        mBooks.addAll(books)
        notifyDataSetChanged()
    }

    /**
     * Replaces what is shown but leaves copied alone, so a later filter with an empty query
     * restores the addBooks list rather than this one.
     */
    fun updateBooks(books: List<BaseModel.Media>) {
        mBooks.clear()
        mBooks.addAll(books)
        notifyDataSetChanged()
    }

    /**
     * Empties only the shown list; copied stays intact, so filter can still repopulate the view.
     */
    fun deleteBooks() {
        mBooks.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: BookClickListenerMultiBuy?) {
        mListener = listener
    }

    /**
     * Behaves the same as deleteBooks: mBooks is emptied and copied is kept.
     */
    fun clear() {
        mBooks.clear()
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row so getItemViewType can switch unpurchased items to their checkbox types.
     * multiList is kept as it is.
     */
    fun startMultiMode() {
        multiBuyMode = true
        notifyDataSetChanged()
    }

    /**
     * Unpurchased items go back to their plain types. multiList is not cleared, so earlier picks
     * show as checked if the mode is started again.
     */
    fun stopMultiMode() {
        multiBuyMode = false
        notifyDataSetChanged()
    }

    /**
     * Stores the caller's list itself, not a copy, so checkbox toggles also add to and remove from
     * the caller's list.
     */
    fun setMultiList1(l: ArrayList<BaseModel.Media>) {
        multiList = l
        notifyDataSetChanged()
    }

    /**
     * Rebuilds mBooks from copied in two passes. The first pass keeps items whose lowercased title
     * contains the lowercased query; then filterLatin appends items matching the query converted
     * from Cyrillic to Latin. Example: with copied titles "Alpha" and "Beta" and the query "AL",
     * the first pass keeps only "Alpha". An empty query copies all of copied. Titles are
     * dereferenced with !!, so a null title throws when the query is non-empty.
     */
    fun filter(text: String) {
        var text = text
        mBooks.clear()

        if (text.isEmpty()) mBooks.addAll(copied)
        else {
            // Both the query and each title are lowercased with the device locale, so they compare
            // consistently.
            text = text
                .lowercase(Locale.getDefault())
            for (media in copied) {
                if (media.title?.lowercase(Locale.getDefault())!!.contains(text)
                    || media.title?.lowercase(Locale.getDefault())!!
                        .contains(text)
                ) mBooks.add(media)
            }
        }
        // When the query was non-empty, text is already lowercased here. filterLatin only appends,
        // so items found by the first pass stay at the top.
        val latin = Transliterator.getInstance().convertCyrlToLatin(text)
        filterLatin(latin)

        notifyDataSetChanged()
    }

    /**
     * Appends to mBooks without clearing it, skipping any item already present by equals through
     * indexOf. It is public, so calling it on its own adds to whatever is currently shown. Empty
     * text appends every copied item that is not yet shown.
     */
    fun filterLatin(text: String) {
        var text = text
        if (text.isEmpty()) {
            // skip books already in the list
            for (media in copied) {
                if (mBooks.indexOf(media) == -1) mBooks.add(media)
            }
        }
        else {
            text = text
                .lowercase(Locale.getDefault())
            // Same lowercase title test as filter, run against the transliterated query.
            for (media in copied) {
                if (media.title?.lowercase(Locale.getDefault())!!.contains(text)
                    || media.title?.lowercase(Locale.getDefault())!!
                        .contains(text)
                ) {
                    if (mBooks.indexOf(media) == -1) mBooks.add(media)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Holder for cancelled items. itemView!! would throw on a null view, but onCreateViewHolder
     * always passes an inflated one.
     */
    private inner class Empty(itemView: View?) : RecyclerView.ViewHolder(
        itemView!!
    )

    /**
     * All the holder classes look up the same ids in book_item. They exist as separate types so
     * onBindViewHolder can branch with is checks. Holder and HolderDownloaded do not look up the
     * price views.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)

        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
    }

    inner class HolderDownloaded(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)

        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)

        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)

    }

    /**
     * Adds the price container and price text, which onBindViewHolder makes visible for every
     * unpurchased row type.
     */
    inner class HolderNotPurchased(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)

        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)

    }

    inner class HolderNotPurchasedCheck(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)

        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox =itemView.findViewById(R.id.multiBuy)
    }

    inner class HolderNotPurchasedChecked(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)

        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
    }

    /**
     * Same views as the non-Russian unpurchased holders; only the onBindViewHolder branch differs,
     * showing text without transliteration.
     */
    inner class HolderRusNotPurchased(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)

        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
    }

    inner class HolderRusNotPurchasedCheck(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)

        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
    }

    inner class HolderRusNotPurchasedChecked(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)

    }



    /**
     * View type codes returned by getItemViewType. Each must stay distinct, because
     * onCreateViewHolder compares them by value, and TYPE_STATUS_NEW depends on its final else.
     */
    companion object {
        private const val TYPE_STATUS_NEW = 0
        private const val TYPE_STATUS_DOWNLOADED = 1
        private const val TYPE_STATUS_NOT_PURCHASED = 2
        private const val TYPE_STATUS_CANCELLED = 3
        private const val TYPE_STATUS_Rus = 4
        private const val TYPE_STATUS_NOT_PURCHASED_CHECK = 5
        private const val TYPE_STATUS_NOT_PURCHASED_CHECKED = 6
        private const val TYPE_STATUS_RUS_NP_CHECK = 7
        private const val TYPE_STATUS_RUS_NP_CHECKED = 8
    }
}
