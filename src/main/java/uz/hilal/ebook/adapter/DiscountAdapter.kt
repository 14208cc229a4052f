/*
 * Shows book media as horizontal cards with the current price, a struck-through old price and a
 * discount percentage, and forwards card taps to a BookClickListener. getItemViewType sorts each
 * item into a type. onCreateViewHolder makes card holders only for TYPE_STATUS_NEW and
 * TYPE_STATUS_Rus, and every other type gets an empty layout that onBindViewHolder leaves
 * untouched. The two card kinds are bound the same way, except that TYPE_STATUS_NEW passes title
 * and author through Transliterator. The passed-in list is changed in place by updateBooks and
 * add_book.
 */
package uz.hilal.ebook.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.R
import uz.hilal.ebook.extensions.discountPercent
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.utils.GlideHelper
import uz.hilal.ebook.utils.Transliterator

class DiscountAdapter(
    private val mCtx: Context,
    private val taskList: MutableList<BaseModel.Media>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called, so taps before then do nothing.
     */
    private var mListener: BookClickListener? = null

    companion object {
        private const val TYPE_STATUS_NEW = 0
        private const val TYPE_STATUS_ACTIVE = 1
        private const val TYPE_STATUS_Rus = 2
        private const val TYPE_STATUS_CANCELLED = 4


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_STATUS_NEW) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.horizontal_book_item, parent, false)
            return TasksViewHolder(view)

        }else if (viewType == TYPE_STATUS_Rus) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.horizontal_book_item, parent, false)
            return RusViewHolder(view)

        }
        // Any other type, which includes TYPE_STATUS_ACTIVE and TYPE_STATUS_CANCELLED, gets this
        // holder, so those items take up a row with the empty layout.
        val view = LayoutInflater.from(mCtx).inflate(R.layout.empty, parent, false)
        return Empty(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TasksViewHolder) {
            val media = taskList[position]
            holder.tvBookTitle.text = Transliterator.getInstance().getText(media.title)
            holder.tvAuthor.text = Transliterator.getInstance().getText(media.author)
            holder.tvPrice.text = media.pricesum.plus( " ").plus(mCtx.getString(R.string.soom))
            holder.tvPriceOld.text = media.old_price
            // OR-ing in the strike-through flag keeps whatever paint flags the view already had.
            holder.tvPriceOld.paintFlags = holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.cardPercent.visibility = View.VISIBLE
            holder.percent.text= "-".plus(media.discountPercent()).plus("%")
            // Visibility is set back to VISIBLE on every bind because a recycled holder may have
            // had the old price hidden by the free branch below.
            holder.tvPriceOld.visibility = View.VISIBLE

            holder.itemView.setOnClickListener {
                mListener?.onClick(media)
            }
            GlideHelper.getImage(media,holder.imBookCover)
            // An empty pricesum overrides the text set above: for example, pricesum "" shows the
            // free string instead of " " plus the currency, and the old price is hidden.
            if (media.pricesum!!.isEmpty()){
                holder.tvPrice.text = mCtx.getText(R.string.free)
                holder.tvPriceOld.visibility = View.GONE
            }
        }
        else if (holder is RusViewHolder) {
            // Same as the branch above, except title and author are shown without Transliterator.
            val media = taskList[position]
            holder.tvBookTitle.text = media.title
            holder.tvAuthor.text = media.author
            holder.tvPrice.text = media.pricesum.plus( " ").plus(mCtx.getString(R.string.soom))
            holder.tvPriceOld.text = media.old_price
            holder.tvPriceOld.paintFlags = holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.cardPercent.visibility = View.VISIBLE
            holder.percent.text= "-".plus(media.discountPercent()).plus("%")
            holder.tvPriceOld.visibility = View.VISIBLE

            holder.itemView.setOnClickListener {
                mListener?.onClick(media)
            }
            GlideHelper.getImage(media,holder.imBookCover)
            if (media.pricesum!!.isEmpty()){
                holder.tvPrice.text = mCtx.getText(R.string.free)
                holder.tvPriceOld.visibility = View.GONE
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Checks run in order and the first match wins: lang containing "qq", then equal old and
        // current prices, then mtype containing "App_type", then lang containing "ru", then
        // purchased or campaign items. For example, old_price "15000" with pricesum "15000" gives
        // TYPE_STATUS_CANCELLED even when lang is "ru". old_price is parsed only when pricesum is
        // non-empty, and there both must be integer strings or toInt throws; a null field reached
        // through !! also throws.
        return if (taskList[position].lang!!.contains("qq")) {
            TYPE_STATUS_ACTIVE
        } else if (!taskList[position].pricesum!!.isEmpty() && taskList[position].old_price!!.toInt() == taskList[position].pricesum!!.toInt()) {
            TYPE_STATUS_CANCELLED
        } else if (taskList[position].mtype!!.contains("App_type")) {
            TYPE_STATUS_ACTIVE
        } else if (taskList[position].lang!!.contains("ru")) {
            TYPE_STATUS_Rus
        } else if (taskList[position].purchased == 1 || taskList[position].iscampaign){
            TYPE_STATUS_CANCELLED
        }
        else TYPE_STATUS_NEW

    }

    override fun getItemCount(): Int = taskList.size

    /**
     * Replaces the whole list in place and redraws it; passing null throws at the !!.
     */
    fun updateBooks(data: List<BaseModel.Media>?) {
        taskList.clear()
        taskList.addAll(data!!)
        notifyDataSetChanged()
    }

    /**
     * Appends to the existing items but still redraws every row, not just the new range.
     */
    fun add_book(data: List<BaseModel.Media>?) {
        taskList.addAll(data!!)
        notifyDataSetChanged()
    }
    fun setOnItemClickListener(bookClickListener: BookClickListener) {
        this.mListener = bookClickListener
    }


    inner class TasksViewHolder(var mView: View) : RecyclerView.ViewHolder(mView) {
        var tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        var tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        var tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var tvPriceOld: TextView = itemView.findViewById(R.id.tv_price_old)
        var percent: TextView = itemView.findViewById(R.id.tvPercent)
        var imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        var cardPercent: CardView = itemView.findViewById(R.id.cardPercent)

    }
    inner class RusViewHolder(var mView: View) : RecyclerView.ViewHolder(mView) {
        var tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        var tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        var tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var tvPriceOld: TextView = itemView.findViewById(R.id.tv_price_old)
        var percent: TextView = itemView.findViewById(R.id.tvPercent)
        var imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        var cardPercent: CardView = itemView.findViewById(R.id.cardPercent)

    }
    private inner class Empty(view: View) : RecyclerView.ViewHolder(view)

}
