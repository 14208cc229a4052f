/*
 * Binds a list of discounted books to a RecyclerView. Each row shows the current price, the
 * struck-through old price and the discount percentage, and rows can be picked for a combined
 * purchase. getItemViewType picks a row type from the book's language, type and prices, the
 * multi-buy flag and the ids in multiList; onCreateViewHolder maps that type to a holder class,
 * and onBindViewHolder fills the row according to that class. In multi-buy mode a tap adds or
 * removes the book's id in multiList and calls notifyItemChanged, so the row's type is read again
 * and it is rebound as checked or unchecked. up_data and add_book load data into both mBooks and
 * collection; the sort methods reorder collection and make it the shown list.
 */
package uz.hilal.ebook.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import uz.hilal.ebook.R
import uz.hilal.ebook.extensions.getPrice
import uz.hilal.ebook.extensions.visible
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.utils.GlideHelper
import uz.hilal.ebook.utils.Transliterator

/**
 * mBooks is the list rows are read from. up_data and add_book change it in place, so the list the
 * caller passed in changes too, until a sort replaces mBooks with collection. multiList holds the
 * Int ids of books picked for multi-buy. It is changed in place and never cleared here, so picks
 * stay across startMultiMode and stopMultiMode.
 */
class DiscountAdapterVertical(private val mCtx: Context, private var mBooks: MutableList<BaseModel.Media>, private var multiList: ArrayList<Int>) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>(){


    /**
     * Row types returned by getItemViewType. Only 0, 2, 6, 7, 8 and 9 have a holder in
     * onCreateViewHolder; 1, 4 and 5 fall to its else branch and show the empty layout. The values
     * only need to be distinct.
     */
    companion object {
        private const val TYPE_STATUS_NEW = 0
        private const val TYPE_STATUS_ACTIVE = 1
        private const val TYPE_STATUS_Rus = 2
        private const val TYPE_STATUS_Rus_MULTI = 6
        private const val TYPE_STATUS_ACTIVE_MULTI = 5
        private const val TYPE_STATUS_CANCELLED = 4
        private const val TYPE_STATUS_NEW_MULTI = 7
        private const val TYPE_STATUS_NEW_MULTI_CHECKED = 9
        private const val TYPE_STATUS_Rus_MULTI_CHECKED = 8

    }

    /**
     * Set by setOnItemClickListener. Normal-mode taps dereference it with !!, so it must be set
     * before a plain row is tapped; multi-mode taps skip the call when it is null.
     */
    private var mListener: BookClickListenerMultiBuy? = null
    /**
     * Read only by getItemViewType. Changing it needs a full notifyDataSetChanged so every row
     * picks a multi or plain type again, as startMultiMode and stopMultiMode do.
     */
    private var multiBuyMode = false
    /**
     * This is the list the sort methods work on. up_data fills it, and add_book appends to it
     * when it is not already the shown list.
     */
    private val collection=ArrayList<BaseModel.Media>()


    /**
     * Every book row inflates R.layout.book_item. The holder class chosen here is what
     * onBindViewHolder branches on, so a new type in getItemViewType needs both a case here and a
     * matching holder branch there.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_STATUS_NEW -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.book_item, parent, false)
                return TasksViewHolder(view)

            }
            TYPE_STATUS_Rus -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.book_item, parent, false)
                return RusViewHolder(view)

            }
            TYPE_STATUS_NEW_MULTI -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.book_item, parent, false)
                return TasksViewHolderMulti(view)

            }
            TYPE_STATUS_Rus_MULTI -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.book_item, parent, false)
                return RusViewHolderMulti(view)

            }
            TYPE_STATUS_NEW_MULTI_CHECKED -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.book_item, parent, false)
                return TasksViewHolderMultiChecked(view)

            }
            TYPE_STATUS_Rus_MULTI_CHECKED -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.book_item, parent, false)
                return RusViewHolderMultiChecked(view)

            }
            else -> {
                // Types 1, 4 and 5 land here and give an empty row; this inflater uses mCtx rather
                // than the parent's context.
                val view = LayoutInflater.from(mCtx)
                        .inflate(R.layout.empty, parent, false)
                return Empty(view)
            }
        }

    }


    /**
     * Holder for rows that show nothing. None of the branches in onBindViewHolder match it, so it
     * is never filled.
     */
    private inner class Empty(v: View?) : androidx.recyclerview.widget.RecyclerView.ViewHolder(v!!)

