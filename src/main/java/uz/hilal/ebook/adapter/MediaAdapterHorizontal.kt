/*
 * Shows a horizontal list of Media books through ListAdapter, whose DIFF_CALLBACK lets DiffUtil
 * work out the row changes when a new list is submitted. getItemViewType sorts each item by its
 * lang string into one of three holder kinds, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then fills the title, author, price and cover for the two book holders. The
 * listener set through setOnItemClickListener is read only when a row is tapped, so it can be set
 * before or after the list is submitted.
 */
package uz.hilal.ebook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.R
import uz.hilal.ebook.model.BaseModel.Media
import uz.hilal.ebook.utils.GlideHelper
import uz.hilal.ebook.utils.Transliterator

class MediaAdapterHorizontal : ListAdapter<Media, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * getItemViewType returns only NEW, Rus and CANCELLED; NEW falls to the else branch of
     * onCreateViewHolder, so any value other than 3 or 4 yields a NoteHolder.
     */
    private var TYPE_STATUS_NEW = 0
    private val TYPE_STATUS_ACTIVE = 1
    private val TYPE_STATUS_READY = 2
    private val TYPE_STATUS_Rus = 3
    private val TYPE_STATUS_CANCELLED = 4

    /**
     * Wraps the empty layout; onBindViewHolder has no branch for it, so these rows get no data and
     * no click listener.
     */
    private class Empty(view: View) : RecyclerView.ViewHolder(view)
    private var listener: BookClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_STATUS_CANCELLED -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.empty, parent, false)
                Empty(view)
            }
            TYPE_STATUS_Rus -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.horizontal_book_item, parent, false)
                RusHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.horizontal_book_item, parent, false)
                NoteHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // lang must be non-null or the !! throws. The "qq" test runs first and matching is by
        // substring, so a lang containing both "qq" and "ru" gets the empty row.
        val media = this.getItem(position)?.lang!!
        if (media.contains("qq")) {
            return TYPE_STATUS_CANCELLED
        }
        val media1 = this.getItem(position)?.lang!!
        if (media1.contains("ru")) {
            return TYPE_STATUS_Rus
        }
        return TYPE_STATUS_NEW
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {

            is NoteHolder -> {
                val media = this.getItem(position)
                // Author and title go through Transliterator here, while RusHolder shows them
                // unchanged.
                holder.tvAuthor?.text = Transliterator.getInstance().getText(media.author)
                holder.tvBookTitle?.text = Transliterator.getInstance().getText(media.title)
                // An empty pricesum shows the localized free string; otherwise " so'm" is
                // appended, so "12000" shows as "12000 so'm".
                if (media.pricesum?.isEmpty() == true) holder.tvPrice!!.text =
                    holder.tvPrice!!.context.getString(R.string.free)
                else holder.tvPrice?.text = "${media.pricesum} so'm"
                GlideHelper.getImage(media, holder.imBookCover!!)
                // The lambda reads listener at tap time and replaces the click listener set in the
                // holder's init.
                holder.itemView.setOnClickListener { listener?.onClick(media) }
            }
            is RusHolder -> {
                val media = this.getItem(position)
                holder.tvAuthor?.text = media.author
                holder.tvBookTitle?.text = media.title
                if (media.pricesum?.isEmpty() == true) holder.tvPrice!!.text =
                    holder.tvPrice!!.context.getString(R.string.free)
                else holder.tvPrice?.text = "${media.pricesum} so'm"
                GlideHelper.getImage(media, holder.imBookCover!!)
                holder.itemView.setOnClickListener { listener?.onClick(media) }
            }
        }
    }


    inner class NoteHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                val position = this.adapterPosition
            }
        }

        var imBookCover: ImageView? = null
        var more_icon: ImageView? = null
        var tvBookTitle: TextView? = null
        var tvAuthor: TextView? = null
        var tvPrice: TextView? = null

        /**
         * The views are looked up once when the holder is created and cached, so binding does not
         * repeat findViewById.
         */
        init {
            imBookCover = itemView.findViewById(R.id.ivBookCover)
            more_icon = itemView.findViewById(R.id.ivMore)
            tvBookTitle = itemView.findViewById(R.id.tvBookTitle)
            tvAuthor = itemView.findViewById(R.id.tvAuthor)
            tvPrice = itemView.findViewById(R.id.tv_price)
        }
    }

    /**
     * It does the same view lookups as NoteHolder; being a separate type is what routes "ru" rows
     * to the untransliterated branch of onBindViewHolder.
     */
    inner class RusHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                val position = this.adapterPosition
            }
        }

        var imBookCover: ImageView? = null
        var more_icon: ImageView? = null
        var tvBookTitle: TextView? = null
        var tvAuthor: TextView? = null
        var tvPrice: TextView? = null

        init {
            imBookCover = itemView.findViewById(R.id.ivBookCover)
            more_icon = itemView.findViewById(R.id.ivMore)
            tvBookTitle = itemView.findViewById(R.id.tvBookTitle)
            tvAuthor = itemView.findViewById(R.id.tvAuthor)
            tvPrice = itemView.findViewById(R.id.tv_price)
        }
    }

    fun setOnItemClickListener(listener: BookClickListener) {
        this.listener = listener
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Media>() {
            override fun areItemsTheSame(oldItem: Media, newItem: Media): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Media, newItem: Media): Boolean =
                if (newItem.lang!!.contains("qq")) false
                else oldItem.title == newItem.title && oldItem.purchased == newItem.purchased && oldItem.friendly_url == newItem.friendly_url &&
                        oldItem.image == newItem.image && oldItem.key == newItem.key && oldItem.pricesum == newItem.pricesum && oldItem.updated == newItem.updated
        }
    }
}
