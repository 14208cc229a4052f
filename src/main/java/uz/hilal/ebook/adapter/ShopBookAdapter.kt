/*
 * Shows Media items as horizontal book cards with cover, title and author, choosing the card by
 * the lang string. getItemViewType returns 4 when lang contains "qq", which inflates the empty
 * layout. It returns 3 when lang contains "ru", which uses HolderRus and shows the text as stored.
 * Otherwise it returns 0, which uses Holder and transliterates author and title. Both card holders
 * load the cover through GlideHelper. addBook only appends and leaves notifying to the caller.
 */
package uz.hilal.ebook.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.R
import uz.hilal.ebook.model.BaseModel.Media
import uz.hilal.ebook.utils.GlideHelper
import uz.hilal.ebook.utils.Transliterator

class ShopBookAdapter(private val mBooks: MutableList<Media>, private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes. getItemViewType only ever returns 0, 3 and 4, and onCreateViewHolder sends
     * every code other than 3 and 4 to Holder.
     */
    companion object {
        private const val TYPE_STATUS_NEW = 0
        private const val TYPE_STATUS_ACTIVE = 1
        private const val TYPE_STATUS_READY = 2
        private const val TYPE_STATUS_Rus = 3
        private const val TYPE_STATUS_CANCELLED = 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_STATUS_CANCELLED -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.empty, parent, false)
                Empty(view)
            }
            TYPE_STATUS_Rus -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.horizontal_book_item, parent, false)
                HolderRus(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.horizontal_book_item, parent, false)
                Holder(view)
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        var type = TYPE_STATUS_NEW
        // lang must be non-null. "qq" is tested first, so a value like "qq,ru" yields 4, "ru"
        // yields 3 and "uz" yields 0.
        if (mBooks[position].lang!!.contains("qq")) {
            type = TYPE_STATUS_CANCELLED
        } else if (mBooks[position].lang!!.contains("ru")) {
            type = TYPE_STATUS_Rus
        }
        return type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is Holder) {
            val media = mBooks[position]
            holder.tv_author.text = Transliterator.getInstance().getText(media.author)
            holder.tv_book_title.text = Transliterator.getInstance().getText(media.title)
            GlideHelper.getImage(media, holder.iv_book_cover)
        } else if (holder is HolderRus) {
            val media = mBooks[position]
            holder.tv_author.text = media.author
            holder.tv_book_title.text = media.title
            GlideHelper.getImage(media, holder.iv_book_cover)
        }
    }

    override fun getItemCount(): Int {
        return mBooks.size
    }

    fun addBook(book: Media) {
        mBooks.add(book)
    }

    /**
     * Every id looked up here, tv_price included, must exist in horizontal_book_item, since each
     * result goes into a non-null TextView or ImageView property.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_book_cover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tv_book_title: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tv_author: TextView = itemView.findViewById(R.id.tvAuthor)
        private val tv_price: TextView = itemView.findViewById(R.id.tv_price)

    }

    /**
     * Same views as Holder; the separate class lets onBindViewHolder skip transliteration for
     * Russian items.
     */
    inner class HolderRus(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_book_cover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tv_book_title: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tv_author: TextView = itemView.findViewById(R.id.tvAuthor)
        private val tv_price: TextView = itemView.findViewById(R.id.tv_price)

    }

    private inner class Empty(view: View) : RecyclerView.ViewHolder(view)

}