    /**
     * The six branches differ in only two ways. Tasks holders pass title and author through
     * Transliterator while Rus holders show them as stored, and multi holders add the checkbox and
     * turn a tap into a select or deselect.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val model = mBooks[position]
        if (holder is TasksViewHolder) {

            // Holders are recycled, so these visibilities are set on every bind instead of relying
            // on the layout's defaults.
            holder.priceLinear.visibility = View.VISIBLE
            holder.downloadedIcon.visibility= View.GONE
            holder.icon_more.visibility= View.GONE


            holder.tvBookTitle.text = Transliterator.getInstance().getText(model.title)
            holder.tvAuthor.text = Transliterator.getInstance().getText(model.author)
            holder.tvPrice.text = "${model.pricesum} ${mCtx.getString(R.string.soom)}"
            holder.tvPrice.setTextColor(Color.RED)
            holder.tvPriceOld.text = "${model.old_price} ${mCtx.getString(R.string.soom)}"
            holder.tvPriceOld.paintFlags = holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            holder.cardPercent.visibility = View.VISIBLE
            // count gives the whole-number drop from old_price to pricesum: old 50000 and new
            // 35000 give 30, shown as -30%.
            holder.percent.text = "-" + count(model).toString() + "%"
            holder.tvPriceOld.visibility = View.VISIBLE

            GlideHelper.getImage(model, holder.imBookCover)
            holder.mView.setOnClickListener {
                mListener!!.onClick(model)
            }

            // Runs after the price text is set, so an empty pricesum shows the free label instead
            // of a bare currency suffix. The percent label still reads -100%, because count
            // returns 100 for an empty pricesum.
            if (model.pricesum!!.isEmpty()){
                holder.tvPrice.text = mCtx.getText(R.string.free)
            }

        } else if (holder is RusViewHolder) {

            holder.priceLinear.visibility = View.VISIBLE
            holder.downloadedIcon.visibility= View.GONE
            holder.icon_more.visibility= View.GONE



            // Rus rows skip Transliterator and show title and author exactly as stored.
            holder.tvBookTitle.text = model.title
            holder.tvAuthor.text = model.author
            holder.tvPrice.setTextColor(Color.RED)
            holder.tvPrice.text = "${model.pricesum} ${mCtx.getString(R.string.soom)}"
            holder.tvPriceOld.text = "${model.old_price} ${mCtx.getString(R.string.soom)}"
            holder.tvPriceOld.paintFlags = holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            holder.cardPercent.visibility = View.VISIBLE
            holder.percent.text = "-" + count(model).toString() + "%"
            holder.tvPriceOld.visibility = View.VISIBLE

            GlideHelper.getImage(model, holder.imBookCover)
            holder.mView.setOnClickListener {
                mListener!!.onClick(model)
            }
            if (model.pricesum!!.isEmpty()){
                holder.tvPrice.text = mCtx.getText(R.string.free)
            }

        }else if (holder is TasksViewHolderMulti) {
            holder.multiBuy.visible()
            // A holder of this type always stands for an unselected book, so the box is forced off
            // whatever state the recycled view had.
            holder.multiBuy.isChecked=false
            // Adding the id and calling notifyItemChanged makes getItemViewType return
            // TYPE_STATUS_NEW_MULTI_CHECKED, so the row is rebuilt with a checked holder. The
            // listener is called after multiList already holds the id.
            holder.multiBuy.setOnClickListener {
                multiList.add(mBooks[position].id.toInt())
                notifyItemChanged(position)
                mListener?.onMultiBuy(mBooks[position])
            }
            holder.priceLinear.visibility = View.VISIBLE
            holder.downloadedIcon.visibility= View.GONE
            holder.icon_more.visibility= View.GONE


            holder.tvBookTitle.text = Transliterator.getInstance().getText(model.title)
            holder.tvAuthor.text = Transliterator.getInstance().getText(model.author)
            holder.tvPrice.text = "${model.pricesum} ${mCtx.getString(R.string.soom)}"
            holder.tvPrice.setTextColor(Color.RED)
            holder.tvPriceOld.text = "${model.old_price} ${mCtx.getString(R.string.soom)}"
            holder.tvPriceOld.paintFlags = holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            holder.cardPercent.visibility = View.VISIBLE
            holder.percent.text = "-" + count(model).toString() + "%"
            holder.tvPriceOld.visibility = View.VISIBLE

            GlideHelper.getImage(model, holder.imBookCover)
            // In multi mode the whole row acts like the checkbox, so a tap anywhere selects the
            // book instead of calling onClick.
            holder.mView.setOnClickListener {
                multiList.add(mBooks[position].id.toInt())
                notifyItemChanged(position)
                mListener?.onMultiBuy(mBooks[position])
            }

            if (model.pricesum!!.isEmpty()){
                holder.tvPrice.text = mCtx.getText(R.string.free)
            }

        } else if (holder is RusViewHolderMulti) {
            holder.multiBuy.visible()
            // Forced off for the same reason as in the Tasks multi branch; a tap adds the id and
            // rebinds the row as TYPE_STATUS_Rus_MULTI_CHECKED.
            holder.multiBuy.isChecked=false
            holder.multiBuy.setOnClickListener {
                multiList.add(mBooks[position].id.toInt())
                notifyItemChanged(position)
                mListener?.onMultiBuy(mBooks[position])
            }
            holder.priceLinear.visibility = View.VISIBLE
            holder.downloadedIcon.visibility= View.GONE
            holder.icon_more.visibility= View.GONE



            holder.tvBookTitle.text = model.title
            holder.tvAuthor.text = model.author
            holder.tvPrice.setTextColor(Color.RED)
            holder.tvPrice.text = "${model.pricesum} ${mCtx.getString(R.string.soom)}"
            holder.tvPriceOld.text = "${model.old_price} ${mCtx.getString(R.string.soom)}"
            holder.tvPriceOld.paintFlags = holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            holder.cardPercent.visibility = View.VISIBLE
            holder.percent.text = "-" + count(model).toString() + "%"
            holder.tvPriceOld.visibility = View.VISIBLE

            GlideHelper.getImage(model, holder.imBookCover)
            holder.mView.setOnClickListener {
                multiList.add(mBooks[position].id.toInt())
                notifyItemChanged(position)
                mListener?.onMultiBuy(mBooks[position])
            }
            if (model.pricesum!!.isEmpty()){
                holder.tvPrice.text = mCtx.getText(R.string.free)
            }

        }
        else if (holder is TasksViewHolderMultiChecked) {
            holder.multiBuy.visible()
            // This holder type is only created for books whose id is in multiList, so the box is
            // always shown ticked.
            holder.multiBuy.isChecked=true
            holder.multiBuy.setOnClickListener {
                // remove takes the Int as an element, not an index, so the first matching id is
                // dropped and the row rebinds as the unchecked type.
                multiList.remove(mBooks[position].id.toInt())
                notifyItemChanged(position)
                mListener?.onMultiBuy(mBooks[position])
            }
            holder.priceLinear.visibility = View.VISIBLE
            holder.downloadedIcon.visibility= View.GONE
            holder.icon_more.visibility= View.GONE


            holder.tvBookTitle.text = Transliterator.getInstance().getText(model.title)
            holder.tvAuthor.text = Transliterator.getInstance().getText(model.author)
            holder.tvPrice.text = "${model.pricesum} ${mCtx.getString(R.string.soom)}"
            holder.tvPrice.setTextColor(Color.RED)
            holder.tvPriceOld.text = "${model.old_price} ${mCtx.getString(R.string.soom)}"
            holder.tvPriceOld.paintFlags = holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            holder.cardPercent.visibility = View.VISIBLE
            holder.percent.text = "-" + count(model).toString() + "%"
            holder.tvPriceOld.visibility = View.VISIBLE

            GlideHelper.getImage(model, holder.imBookCover)
            holder.mView.setOnClickListener {
                multiList.remove(mBooks[position].id.toInt())
                notifyItemChanged(position)
                mListener?.onMultiBuy(mBooks[position])
            }

            if (model.pricesum!!.isEmpty()){
                holder.tvPrice.text = mCtx.getText(R.string.free)
            }

        } else if (holder is RusViewHolderMultiChecked) {
            holder.multiBuy.visible()
            // Ticked for the same reason as the Tasks checked branch; a tap removes the id so the
            // row returns to TYPE_STATUS_Rus_MULTI.
            holder.multiBuy.isChecked=true
            holder.multiBuy.setOnClickListener {
                multiList.remove(mBooks[position].id.toInt())
                notifyItemChanged(position)
                mListener?.onMultiBuy(mBooks[position])
            }
            holder.priceLinear.visibility = View.VISIBLE
            holder.downloadedIcon.visibility= View.GONE
            holder.icon_more.visibility= View.GONE



            holder.tvBookTitle.text = model.title
            holder.tvAuthor.text = model.author
            holder.tvPrice.setTextColor(Color.RED)
            holder.tvPrice.text = "${model.pricesum} ${mCtx.getString(R.string.soom)}"
            holder.tvPriceOld.text = "${model.old_price} ${mCtx.getString(R.string.soom)}"
            holder.tvPriceOld.paintFlags = holder.tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            holder.cardPercent.visibility = View.VISIBLE
            holder.percent.text = "-" + count(model).toString() + "%"
            holder.tvPriceOld.visibility = View.VISIBLE

            GlideHelper.getImage(model, holder.imBookCover)
            holder.mView.setOnClickListener {
                multiList.remove(mBooks[position].id.toInt())
                notifyItemChanged(position)
                mListener?.onMultiBuy(mBooks[position])
            }
            if (model.pricesum!!.isEmpty()){
                holder.tvPrice.text = mCtx.getText(R.string.free)
            }

        }

    }


    /**
     * Checks run in order and the first match wins. A lang containing qq, or a non-empty pricesum
     * whose getPrice equals old_price's, gives the empty type 4. An mtype containing App_type
     * gives 1 or 5, which are also empty. Otherwise a lang containing ru picks a Rus type and
     * anything else a Tasks type. lang must be non-null, and so must mtype and pricesum for rows
     * that get past qq, and old_price whenever pricesum is non-empty, or a !! throws.
     */
    override fun getItemViewType(position: Int): Int {
        if (mBooks[position].lang!!.contains("qq")){

            return TYPE_STATUS_CANCELLED
        } else {
            // A book whose old and new prices are equal has no discount to show, so it becomes an
            // empty row. An empty pricesum skips this check and goes on to the remaining rules.
            if (mBooks[position].pricesum!!.isNotEmpty() && mBooks[position].old_price!!.getPrice() == mBooks[position].pricesum!!.getPrice()){
                return TYPE_STATUS_CANCELLED
            } else {
                if (mBooks[position].mtype!!.contains("App_type")) {
                    return if (multiBuyMode){
                        TYPE_STATUS_ACTIVE_MULTI
                    } else TYPE_STATUS_ACTIVE
                } else {
                    if (mBooks[position].lang!!.contains("ru")) {
                        return if (multiBuyMode){
                            // multiList stores Ints and ids are Long, so each entry is widened
                            // before comparing. The scan is linear in the number of picks.
                            if (multiList.any { it.toLong() ==mBooks[position].id }){TYPE_STATUS_Rus_MULTI_CHECKED}else TYPE_STATUS_Rus_MULTI
                        } else TYPE_STATUS_Rus
                    } else {
                        return if (multiBuyMode){
                            if (multiList.any { it.toLong()==mBooks[position].id }){TYPE_STATUS_NEW_MULTI_CHECKED}else TYPE_STATUS_NEW_MULTI
                        } else TYPE_STATUS_NEW
                    }
                }
            }
        }
    }

