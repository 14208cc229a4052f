/*
 * Shows a list of BaseModel.Media books in a RecyclerView, choosing each row's layout and binding
 * from the item's language, key, purchased flag and whether multi-buy selection is on. mBooks is
 * the list on screen, while copied keeps every loaded item so that filter() can rebuild mBooks
 * from it; add, update, delete and clear change both lists together. getItemViewType works out a
 * type constant, onCreateViewHolder turns that constant into a holder class, and onBindViewHolder
 * fills the row by checking which holder class it got. In multi-buy mode, unpurchased rows show a
 * checkbox, and tapping it adds the item to multiList or removes it. The row is then rebound as
 * the checked or unchecked type, and clicks are passed on to a BookClickListenerMultiBuy.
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

import uz.hilal.ebook.R
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.utils.GlideHelper
import uz.hilal.ebook.utils.Transliterator

/**
 * mBooks is the caller's own list object, not a copy, so clear, add and filter also change the
 * list the caller holds.
 */
class ShopVListAdapter(
    var mCtx: Context, private val mBooks: MutableList<BaseModel.Media>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids that getItemViewType returns and onCreateViewHolder matches on.
     * TYPE_STATUS_NEW has no case of its own there and falls into the else branch, which builds a
     * plain Holder.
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

    /**
     * Read by getItemViewType for every unpurchased row. It is changed only through
     * startMultiMode/stopMultiMode so that a full rebind follows each change.
     */
    var multiBuyMode=false
    /**
     * Set to the item being bound on every bind, so afterwards it holds whichever row was bound
     * last, not a selected one. The click handlers read mBooks[position] and not this field.
     */
    var currentBook: BaseModel.Media? = null
    /**
     * Must be set before a row's card or more icon is tapped, because those handlers dereference
     * it with !!. Only the checkbox handlers use ?. and tolerate null.
     */
    private var mListener: BookClickListenerMultiBuy? = null
    /**
     * The items picked in multi-buy mode. getItemViewType checks membership with contains, which
     * compares by equals, to choose the checked or unchecked row type.
     */
    var multiList =ArrayList<BaseModel.Media>()
    /**
     * Appends to both mBooks and copied, so a later filter("") still includes the book. While a
     * filter is active, the new book is shown even if its title would not match.
     */
    fun addBook(book: BaseModel.Media) {
        mBooks.add(book)
        copied.add(book)
        notifyDataSetChanged()
    }

    /**
     * A separate copy of every loaded item, kept apart from mBooks. filter() reads its items
     * through this field.
     */
    var copied = ArrayList<BaseModel.Media>(mBooks)


    /**
     * Bulk form of addBook that appends in the same order to both lists, then redraws everything.
     */
    fun addBooks(books: List<BaseModel.Media>) {
        mBooks.addAll(books)
        copied.addAll(books)
        notifyDataSetChanged()
    }

    /**
     * Replaces the contents of both lists, so any text filter that was active is dropped and all
     * of books is shown.
     */
    fun updateBooks(books: List<BaseModel.Media>) {
        mBooks.clear()
        mBooks.addAll(books)
        copied.clear()
        copied.addAll(books)
        notifyDataSetChanged()
    }

    /**
     * Empties both the visible list and the backup copy. multiList and multiBuyMode are left as
     * they are.
     */
    fun deleteBooks() {
        mBooks.clear()
        copied.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: BookClickListenerMultiBuy?) {
        mListener = listener
    }

    /**
     * Inflates R.layout.empty only for TYPE_STATUS_CANCELLED; every other type uses
     * R.layout.book_item. The holder class chosen here is what onBindViewHolder later branches on,
     * so each new type constant needs a case here and a matching branch there.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {


        when (viewType) {

            TYPE_STATUS_DOWNLOADED -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
                return HolderDownloaded(view)
            }
            TYPE_STATUS_NOT_PURCHASED -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
                return HolderNotPurchased(view)
            }
            TYPE_STATUS_NOT_PURCHASED_CHECKED -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
                return HolderNotPurchasedChecked(view)
            }
            TYPE_STATUS_NOT_PURCHASED_CHECK -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
                return HolderNotPurchasedCheck(view)
            }
            TYPE_STATUS_CANCELLED -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.empty, parent, false)
                return Empty(view)
            }
            TYPE_STATUS_Rus -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
                return HolderRusNotPurchased(view)
            }
            TYPE_STATUS_RUS_NP_CHECKED -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
                return HolderRusNotPurchasedChecked(view)
            }
            TYPE_STATUS_RUS_NP_CHECK -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
                return HolderRusNotPurchasedCheck(view)
            }
            else -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.book_item, parent, false)
                return Holder(view)
            }
        }

    }

    /**
     * Checks run in a fixed order and the first match wins. Example: lang "ru", key null,
     * purchased 0, multiBuyMode true, item in multiList gives TYPE_STATUS_RUS_NP_CHECKED (8). The
     * same item with key set gives TYPE_STATUS_DOWNLOADED (1) whatever its purchase state.
     */
    override fun getItemViewType(position: Int): Int {

        // A lang containing "qq" beats every other field, including key and purchased. The !!
        // means every item must have a non-null lang, or this throws.
        if (mBooks[position].lang!!.contains("qq"))
            return TYPE_STATUS_CANCELLED
        else if (mBooks[position].key != null)
            return TYPE_STATUS_DOWNLOADED
        else if (mBooks[position].purchased == 1) {
            // Purchased books always use the plain Holder layout, even in multi-buy mode, so they
            // can never be selected.
            return TYPE_STATUS_NEW
        } else {
            // contains is a substring test, so any lang holding "ru" takes this branch. Rows in
            // this branch show author and title without transliteration.
            if (mBooks[position].lang!!.contains("ru")){
                if (multiBuyMode){
                    if (multiList.contains(mBooks[position]))
                        return TYPE_STATUS_RUS_NP_CHECKED
                    else
                        return TYPE_STATUS_RUS_NP_CHECK
                }
                else
                return TYPE_STATUS_Rus
            } else{
                if (multiBuyMode){
                    if (multiList.contains(mBooks[position]))
                        return TYPE_STATUS_NOT_PURCHASED_CHECKED
                    else
                        return TYPE_STATUS_NOT_PURCHASED_CHECK
                }
                else
                return TYPE_STATUS_NOT_PURCHASED
            }

        }
    }

    /**
     * Branches on the holder's class rather than on the view type. Each branch sets visibility,
     * text and listeners explicitly, because recycled views keep whatever state the previous row
     * left on them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        if (holder is Holder) {
            currentBook = mBooks[position]
            // Purchased rows hide both the more icon and the download icon. The more-icon listener
            // below is still attached but cannot be reached while the icon is gone.
            holder.more_icon.visibility = View.GONE
            holder.ivDownloadIcon.visibility = View.GONE

            // Title and author go through the Transliterator singleton here, unlike the Rus
            // branches, which assign the raw strings.
            holder.tvAuthor.text =
                Transliterator.getInstance().getText(currentBook!!.author)
            holder.tvBookTitle.text =
                Transliterator.getInstance().getText(currentBook!!.title)
            holder.more_icon.setOnClickListener {
                mListener!!.onMore(mBooks[position])
            }
            holder.multiBuy.visibility=View.GONE
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mListener!!.onClick(mBooks[position])
                }
            })
            GlideHelper.getImage(currentBook!!, holder.imBookCover)

        } else if (holder is HolderDownloaded) {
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
            holder.multiBuy.visibility=View.GONE
            holder.more_icon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mListener!!.onMore(mBooks[position])
                }
            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mListener!!.onClick(mBooks[position])
                }
            })
            GlideHelper.getImage(currentBook!!, holder.imBookCover)

        } else if (holder is HolderNotPurchased) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                holder.ivDownloadIcon.context.getDrawable(
                    R.drawable.ic_downloaded
                )
            )
            holder.tvAuthor.text =
                Transliterator.getInstance().getText(currentBook!!.author)
            holder.tvBookTitle.text =
                Transliterator.getInstance().getText(currentBook!!.title)
            holder.more_icon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            // Builds the price label by joining pricesum, a space and the soom string resource.
            // For example, pricesum "15000" becomes "15000 " followed by that resource text.
            holder.tvPrice.text =
                currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)
            holder.more_icon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mListener!!.onMore(mBooks[position])
                }
            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mListener!!.onClick(mBooks[position])
                }
            })
            GlideHelper.getImage(currentBook!!, holder.imBookCover)
            holder.multiBuy.visibility=View.GONE

        } else if (holder is HolderNotPurchasedCheck) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                holder.ivDownloadIcon.context.getDrawable(
                    R.drawable.ic_downloaded
                )
            )
            holder.tvAuthor.text =
                Transliterator.getInstance().getText(currentBook!!.author)
            holder.tvBookTitle.text =
                Transliterator.getInstance().getText(currentBook!!.title)
            holder.more_icon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            holder.tvPrice.text =
                currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)
            holder.more_icon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mListener!!.onMore(mBooks[position])
                }
            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mListener!!.onClick(mBooks[position])
                }
            })
            GlideHelper.getImage(currentBook!!, holder.imBookCover)
            holder.multiBuy.visibility=View.VISIBLE
            holder.multiBuy.isChecked=false

            // A tap adds the item to multiList. notifyItemChanged makes RecyclerView call
            // getItemViewType again, so this position comes back as
            // TYPE_STATUS_NOT_PURCHASED_CHECKED with the other holder. The listener is told after
            // the list has changed.
            holder.multiBuy.setOnClickListener {
                multiList.add(mBooks[position])
                notifyItemChanged(position)
                mListener?.onMultiBuy(mBooks[position])
            }

        } else if (holder is HolderNotPurchasedChecked) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                holder.ivDownloadIcon.context.getDrawable(
                    R.drawable.ic_downloaded
                )
            )
            holder.tvAuthor.text =
                Transliterator.getInstance().getText(currentBook!!.author)
            holder.tvBookTitle.text =
                Transliterator.getInstance().getText(currentBook!!.title)
            holder.more_icon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            holder.tvPrice.text =
                currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)
            holder.more_icon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mListener!!.onMore(mBooks[position])
                }
            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mListener!!.onClick(mBooks[position])
                }
            })
            GlideHelper.getImage(currentBook!!, holder.imBookCover)
            holder.multiBuy.visibility=View.VISIBLE
            holder.multiBuy.isChecked=true

            // Removes the item from multiList, which flips the row back to the unchecked type on
            // the rebind that notifyItemChanged triggers. onMultiBuy is called for removals as
            // well as additions.
            holder.multiBuy.setOnClickListener {
                multiList.remove(mBooks[position])
                notifyItemChanged(position)
                mListener?.onMultiBuy(mBooks[position])
            }

        } else if (holder is HolderRusNotPurchased) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                holder.ivDownloadIcon.context.getResources()
                    .getDrawable(R.drawable.ic_downloaded)
            )
            holder.tvAuthor.text = currentBook!!.author
            holder.tvBookTitle.text = currentBook!!.title
            holder.more_icon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            holder.tvPrice.text =
                currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)
            holder.more_icon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mListener!!.onMore(mBooks[position])
                }
            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mListener!!.onClick(mBooks[position])
                }
            })
            GlideHelper.getImage(currentBook!!, holder.imBookCover)
            holder.multiBuy.visibility=View.GONE
        }else if (holder is HolderRusNotPurchasedCheck) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                holder.ivDownloadIcon.context.getResources()
                    .getDrawable(R.drawable.ic_downloaded)
            )
            holder.tvAuthor.text = currentBook!!.author
            holder.tvBookTitle.text = currentBook!!.title
            holder.more_icon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            holder.tvPrice.text =
                currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)
            holder.more_icon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mListener!!.onMore(mBooks[position])
                }
            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mListener!!.onClick(mBooks[position])
                }
            })
            GlideHelper.getImage(currentBook!!, holder.imBookCover)
            holder.multiBuy.visibility=View.VISIBLE
            holder.multiBuy.isChecked=false

            holder.multiBuy.setOnClickListener {
                multiList.add(mBooks[position])
                notifyItemChanged(position)
                mListener?.onMultiBuy(mBooks[position])
            }
        }else if (holder is HolderRusNotPurchasedChecked) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(holder.ivDownloadIcon.context.resources.getDrawable(
                    R.drawable.ic_downloaded))
            holder.tvAuthor.text = currentBook!!.author
            holder.tvBookTitle.text = currentBook!!.title
            holder.more_icon.visibility = View.GONE
            holder.linearPrice.visibility = View.VISIBLE
            holder.tvPrice.text =currentBook!!.pricesum + " " + mCtx.getString(R.string.soom)
            holder.more_icon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mListener!!.onMore(mBooks[position])
                }
            })

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mListener!!.onClick(mBooks[position])
                }
            })
            GlideHelper.getImage(currentBook!!, holder.imBookCover)
            holder.multiBuy.visibility=View.VISIBLE
            holder.multiBuy.isChecked=true

            holder.multiBuy.setOnClickListener {
                multiList.remove(mBooks[position])
                notifyItemChanged(position)
                mListener?.onMultiBuy(mBooks[position])
            }
        }
    }

    /**
     * Counts mBooks, the filtered list, so positions always index mBooks and never copied.
     */
    override fun getItemCount(): Int {
        return mBooks.size
    }

    // Placeholder row for items whose language contains "qq"
    private inner class Empty(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Holder for purchased rows and any unlisted type. It looks up its views once from book_item
     * and has no price views, so it cannot show a price.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        /**
         * A var, unlike the other fields, though the adapter only reads it. Every holder type
         * keeps this field so each bind branch can hide or show the checkbox.
         */
        var multiBuy: CheckBox =itemView.findViewById(R.id.multiBuy)

    }

    /**
     * Holder for rows with a key. It has the same views as Holder.
     */
    inner class HolderDownloaded(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        var multiBuy: CheckBox =itemView.findViewById(R.id.multiBuy)
    }


    /**
     * Holder for unpurchased rows that are not "ru" while multi-buy is off. It adds the price
     * container and price text to the common views.
     */
    inner class HolderNotPurchased(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox =itemView.findViewById(R.id.multiBuy)
    }

    /**
     * Holder for the unchecked state in multi-buy mode. Its views are the same as
     * HolderNotPurchased; the class exists so each state has its own view type and pool.
     */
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

    /**
     * Holder for rows whose item is in multiList while multi-buy mode is on.
     */
    inner class HolderNotPurchasedChecked(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox =itemView.findViewById(R.id.multiBuy)
    }

    /**
     * Holder for unpurchased rows whose lang contains "ru" while multi-buy mode is off.
     */
    inner class HolderRusNotPurchased(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox =itemView.findViewById(R.id.multiBuy)

    }

    /**
     * Unchecked "ru" holder in multi-buy mode, with the same views as the non-Rus variant.
     */
    inner class HolderRusNotPurchasedCheck(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox =itemView.findViewById(R.id.multiBuy)

    }

    /**
     * Checked "ru" holder in multi-buy mode.
     */
    inner class HolderRusNotPurchasedChecked(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView = itemView.findViewById(R.id.ivDownloadIcon)
        val linearPrice: LinearLayout = itemView.findViewById(R.id.priceLinear)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        var multiBuy: CheckBox =itemView.findViewById(R.id.multiBuy)

    }
    /**
     * Does the same as deleteBooks: empties both lists and redraws.
     */
    fun clear(){
        mBooks.clear()
        copied.clear()
        notifyDataSetChanged()
    }
    /**
     * A full rebind is needed because the view type of every unpurchased row depends on
     * multiBuyMode, so each visible row may need a different holder.
     */
    fun startMultiMode(){
        multiBuyMode=true
        notifyDataSetChanged()
    }
    /**
     * multiList is not cleared here, so items picked earlier show as checked again if multi-buy
     * mode is restarted.
     */
    fun stopMultiMode(){
        multiBuyMode=false
        notifyDataSetChanged()
    }
    /**
     * Replaces the reference, not the contents. The adapter then adds to and removes from the
     * caller's list directly, and the caller sees those changes.
     */
    fun setMultiList1(l:ArrayList<BaseModel.Media>){
        multiList=l
        notifyDataSetChanged()
    }
    /**
     * Always rebuilds mBooks from copied, so filters do not stack: each call starts from the full
     * list. Empty text restores everything. Otherwise the match is a case-insensitive substring
     * test on title; for example, "Al" becomes "al" and matches a title "Alifbo". With non-empty
     * text, every item in copied must have a non-null title, because the !! throws otherwise.
     */
    fun filter(text: String) {
        mBooks.clear()
        if (text.isEmpty()) {
            mBooks.addAll(copied)
        } else {
            val filterText = text.lowercase()
            for (item in copied) {
                if (item.title?.lowercase()!!.contains(filterText) || item.title?.lowercase()!!.contains(filterText) ) {
                    mBooks.add(item)
                }
            }
        }
        // A full redraw is used because any number of rows may have been removed or restored at
        // any position.
        notifyDataSetChanged()
    }

}
