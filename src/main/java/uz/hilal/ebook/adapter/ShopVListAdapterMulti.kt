/*
 * Shows a list of books in a RecyclerView and lets the user pick several unpurchased books for one
 * combined purchase. getItemViewType gives each book a status code from its lang, its purchased
 * flag, the multi-buy mode flag, whether its id is in multiList and whether old_price is greater
 * than pricesum. onCreateViewHolder maps that code to one of the inner holder classes, and
 * onBindViewHolder fills the holder according to its class. Tapping a selectable row adds or
 * removes the book id in multiList and calls notifyItemChanged, so the next getItemViewType call
 * moves the row to its checked or unchecked counterpart. The list-editing and sort methods all
 * change one shared list object and then call notifyDataSetChanged, so every row is classified
 * again.
 */
package uz.hilal.ebook.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.textColor
import uz.hilal.ebook.R
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.utils.GlideHelper
import uz.hilal.ebook.utils.Transliterator

/**
 * mBooks is the caller's list, held by reference and changed in place by the add, update, clear
 * and sort methods. multiList is likewise the caller's list of selected ids, so whoever owns it
 * sees each selection change as it happens.
 */
class ShopVListAdapterMulti(
    private val mCtx: Context,
    private var mBooks: MutableList<BaseModel.Media>,
    private val multiList: ArrayList<Int>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Overwritten at the start of every bind branch, so it holds the most recently bound row's
     * book. After scrolling that need not be the row the user touched, which is why the click
     * handlers read mBooks[position] and not this field.
     */
    var currentBook: BaseModel.Media? = null
    /**
     * Receives taps. The onClick and onMore handlers dereference it with !!, so a non-null
     * listener must be set before rows are tapped. The long-press and multi-buy handlers skip the
     * call when it is null.
     */
    private var mListener: BookClickListenerMultiBuy? = null
    /**
     * When true, unpurchased books get the selectable Check and Checked view types instead of the
     * plain not-purchased ones. Only startMultiMode and stopMultiMode change it, and both rebind
     * every row.
     */
    private var multiBuyMode = false
    /**
     * Starts as the very same list object as mBooks. The sort methods reorder this object and
     * assign it back to mBooks. addBook, addBooks, updateBooks, deleteBooks and clear all mutate
     * mBooks in place rather than replacing it, so both names keep pointing at one list.
     */
    private var collection: MutableList<BaseModel.Media> = mBooks

    /**
     * View type codes returned by getItemViewType and read by onCreateViewHolder; the numbers only
     * need to be distinct. Codes with no case in onCreateViewHolder, such as TYPE_STATUS_NEW and
     * TYPE_STATUS_NEW_DISCOUNT, fall to its else branch and get a plain Holder.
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

        /**
         * Each _DISCOUNT code is chosen when old_price parses to a larger integer than pricesum,
         * for example old_price 50000 against pricesum 40000. The holders for these codes also
         * show the old price struck through.
         */
        private const val TYPE_STATUS_NEW_DISCOUNT = 9
        private const val TYPE_STATUS_DOWNLOADED_DISCOUNT = 10
        private const val TYPE_STATUS_NOT_PURCHASED_DISCOUNT = 11
        private const val TYPE_STATUS_Rus_DISCOUNT = 13

        private const val TYPE_STATUS_NOT_PURCHASED_CHECK_DISCOUNT = 14
        private const val TYPE_STATUS_NOT_PURCHASED_CHECKED_DISCOUNT = 15

        private const val TYPE_STATUS_RUS_NP_CHECK_DISCOUNT = 16
        private const val TYPE_STATUS_RUS_NP_CHECKED_DISCOUNT = 17
    }

    /**
     * Every case inflates book_item except TYPE_STATUS_CANCELLED, which inflates the empty layout.
     * Book rows all share one layout; the view type only decides which holder class wraps it, and
     * that class then selects the bind branch in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View
        return when (viewType) {
            TYPE_STATUS_NOT_PURCHASED_CHECK -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.book_item, parent, false)
                HolderNotPurchasedCheck(itemView)
            }
            TYPE_STATUS_NOT_PURCHASED_CHECKED -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.book_item, parent, false)
                HolderNotPurchasedChecked(itemView)
            }
            TYPE_STATUS_NOT_PURCHASED_CHECK_DISCOUNT -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.book_item, parent, false)
                HolderNotPurchasedCheckDiscount(itemView)
            }
            TYPE_STATUS_NOT_PURCHASED_CHECKED_DISCOUNT -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.book_item, parent, false)
                HolderNotPurchasedCheckedDiscount(itemView)
            }
            TYPE_STATUS_RUS_NP_CHECKED -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.book_item, parent, false)
                HolderRusNotPurchasedChecked(itemView)
            }
            TYPE_STATUS_RUS_NP_CHECK_DISCOUNT -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.book_item, parent, false)
                HolderRusNotPurchasedCheckDiscount(itemView)
            }
            TYPE_STATUS_RUS_NP_CHECKED_DISCOUNT -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.book_item, parent, false)
                HolderRusNotPurchasedCheckedDiscount(itemView)
            }
            TYPE_STATUS_RUS_NP_CHECK -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.book_item, parent, false)
                HolderRusNotPurchasedCheck(itemView)
            }
            TYPE_STATUS_NOT_PURCHASED -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.book_item, parent, false)
                HolderNotPurchased(itemView)
            }
            TYPE_STATUS_NOT_PURCHASED_DISCOUNT -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.book_item, parent, false)
                HolderNotPurchasedDiscount(itemView)
            }
            TYPE_STATUS_DOWNLOADED -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.book_item, parent, false)
                HolderDownloaded(itemView)
            }
            TYPE_STATUS_Rus -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.book_item, parent, false)
                HolderRusNotPurchased(itemView)
            }
            TYPE_STATUS_Rus_DISCOUNT -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.book_item, parent, false)
                HolderRusNotPurchasedDiscount(itemView)
            }
            TYPE_STATUS_DOWNLOADED_DISCOUNT -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.book_item, parent, false)
                HolderDownloadedDiscount(itemView)
            }
            // Books whose lang contains qq get this type. Its holder is never filled, because no
            // branch in onBindViewHolder tests for Empty.
            TYPE_STATUS_CANCELLED -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.empty, parent, false)
                Empty(itemView)
            }
            else -> {
                // Reached by TYPE_STATUS_NEW and TYPE_STATUS_NEW_DISCOUNT, the codes given to
                // purchased books, and by any other code not listed above.
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.book_item, parent, false)
                Holder(itemView)
            }
        }
    }

    /**
     * Picks a row's view type through checks in a fixed order: lang containing qq is tested first,
     * then purchased == 1, then lang containing ru, and finally the multi-buy state for all
     * remaining books. The discount comparison is entered whenever pricesum is not the empty
     * string, including when it is null; it then parses old_price and pricesum with toInt(). Only
     * an empty pricesum goes straight to the non-discount type.
     */
    override fun getItemViewType(position: Int): Int {
        // contains is a substring test, so any lang string holding qq gets the empty row, not only
        // one equal to it. lang must be non-null because of the !!.
        if (mBooks[position].lang!!.contains("qq")) {
            return TYPE_STATUS_CANCELLED
        }
        // Purchased books get TYPE_STATUS_NEW or its discount form. If parsing throws because of a
        // null field or a non-numeric string, the method does not return here. It falls through to
        // the ru and multi-buy checks below, so that purchased book is classified like an
        // unpurchased one.
        if (mBooks[position].purchased == 1) {
            try {
                // Example: old_price 30000 against pricesum 30000 is not greater, so the result is
                // TYPE_STATUS_NEW; old_price 45000 against the same pricesum gives
                // TYPE_STATUS_NEW_DISCOUNT.
                return if (mBooks[position].pricesum?.isEmpty() != true) {
                    if (mBooks[position].old_price!!.toInt() > mBooks[position].pricesum!!.toInt()) {
                        TYPE_STATUS_NEW_DISCOUNT
                    } else {
                        TYPE_STATUS_NEW
                    }
                } else {
                    TYPE_STATUS_NEW
                }
            } catch (e: Exception) {
                // Logs the title, or an empty string when the title is null. Execution then
                // continues past this try block.
                Log.e("ERROR", mBooks[position].title ?: "")
            }
        }

        // Books whose lang contains ru get the Rus holder family, whose bind branches show author
        // and title as stored instead of passing them through Transliterator. No try surrounds the
        // parses in this branch, so a price that fails to parse throws out of getItemViewType.
        if (mBooks[position].lang!!.contains("ru")) {
            return if (multiBuyMode) {
                // Selection is tested by widening each stored Int in multiList to Long and
                // comparing it with the book id. The book counts as checked if its id appears
                // anywhere in the list.
                if (multiList.any { it.toLong() == mBooks[position].id }) {
                    if (mBooks[position].pricesum?.isEmpty() != true) {
                        if (mBooks[position].old_price!!.toInt() > mBooks[position].pricesum!!.toInt()) {
                            TYPE_STATUS_RUS_NP_CHECKED_DISCOUNT
                        } else {
                            TYPE_STATUS_RUS_NP_CHECKED
                        }
                    } else {
                        TYPE_STATUS_RUS_NP_CHECKED
                    }
                } else {
                    // Not selected yet: the same discount test picks between the two unchecked Rus
                    // types.
                    if (mBooks[position].pricesum?.isEmpty() != true) {
                        if (mBooks[position].old_price!!.toInt() > mBooks[position].pricesum!!.toInt()) {
                            TYPE_STATUS_RUS_NP_CHECK_DISCOUNT
                        } else {
                            TYPE_STATUS_RUS_NP_CHECK
                        }
                    } else {
                        TYPE_STATUS_RUS_NP_CHECK
                    }
                }
            } else {
                // Outside multi-buy mode, Russian books only choose between the plain and
                // discounted Rus holders; multiList is not consulted.
                if (mBooks[position].pricesum?.isEmpty() != true) {
                    if (mBooks[position].old_price!!.toInt() > mBooks[position].pricesum!!.toInt()) {
                        TYPE_STATUS_Rus_DISCOUNT
                    } else {
                        TYPE_STATUS_Rus
                    }
                } else {
                    TYPE_STATUS_Rus
                }
            }
        }
        // All other unpurchased books. In multi-buy mode the discount test is a single &&
        // condition, so an empty pricesum short-circuits to the non-discount type without parsing
        // old_price.
        return if (multiBuyMode) {
            if (multiList.any { it.toLong() == mBooks[position].id }) {
                if (mBooks[position].pricesum?.isEmpty() != true &&
                    mBooks[position].old_price!!.toInt() > mBooks[position].pricesum!!.toInt()
                ) {
                    TYPE_STATUS_NOT_PURCHASED_CHECKED_DISCOUNT
                } else {
                    TYPE_STATUS_NOT_PURCHASED_CHECKED
                }
            } else {
                if (mBooks[position].pricesum?.isEmpty() != true &&
                    mBooks[position].old_price!!.toInt() > mBooks[position].pricesum!!.toInt()
                ) {
                    TYPE_STATUS_NOT_PURCHASED_CHECK_DISCOUNT
                } else {
                    TYPE_STATUS_NOT_PURCHASED_CHECK
                }
            }
        } else {
            // Outside multi-buy mode a parse failure is logged with the title, and the row falls
            // back to TYPE_STATUS_NOT_PURCHASED_DISCOUNT.
            try {
                return if (mBooks[position].pricesum?.isEmpty() != true) {
                    if (mBooks[position].old_price!!.toInt() > mBooks[position].pricesum!!.toInt()) {
                        TYPE_STATUS_NOT_PURCHASED_DISCOUNT
                    } else {
                        TYPE_STATUS_NOT_PURCHASED
                    }
                } else {
                    TYPE_STATUS_NOT_PURCHASED
                }
            } catch (e: Exception) {
                Log.e("EROOR", mBooks[position].title.toString())
                return TYPE_STATUS_NOT_PURCHASED_DISCOUNT
            }
        }
    }

    /**
     * Fills the holder according to its class, which onCreateViewHolder chose from the view type.
     * Every branch sets currentBook, title, author, cover and click handlers, and sets visibility
     * and checkbox state explicitly. A recycled holder of the same class therefore shows nothing
     * left over from the book it showed before. Handlers capture the bind-time position and look
     * the book up in mBooks when tapped.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Purchased-book row: the more icon, download icon and checkbox are hidden, and a tap
        // reports onClick. Author and title go through Transliterator.
        if (holder is Holder) {
            currentBook = mBooks[position]
            holder.moreIcon.visibility = View.GONE
            holder.ivDownloadIcon.visibility = View.GONE
            holder.tvAuthor.text = Transliterator.getInstance().getText(currentBook!!.author)
            holder.tvBookTitle.text = Transliterator.getInstance().getText(currentBook!!.title)
            holder.moreIcon.setOnClickListener {
                mListener!!.onMore(mBooks[position])
            }
            holder.multiBuy.visibility = View.GONE

            holder.itemView.setOnClickListener {
                mListener!!.onClick(mBooks[position])
            }

            GlideHelper.getImage(currentBook!!, holder.imBookCover)
        } else if (holder is HolderDownloaded) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.ivDownloadIcon.context,
                    R.drawable.ic_downloaded
                )
            )
            holder.tvAuthor.text = Transliterator.getInstance().getText(currentBook!!.author)
            holder.tvBookTitle.text = Transliterator.getInstance().getText(currentBook!!.title)
            holder.multiBuy.visibility = View.GONE

            holder.moreIcon.setOnClickListener {
                mListener!!.onMore(mBooks[position])
            }

            holder.itemView.setOnClickListener {
                mListener!!.onClick(mBooks[position])
            }
            GlideHelper.getImage(currentBook!!, holder.imBookCover)
        } else if (holder is HolderNotPurchased) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.ivDownloadIcon.context,
                    R.drawable.ic_downloaded
                )
            )
            holder.tvAuthor.text = Transliterator.getInstance().getText(currentBook!!.author)
            holder.tvBookTitle.text = Transliterator.getInstance().getText(currentBook!!.title)
            holder.moreIcon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            // pricesum and the soom string are joined with one space, so a pricesum of 25000 shows
            // 25000, a space, then that string.
            holder.tvPrice.text = currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)


            holder.moreIcon.setOnClickListener {
                mListener!!.onMore(mBooks[position])
            }

            // Returning true consumes the long press, so the same gesture does not also trigger
            // the click handler. onLongClick is reached only when a listener is set.
            holder.itemView.setOnLongClickListener {
                if (mListener != null) {
                    mListener!!.onLongClick(mBooks[position])
                }
                true
            }

            holder.itemView.setOnClickListener {
                mListener!!.onClick(mBooks[position])
            }

            GlideHelper.getImage(currentBook!!, holder.imBookCover)
            holder.multiBuy.visibility = View.GONE
        } else if (holder is HolderNotPurchasedCheck) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.ivDownloadIcon.context,
                    R.drawable.ic_downloaded
                )
            )
            holder.tvAuthor.text = Transliterator.getInstance().getText(currentBook!!.author)
            holder.tvBookTitle.text = Transliterator.getInstance().getText(currentBook!!.title)
            holder.moreIcon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            holder.tvPrice.text = currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)

            GlideHelper.getImage(currentBook!!, holder.imBookCover)

            holder.itemView.setOnClickListener {
                // The id is narrowed with toInt() for storage and widened with toLong() when
                // getItemViewType compares it. The round trip matches only ids that fit in an Int.
                multiList.add(mBooks[position].id.toInt())
                notifyItemChanged(position)
                if (mListener != null) {
                    mListener?.onMultiBuy(mBooks[position])
                }
            }

            holder.multiBuy.visibility = View.VISIBLE
            // Set on every bind because a CheckBox toggles its own state when tapped. The rebind
            // after notifyItemChanged moves the row to the Checked holder, which sets the box to
            // true.
            holder.multiBuy.isChecked = false

            holder.multiBuy.setOnClickListener {
                multiList.add(mBooks[position].id.toInt())
                notifyItemChanged(position)
                if (mListener != null) {
                    mListener?.onMultiBuy(mBooks[position])
                }
            }
        } else if (holder is HolderNotPurchasedChecked) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.ivDownloadIcon.context,
                    R.drawable.ic_downloaded
                )
            )
            holder.tvAuthor.text = Transliterator.getInstance().getText(currentBook!!.author)
            holder.tvBookTitle.text = Transliterator.getInstance().getText(currentBook!!.title)
            holder.moreIcon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            holder.tvPrice.text = currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)

            holder.itemView.setOnClickListener {
                // In Kotlin, remove on a MutableList<Int> takes the element value, not an index,
                // so this deletes the first entry equal to the id.
                multiList.remove(mBooks[position].id.toInt())
                notifyItemChanged(position)
                if (mListener != null) {
                    mListener?.onMultiBuy(mBooks[position])
                }
            }

            GlideHelper.getImage(currentBook!!, holder.imBookCover)

            holder.multiBuy.visibility = View.VISIBLE
            holder.multiBuy.isChecked = true
            holder.multiBuy.setOnClickListener {
                multiList.remove(mBooks[position].id.toInt())
                notifyItemChanged(position)
                if (mListener != null) {
                    mListener?.onMultiBuy(mBooks[position])
                }
            }
        } else if (holder is HolderRusNotPurchased) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.ivDownloadIcon.context,
                    R.drawable.ic_downloaded
                )
            )
            holder.tvAuthor.text = currentBook!!.author
            holder.tvBookTitle.text = currentBook!!.title
            holder.moreIcon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            holder.tvPrice.text = currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)


            holder.moreIcon.setOnClickListener {
                mListener!!.onMore(mBooks[position])
            }

            holder.itemView.setOnClickListener {
                mListener!!.onClick(mBooks[position])
            }

            holder.itemView.setOnLongClickListener {
                if (mListener != null) {
                    mListener!!.onLongClick(mBooks[position])
                }
                true
            }
            GlideHelper.getImage(currentBook!!, holder.imBookCover)
            holder.multiBuy.visibility = View.GONE
        } else if (holder is HolderRusNotPurchasedCheck) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.ivDownloadIcon.context,
                    R.drawable.ic_downloaded
                )
            )

            holder.tvAuthor.text = currentBook!!.author
            holder.tvBookTitle.text = currentBook!!.title
            holder.moreIcon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            holder.tvPrice.text = currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)

            holder.itemView.setOnClickListener {
                multiList.add(mBooks[position].id.toInt())
                notifyItemChanged(position)
                if (mListener != null) {
                    mListener?.onMultiBuy(mBooks[position])
                }
            }

            GlideHelper.getImage(currentBook!!, holder.imBookCover)

            holder.multiBuy.visibility = View.VISIBLE
            holder.multiBuy.isChecked = false
            holder.multiBuy.setOnClickListener {
                multiList.add(mBooks[position].id.toInt())
                notifyItemChanged(position)
                if (mListener != null) {
                    mListener?.onMultiBuy(mBooks[position])
                }
            }
        } else if (holder is HolderRusNotPurchasedChecked) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.ivDownloadIcon.context,
                    R.drawable.ic_downloaded
                )
            )
            holder.tvAuthor.text = currentBook!!.author

            holder.tvBookTitle.text = currentBook!!.title
            holder.moreIcon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            holder.tvPrice.text = currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)


            holder.itemView.setOnClickListener {
                multiList.remove(mBooks[position].id.toInt())
                notifyItemChanged(position)
                if (mListener != null) {
                    mListener?.onMultiBuy(mBooks[position])
                }
            }
            GlideHelper.getImage(currentBook!!, holder.imBookCover)
            holder.multiBuy.visibility = View.VISIBLE
            holder.multiBuy.isChecked = true
            holder.multiBuy.setOnClickListener {
                multiList.remove(mBooks[position].id.toInt())
                notifyItemChanged(position)
                if (mListener != null) {
                    mListener?.onMultiBuy(mBooks[position])
                }
            }
        } else if (holder is HolderDownloadedDiscount) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.ivDownloadIcon.context,
                    R.drawable.ic_downloaded
                )
            )
            holder.tvAuthor.text = Transliterator.getInstance().getText(currentBook!!.author)
            holder.tvBookTitle.text = Transliterator.getInstance().getText(currentBook!!.title)
            holder.multiBuy.visibility = View.GONE

            holder.moreIcon.setOnClickListener {
                mListener!!.onMore(mBooks[position])
            }
            holder.tvPriceOld.visibility = View.VISIBLE
            // Strike-through is added to the TextView's other paint flags, not put in their place.
            holder.tvPriceOld.paintFlags = holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.tvPriceOld.text = currentBook!!.old_price + " " + mCtx.getString(R.string.soom)

            holder.itemView.setOnClickListener {
                mListener!!.onClick(mBooks[position])
            }
            GlideHelper.getImage(currentBook!!, holder.imBookCover)
        } else if (holder is HolderNotPurchasedDiscount) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.ivDownloadIcon.context,
                    R.drawable.ic_downloaded
                )
            )
            holder.tvAuthor.text = Transliterator.getInstance().getText(currentBook!!.author)
            holder.tvBookTitle.text = Transliterator.getInstance().getText(currentBook!!.title)
            holder.tvPriceOld.visibility = View.VISIBLE
            holder.tvPriceOld.text = currentBook!!.old_price + " " + mCtx.getString(R.string.soom)
            holder.tvPriceOld.paintFlags = holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // textColor is the Anko extension property that sets the TextView's text color.
            holder.tvPrice.textColor = Color.RED
            holder.moreIcon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            holder.tvPrice.text = currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)

            holder.moreIcon.setOnClickListener {
                mListener!!.onMore(mBooks[position])
            }

            holder.itemView.setOnLongClickListener {
                if (mListener != null) {
                    mListener!!.onLongClick(mBooks[position])
                }
                true
            }

            holder.itemView.setOnClickListener {
                mListener!!.onClick(mBooks[position])
            }

            GlideHelper.getImage(currentBook!!, holder.imBookCover)
            holder.multiBuy.visibility = View.GONE
        } else if (holder is HolderNotPurchasedCheckDiscount) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.ivDownloadIcon.context,
                    R.drawable.ic_downloaded
                )
            )
            holder.tvPriceOld.visibility = View.VISIBLE
            holder.tvPriceOld.text = currentBook!!.old_price + " " + mCtx.getString(R.string.soom)
            holder.tvPriceOld.paintFlags = holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.tvPrice.textColor = Color.RED
            holder.tvAuthor.text = Transliterator.getInstance().getText(currentBook!!.author)
            holder.tvBookTitle.text = Transliterator.getInstance().getText(currentBook!!.title)
            holder.moreIcon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            holder.tvPrice.text = currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)

            GlideHelper.getImage(currentBook!!, holder.imBookCover)

            holder.itemView.setOnClickListener {
                multiList.add(mBooks[position].id.toInt())
                notifyItemChanged(position)
                if (mListener != null) {
                    mListener?.onMultiBuy(mBooks[position])
                }
            }

            holder.multiBuy.visibility = View.VISIBLE
            holder.multiBuy.isChecked = false

            holder.multiBuy.setOnClickListener {
                multiList.add(mBooks[position].id.toInt())
                notifyItemChanged(position)
                if (mListener != null) {
                    mListener?.onMultiBuy(mBooks[position])
                }
            }
        } else if (holder is HolderNotPurchasedCheckedDiscount) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.ivDownloadIcon.context,
                    R.drawable.ic_downloaded
                )
            )
            holder.tvPriceOld.visibility = View.VISIBLE
            holder.tvPriceOld.text = currentBook!!.old_price + " " + mCtx.getString(R.string.soom)
            holder.tvPriceOld.paintFlags = holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.tvPriceOld.textColor = Color.RED
            holder.tvAuthor.text = Transliterator.getInstance().getText(currentBook!!.author)
            holder.tvBookTitle.text = Transliterator.getInstance().getText(currentBook!!.title)
            holder.moreIcon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            holder.tvPrice.text = currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)


            holder.itemView.setOnClickListener {
                multiList.remove(mBooks[position].id.toInt())
                notifyItemChanged(position)
                if (mListener != null) {
                    mListener?.onMultiBuy(mBooks[position])
                }
            }
            GlideHelper.getImage(currentBook!!, holder.imBookCover)

            holder.multiBuy.visibility = View.VISIBLE
            holder.multiBuy.isChecked = true
            holder.multiBuy.setOnClickListener {
                multiList.remove(mBooks[position].id.toInt())
                notifyItemChanged(position)
                if (mListener != null) {
                    mListener?.onMultiBuy(mBooks[position])
                }
            }
        } else if (holder is HolderRusNotPurchasedDiscount) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.ivDownloadIcon.context,
                    R.drawable.ic_downloaded
                )
            )
            holder.tvPriceOld.visibility = View.VISIBLE
            holder.tvPriceOld.text = currentBook!!.old_price + " " + mCtx.getString(R.string.soom)

            holder.tvAuthor.text = currentBook!!.author
            holder.tvBookTitle.text = currentBook!!.title
            holder.moreIcon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            holder.tvPriceOld.paintFlags = holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.tvPriceOld.textColor = Color.RED
            holder.tvPrice.text = currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)


            holder.moreIcon.setOnClickListener {
                mListener!!.onMore(mBooks[position])
            }

            holder.itemView.setOnClickListener {
                mListener!!.onClick(mBooks[position])
            }

            holder.itemView.setOnLongClickListener {
                if (mListener != null) {
                    mListener!!.onLongClick(mBooks[position])
                }
                true
            }
            GlideHelper.getImage(currentBook!!, holder.imBookCover)
            holder.multiBuy.visibility = View.GONE
        } else if (holder is HolderRusNotPurchasedCheckDiscount) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.ivDownloadIcon.context,
                    R.drawable.ic_downloaded
                )
            )
            holder.tvPriceOld.visibility = View.VISIBLE
            holder.tvPriceOld.text = currentBook!!.old_price + " " + mCtx.getString(R.string.soom)
            holder.tvAuthor.text = currentBook!!.author
            holder.tvBookTitle.text = currentBook!!.title
            holder.tvPriceOld.paintFlags = holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.tvPriceOld.textColor = Color.RED
            holder.moreIcon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            holder.tvPrice.text = currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)

            holder.itemView.setOnClickListener {
                multiList.add(mBooks[position].id.toInt())
                notifyItemChanged(position)
                if (mListener != null) {
                    mListener?.onMultiBuy(mBooks[position])
                }
            }

            GlideHelper.getImage(currentBook!!, holder.imBookCover)

            holder.multiBuy.visibility = View.VISIBLE
            holder.multiBuy.isChecked = false
            holder.multiBuy.setOnClickListener {
                multiList.add(mBooks[position].id.toInt())
                notifyItemChanged(position)
                if (mListener != null) {
                    mListener?.onMultiBuy(mBooks[position])
                }
            }
        } else if (holder is HolderRusNotPurchasedCheckedDiscount) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.ivDownloadIcon.context,
                    R.drawable.ic_downloaded
                )
            )
            holder.tvPriceOld.paintFlags = holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.tvPriceOld.textColor = Color.RED
            holder.tvPriceOld.visibility = View.VISIBLE
            holder.tvPriceOld.text = currentBook!!.old_price + " " + mCtx.getString(R.string.soom)

            holder.tvAuthor.text = currentBook!!.author
            holder.tvBookTitle.text = currentBook!!.title
            holder.moreIcon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            holder.tvPrice.text = currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)

            holder.itemView.setOnClickListener {
                multiList.remove(mBooks[position].id.toInt())
                notifyItemChanged(position)
                if (mListener != null) {
                    mListener?.onMultiBuy(mBooks[position])
                }
            }
            GlideHelper.getImage(currentBook!!, holder.imBookCover)
            holder.multiBuy.visibility = View.VISIBLE
            holder.multiBuy.isChecked = true
            holder.multiBuy.setOnClickListener {
                multiList.remove(mBooks[position].id.toInt())
                notifyItemChanged(position)
                if (mListener != null) {
                    mListener?.onMultiBuy(mBooks[position])
                }
            }
        }
    }

    /**
     * Counts every book in mBooks, including qq rows that render as Empty, so adapter positions
     * match indexes in mBooks.
     */
    override fun getItemCount(): Int {
        return mBooks.size
    }

    /**
     * The holders differ only in which views they look up. All take the cover, title, author, more
     * icon, download icon and multiBuy checkbox from book_item. The not-purchased holders add the
     * price box and tv_price, and the discount holders add tv_price_old. Lookups run once when a
     * holder is created, not on each bind.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val moreIcon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
    }

    /**
     * Same views as Holder; the separate class is what sends binding to the downloaded branch.
     */
    inner class HolderDownloaded(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val moreIcon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
    }

    /**
     * Adds tv_price_old to the Holder views for the struck-through old price.
     */
    inner class HolderDownloadedDiscount(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val moreIcon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
        val tvPriceOld: TextView = itemView.findViewById(R.id.tv_price_old)
    }

    /**
     * Adds the priceLinear box and tv_price, which show pricesum and the soom string.
     */
    inner class HolderNotPurchased(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val moreIcon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
    }

    /**
     * Same views as HolderNotPurchased; the class alone marks the row as unchecked in multi-buy
     * mode.
     */
    inner class HolderNotPurchasedCheck(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val moreIcon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
    }

    /**
     * Price views plus tv_price_old, for a discounted book that is selectable but not yet
     * selected.
     */
    inner class HolderNotPurchasedCheckDiscount(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val moreIcon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPriceOld: TextView = itemView.findViewById(R.id.tv_price_old)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
    }

    /**
     * Same views as HolderNotPurchased; the class marks the row as selected.
     */
    inner class HolderNotPurchasedChecked(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val moreIcon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
    }

    inner class HolderNotPurchasedCheckedDiscount(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val moreIcon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvPriceOld: TextView = itemView.findViewById(R.id.tv_price_old)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
    }

    inner class HolderNotPurchasedDiscount(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val moreIcon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvPriceOld: TextView = itemView.findViewById(R.id.tv_price_old)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
    }

    /**
     * Same views as HolderNotPurchased; the class routes binding to the branch that skips
     * transliteration.
     */
    inner class HolderRusNotPurchased(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val moreIcon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
    }

    inner class HolderRusNotPurchasedCheck(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val moreIcon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
    }

    inner class HolderRusNotPurchasedCheckDiscount(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val moreIcon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
        val tvPriceOld: TextView = itemView.findViewById(R.id.tv_price_old)
    }

    inner class HolderRusNotPurchasedChecked(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val moreIcon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
    }

    inner class HolderRusNotPurchasedCheckedDiscount(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val moreIcon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvPriceOld: TextView = itemView.findViewById(R.id.tv_price_old)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
    }

    inner class HolderRusNotPurchasedDiscount(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val moreIcon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox = itemView.findViewById(R.id.multiBuy)
        val tvPriceOld: TextView = itemView.findViewById(R.id.tv_price_old)
    }

    /**
     * Holder for qq rows; it exposes no views. The view passed in must be non-null because of the
     * !!.
     */
    private inner class Empty(view: View?) : RecyclerView.ViewHolder(view!!)

    /**
     * Appends to the shared list and rebinds every row, because notifyDataSetChanged makes all
     * view types be computed again.
     */
    fun addBook(book: BaseModel.Media) {
        mBooks.add(book)
        notifyDataSetChanged()
    }

    /**
     * Batch form of addBook; the new books keep their given order at the end of the list.
     */
    fun addBooks(books: List<BaseModel.Media>) {
        mBooks.addAll(books)
        notifyDataSetChanged()
    }


    /**
     * Replaces the contents in place. The list object stays the same, so collection and the
     * caller's list still refer to it and later sorts act on the new books.
     */
    fun updateBooks(books: List<BaseModel.Media>) {
        mBooks.clear()
        mBooks.addAll(books)
        notifyDataSetChanged()
    }

    /**
     * Empties the list in place and rebinds; getItemCount is zero afterwards.
     */
    fun deleteBooks() {
        mBooks.clear()
        notifyDataSetChanged()
    }

    /**
     * Stores the listener. Handlers already bound read mListener when tapped, so they pick up the
     * new listener too.
     */
    fun setOnItemClickListener(listener: BookClickListenerMultiBuy?) {
        mListener = listener
    }

    /**
     * Same effect as deleteBooks.
     */
    fun clear() {
        mBooks.clear()
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row so unpurchased books switch to the Check or Checked types according to the
     * ids already in multiList.
     */
    fun startMultiMode() {
        multiBuyMode = true
        notifyDataSetChanged()
    }

    /**
     * Rebinds rows back to the plain not-purchased types. multiList is not cleared here, so
     * earlier selections show again if the mode is restarted.
     */
    fun stopMultiMode() {
        multiBuyMode = false
        notifyDataSetChanged()
    }

    /**
     * Sorts by id, ascending, in place; sortByTimeA is the descending form. Assigning collection
     * to mBooks keeps both names on the same object.
     */
    fun sortByTime() {
        collection.sortBy { it.id }
        mBooks = collection
        notifyDataSetChanged()
    }

    fun sortByTimeA() {
        collection.sortByDescending { it.id }
        mBooks = collection
        notifyDataSetChanged()
    }

    /**
     * Sorts by pricesum parsed as Int. A null or non-numeric price gives a null key, which sortBy
     * places before all numbers: keys 300, null, 100 sort to null, 100, 300.
     */
    fun sortByPrice() {
        collection.sortBy { it.pricesum?.toIntOrNull() }
        mBooks = collection
        notifyDataSetChanged()
    }

    /**
     * Descending order puts the largest price first and null keys last.
     */
    fun sortByPriceA() {
        collection.sortByDescending { it.pricesum?.toIntOrNull() }
        mBooks = collection
        notifyDataSetChanged()
    }

    /**
     * Sorts by title with null titles first. String comparison is by char code, so titles starting
     * with an upper-case Latin letter come before those starting with a lower-case one. Any
     * exception during the sort is caught and ignored, and notifyDataSetChanged is then skipped.
     */
    fun sortByName() {
        try {
            collection.sortBy { it.title }
            mBooks = collection
            notifyDataSetChanged()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Descending form of sortByName, with null titles last.
     */
    fun sortByNameA() {
        try {
            collection.sortByDescending { it.title }
            mBooks = collection
            notifyDataSetChanged()
        } catch (ignored: Exception) {
        }
    }
}