    /**
     * Looks up a plain row's views once, when the holder is created, so binding does no lookups.
     * The other book holders repeat these fields, and the multi ones add multiBuy.
     */
    inner class TasksViewHolder(mView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(mView) {

        var mView: View = mView
        var tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        var tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        var tvPrice:TextView=itemView.findViewById(R.id.tv_price)
        var tvPriceOld:TextView=itemView.findViewById(R.id.tv_price_old)
        var percent:TextView=itemView.findViewById(R.id.tvPercent)

        var imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        var downloadedIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        var icon_more: ImageView = itemView.findViewById(R.id.ivMore)
        var cardPercent:androidx.cardview.widget.CardView=itemView.findViewById(R.id.cardPercent)
        var priceLinear:LinearLayout=itemView.findViewById(R.id.priceLinear)




    }  inner class RusViewHolder(mView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(mView) {

        var mView: View = mView
        var tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        var tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        var tvPrice:TextView=itemView.findViewById(R.id.tv_price)
        var tvPriceOld:TextView=itemView.findViewById(R.id.tv_price_old)
        var percent:TextView=itemView.findViewById(R.id.tvPercent)

        var imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        var downloadedIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        var icon_more: ImageView = itemView.findViewById(R.id.ivMore)
        var cardPercent:androidx.cardview.widget.CardView=itemView.findViewById(R.id.cardPercent)
        var priceLinear:LinearLayout=itemView.findViewById(R.id.priceLinear)



    } inner class TasksViewHolderMulti(mView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(mView) {

        var mView: View = mView
        var tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        var tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        var tvPrice:TextView=itemView.findViewById(R.id.tv_price)
        var tvPriceOld:TextView=itemView.findViewById(R.id.tv_price_old)
        var percent:TextView=itemView.findViewById(R.id.tvPercent)

        var imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        var downloadedIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        var icon_more: ImageView = itemView.findViewById(R.id.ivMore)
        var cardPercent:androidx.cardview.widget.CardView=itemView.findViewById(R.id.cardPercent)
        var priceLinear:LinearLayout=itemView.findViewById(R.id.priceLinear)

        /**
         * Only the multi holders look this up, so R.layout.book_item must contain a view with this
         * id for them.
         */
        var multiBuy:CheckBox=itemView.findViewById(R.id.multiBuy)


    }  inner class RusViewHolderMulti(mView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(mView) {

        var mView: View = mView
        var tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        var tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        var tvPrice:TextView=itemView.findViewById(R.id.tv_price)
        var tvPriceOld:TextView=itemView.findViewById(R.id.tv_price_old)
        var percent:TextView=itemView.findViewById(R.id.tvPercent)

        var imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        var downloadedIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        var icon_more: ImageView = itemView.findViewById(R.id.ivMore)
        var cardPercent:androidx.cardview.widget.CardView=itemView.findViewById(R.id.cardPercent)
        var priceLinear:LinearLayout=itemView.findViewById(R.id.priceLinear)
        var multiBuy:CheckBox=itemView.findViewById(R.id.multiBuy)

    }

 /**
  * Same fields as TasksViewHolderMulti. The separate class lets onBindViewHolder tell a selected
  * row from an unselected one by holder type alone.
  */
 inner class TasksViewHolderMultiChecked(mView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(mView) {

        var mView: View = mView
        var tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        var tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        var tvPrice:TextView=itemView.findViewById(R.id.tv_price)
        var tvPriceOld:TextView=itemView.findViewById(R.id.tv_price_old)
        var percent:TextView=itemView.findViewById(R.id.tvPercent)

        var imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        var downloadedIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        var icon_more: ImageView = itemView.findViewById(R.id.ivMore)
        var cardPercent:androidx.cardview.widget.CardView=itemView.findViewById(R.id.cardPercent)
        var priceLinear:LinearLayout=itemView.findViewById(R.id.priceLinear)
        var multiBuy:CheckBox=itemView.findViewById(R.id.multiBuy)


    }  inner class RusViewHolderMultiChecked(mView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(mView) {

        var mView: View = mView
        var tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        var tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        var tvPrice:TextView=itemView.findViewById(R.id.tv_price)
        var tvPriceOld:TextView=itemView.findViewById(R.id.tv_price_old)
        var percent:TextView=itemView.findViewById(R.id.tvPercent)

        var imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        var downloadedIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        var icon_more: ImageView = itemView.findViewById(R.id.ivMore)
        var cardPercent:androidx.cardview.widget.CardView=itemView.findViewById(R.id.cardPercent)
        var priceLinear:LinearLayout=itemView.findViewById(R.id.priceLinear)
        var multiBuy:CheckBox=itemView.findViewById(R.id.multiBuy)

    }

    /**
     * Counts mBooks, which after any sort is the same list as collection.
     */
    override fun getItemCount(): Int {
        return mBooks.size
    }

    /**
     * Replaces all rows. If a sort has already made mBooks the same list as collection, the first
     * block fills that list and the second clears and refills it, so the data still appears once.
     * A null argument throws at data!!.
     */
    fun up_data(data :  List<BaseModel.Media>?){
        mBooks.let {
            it.clear()
            it.addAll(data!!)
        }
        collection.clear()
        collection.addAll(data!!)
        this.notifyDataSetChanged()
    }

    /**
     * This appends to the shown list and the sort source. data must be non-null.
     */
    fun add_book(data :  List<BaseModel.Media>?){
        mBooks.let {
            it.addAll(data!!)
        }
        // After a sort both names refer to one list, and adding again would show every new book
        // twice.
        if (collection !== mBooks) collection.addAll(data!!)
        this.notifyDataSetChanged()
    }


    fun count(baseModel: BaseModel.Media): Int {
        return if(baseModel.pricesum!!.isNotEmpty() && baseModel.old_price != null)
            (((baseModel.old_price!!.toDouble()-baseModel.pricesum!!.toDouble())/baseModel.old_price!!.toDouble())*100).toInt()
        else 100
    }

    /**
     * The same listener receives onClick in normal mode and onMultiBuy in multi mode.
     */
    fun setOnItemClickListener(listener: BookClickListenerMultiBuy?) {
        mListener = listener
    }

    /**
     * Sorts collection, not mBooks, then makes collection the shown list, so from here on mBooks
     * and collection are one object. collection starts empty and is filled only by up_data and
     * add_book, so a sort shows only books loaded through those two methods.
     */
    fun sortByTime() {
        // sortBy is stable, so books with equal entered values keep their current relative order.
        collection.sortBy { it.entered }
        mBooks = collection
        notifyDataSetChanged()
    }

    fun sortByTimeA() {
        // Same as sortByTime with the key order reversed; afterwards mBooks and collection are
        // again one list.
        collection.sortByDescending { it.entered }
        mBooks= collection
        notifyDataSetChanged()
    }

    /**
     * toIntOrNull also turns a pricesum such as 12000.50 or 12 000 into null, so those books group
     * with the unpriced ones.
     */
    fun sortByPrice() {
        // Rows with a null or empty pricesum sort first here, and last in sortByPriceA.
        collection.sortBy { it.pricesum?.toIntOrNull() }
        mBooks= collection
        notifyDataSetChanged()
    }

    fun sortByPriceA() {
        // Descending order puts every book whose price parsed to null after all books with an
        // integer price.
        collection.sortByDescending { it.pricesum?.toIntOrNull() }
        mBooks= collection
        notifyDataSetChanged()
    }

    fun sortByName() {
        // Any exception thrown inside is caught and ignored, so the caller gets no sign of whether
        // the sort and the switch to collection happened.
        try {
            collection.sortBy { it.title }
            mBooks= collection
            notifyDataSetChanged()
        }catch (ignore: Exception){}
    }

    /**
     * Reverse of sortByName, with the same catch-all that hides any failure from the caller.
     */
    fun sortByNameA() {
        try {
            collection.sortByDescending { it.title }
            mBooks= collection
            notifyDataSetChanged()
        }catch (ignore: Exception){}
    }
    /**
     * Rebinds every row so getItemViewType swaps plain types for multi ones. Ids already in
     * multiList show as checked at once.
     */
    fun startMultiMode() {

            multiBuyMode=true
            notifyDataSetChanged()
    }
    /**
     * Rows go back to plain types, but multiList keeps its ids, so those books show as checked
     * again when multi mode restarts.
     */
    fun stopMultiMode() {


        multiBuyMode=false
        notifyDataSetChanged()

    }



}
