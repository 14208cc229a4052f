/*
 * Shows a horizontal list of media items, each as one card that can carry a discount badge.
 * getItemViewType sorts each item into a view type from its lang and isDiscount,
 * onCreateViewHolder turns that type into a matching holder class, and onBindViewHolder branches
 * on that class to fill the card. Items whose lang contains "ru" show author and title as stored,
 * and the others pass through Transliterator first. addBooks, updateBooks and deleteBooks change
 * the shared mBooks in place and then call notifyDataSetChanged, so the list and the views stay in
 * step.
 */
package uz.hilal.ebook.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import uz.hilal.ebook.R
import uz.hilal.ebook.extensions.isDiscount
import uz.hilal.ebook.extensions.discountPercent
import uz.hilal.ebook.extensions.visible
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.utils.GlideHelper
import uz.hilal.ebook.utils.Transliterator

/**
 * mBooks is the backing list that every position indexes into, and it is mutated in place by the
 * update methods.
 */
class HorizontalMediaVListAdapter(var mBooks: ArrayList<BaseModel.Media>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The listener is read only when a card is tapped, so setting it after binding still takes
     * effect.
     */
    private var mListener: BookClickListener? = null
    /**
     * These four type codes differ from the 0 that the RecyclerView default getItemViewType
     * returns, so plain items form a fifth type.
     */
    private val TYPE_STATUS_RUS = 3
    private val TYPE_STATUS_CANCELLED = 4
    private val TYPE_STATUS_DISCOUNTED = 5
    private val TYPE_STATUS_DISCOUNTED_RUS = 6
    /**
     * Each view type maps to exactly one holder class, which is how onBindViewHolder later
     * recovers the type with an is check.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_STATUS_CANCELLED) {
            // Empty matches none of the branches in onBindViewHolder, so its cards are inflated
            // but never bound.
            return Empty(
                LayoutInflater.from(parent.context).inflate(R.layout.empty, parent, false)
            )
        } else if (viewType == TYPE_STATUS_RUS) {
            return HolderRus(
                LayoutInflater.from(parent.context).inflate(R.layout.horizontal_book_item, parent, false))
        } else if (viewType == TYPE_STATUS_DISCOUNTED_RUS) {
            return HolderDiscountRus(
                LayoutInflater.from(parent.context).inflate(R.layout.horizontal_book_item, parent, false))
        }else if (viewType == TYPE_STATUS_DISCOUNTED) {
            return HolderDiscount(
                LayoutInflater.from(parent.context).inflate(R.layout.horizontal_book_item, parent, false))
        } else {
            return Holder(
                LayoutInflater.from(parent.context).inflate(R.layout.horizontal_book_item, parent, false))
        }
    }

    /**
     * The four branches differ only in whether text is transliterated and whether the discount
     * views are filled.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is Holder) {
            val book = mBooks[position]
            holder.tvAuthor.text = Transliterator.getInstance().getText(book.author)
            holder.tvBookTitle.text = Transliterator.getInstance().getText(book.title)
            // A null pricesum throws here. An empty string or "0" shows the free label, while
            // "1500" becomes "1500" plus a space and the soom string.
            if (book.pricesum!!.isEmpty() || book.pricesum == "0") {
                holder.tvPrice.text = holder.tvPrice.context.getString(R.string.free)
            } else {
                holder.tvPrice.text = book.pricesum + " " + holder.tvPrice.context.getString(R.string.soom)
            }
            GlideHelper.getImage(book, holder.imBookCover)
            // The click handler captures this position's book, so rebinding a recycled view
            // replaces it with the new book.
            holder.itemView.setOnClickListener {
                mListener?.onClick(book)
            }
        } else if(holder is HolderRus) {
            // HolderRus items skip Transliterator and show author and title exactly as stored.
            val book = mBooks[position]
            holder.tvAuthor.text = book.author
            holder.tvBookTitle.text = book.title
            if (book.pricesum!!.isEmpty() || book.pricesum == "0") {
                holder.tvPrice.text = holder.tvPrice.context.getString(R.string.free)
            } else {
                holder.tvPrice.text = book.pricesum + " " + holder.tvPrice.context.getString(R.string.soom)
            }
            GlideHelper.getImage(book, holder.imBookCover)
            holder.itemView.setOnClickListener {
                mListener?.onClick(book)
            }
        }
        else if(holder is HolderDiscount) {
            // HolderDiscount is reached only when isDiscount() is true and lang does not contain
            // "ru".
            val book = mBooks[position]
            holder.tvAuthor.text = Transliterator.getInstance().getText(book.author)
            holder.tvBookTitle.text = Transliterator.getInstance().getText(book.title)
            if (book.pricesum!!.isEmpty() || book.pricesum == "0") {
                holder.tvPrice.text = holder.tvPrice.context.getString(R.string.free)
            } else {
                holder.tvPrice.text = book.pricesum + " " + holder.tvPrice.context.getString(R.string.soom)
            }
            // For example, a discountPercent() of 20 gives the badge text "-20%".
            holder.percent.text = "-" + book.discountPercent() + "%"
            holder.cardPercent.visible()
            // The old price reuses the current-price suffix but has no free-label check, so an
            // empty old_price shows only the suffix.
            holder.tvPriceOld.text =
                book.old_price + " " + holder.tvPrice.context.getString(R.string.soom)
            // The strike-through bit is ORed into the existing paint flags, so flags set earlier
            // stay set.
            holder.tvPriceOld.setPaintFlags(holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
            // Nothing here hides these views again. Holders are pooled per view type, so a
            // discount holder is only ever reused for discount items.
            holder.tvPriceOld.visible()
            GlideHelper.getImage(book, holder.imBookCover)
            holder.itemView.setOnClickListener {
                mListener?.onClick(book)
            }
        } else if(holder is HolderDiscountRus) {
            // This branch joins the untransliterated text of HolderRus with the discount badge and
            // old price.
            val book = mBooks[position]
            holder.tvAuthor.text = book.author
            holder.tvBookTitle.text = book.title
            if (book.pricesum!!.isEmpty() || book.pricesum == "0") {
                holder.tvPrice.text = holder.tvPrice.context.getString(R.string.free)
            } else {
                holder.tvPrice.text = book.pricesum + " " + holder.tvPrice.context.getString(R.string.soom)
            }
            holder.percent.text = "-" + book.discountPercent() + "%"
            holder.cardPercent.visible()
            holder.tvPriceOld.text =
                book.old_price + " " + holder.tvPrice.context.getString(R.string.soom)
            holder.tvPriceOld.setPaintFlags(holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
            holder.tvPriceOld.visible()
            GlideHelper.getImage(book, holder.imBookCover)
            holder.itemView.setOnClickListener {
                mListener?.onClick(book)
            }
        }
    }

    /**
     * All four holder classes look up the same view ids from horizontal_book_item, and only the
     * bind branch decides which of those views get filled.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvPriceOld: TextView = itemView.findViewById(R.id.tv_price_old)
        val percent: TextView = itemView.findViewById(R.id.tvPercent)
        val cardPercent: CardView = itemView.findViewById(R.id.cardPercent)
    }

    inner class HolderRus(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvPriceOld: TextView = itemView.findViewById(R.id.tv_price_old)
        val percent: TextView = itemView.findViewById(R.id.tvPercent)
        val cardPercent: CardView = itemView.findViewById(R.id.cardPercent)
    }

    inner class HolderDiscount(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvPriceOld: TextView = itemView.findViewById(R.id.tv_price_old)
        val percent: TextView = itemView.findViewById(R.id.tvPercent)
        val cardPercent: CardView = itemView.findViewById(R.id.cardPercent)
    }

    inner class HolderDiscountRus(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvPriceOld: TextView = itemView.findViewById(R.id.tv_price_old)
        val percent: TextView = itemView.findViewById(R.id.tvPercent)
        val cardPercent: CardView = itemView.findViewById(R.id.cardPercent)
    }

    /**
     * This holder binds no data. A null view would throw on the !! before the superclass ever sees
     * it.
     */
    private class Empty(itemView: View?) : RecyclerView.ViewHolder(
        itemView!!
    )

    override fun getItemCount(): Int {
        return mBooks.size
    }

    /**
     * A lang that contains both "qq" and "ru" counts as "qq", because that check runs first.
     * contains matches substrings, and a null lang throws.
     */
    override fun getItemViewType(position: Int): Int {
        // Items in the "qq" language are shown as empty placeholders
        if (mBooks[position].lang!!.contains("qq")) {
            return TYPE_STATUS_CANCELLED
        } else if (mBooks[position].lang!!.contains("ru")) {
            // A "ru" item picks its type by discount status, so it lands in HolderDiscountRus or
            // HolderRus.
            return if(mBooks[position].isDiscount()) TYPE_STATUS_DISCOUNTED_RUS else TYPE_STATUS_RUS
        } else if (mBooks[position].isDiscount()) {
            return TYPE_STATUS_DISCOUNTED
        }
        // This returns the default type 0, which onCreateViewHolder sends to the plain Holder.
        return super.getItemViewType(position)
    }

    /**
     * Appends after the existing items but redraws the whole list rather than only the new range.
     */
    fun addBooks(books: List<BaseModel.Media>) {
        mBooks.addAll(books)
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole contents in place, so the mBooks reference itself never changes.
     */
    fun updateBooks(books: ArrayList<BaseModel.Media>) {
        mBooks.clear()
        mBooks.addAll(books)
        notifyDataSetChanged()
    }

    /**
     * After clearing, getItemCount returns 0 and the list shows no cards.
     */
    fun deleteBooks() {
        mBooks.clear()
        notifyDataSetChanged()
    }

    /**
     * Passing null removes the listener, after which taps do nothing.
     */
    fun setOnItemClickListener(listener: BookClickListener?) {
        mListener = listener
    }

}
