/*
 * Displays a mixed FItem list where each entry's runtime type picks its row: a CItem gets a
 * checkbox, author and title row, a DItem gets a title-only description row, and anything else
 * gets an empty layout. getItemViewType turns the type into 1, 2 or 0, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it by testing the holder class. The add, update
 * and delete methods change the passed-in list in place and call notifyDataSetChanged, so every
 * row rebinds.
 */
package uz.hilal.ebook.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import unnamed.CItem
import unnamed.DItem
import unnamed.FItem
import uz.hilal.ebook.R
import uz.hilal.ebook.utils.Transliterator

@Suppress("NAME_SHADOWING")
class ReadingSystemAdapter(var mCtx: Context, private val mBooks: MutableList<FItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reassigned on each CItem bind, so it holds whichever row was bound last, not a selected
     * book.
     */
    var currentBook: CItem? = null
    private var mListener: ReadingSystemInterface? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.reading_system_item, parent, false)
            Holder(view)
        } else if (viewType == 2) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.reading_system_desc, parent, false)
            DescHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.empty, parent, false)
            Empty(view)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is Holder) {
            currentBook = mBooks[position] as CItem
            // A null enabled flag shows as unchecked.
            holder.check.isChecked = currentBook?.enabled?:false
            holder.tvAuthor.text = Transliterator.getInstance().getText(currentBook!!.author)
            holder.tvBookTitle.text = Transliterator.getInstance().getText(currentBook!!.title)
            // setOnItemClickListener must have been called with a non-null listener before a CItem
            // row is tapped. The media_id is read from the list at the bound position when the tap
            // happens.
            holder.itemView.setOnClickListener {
                mListener!!.onClick((mBooks[position] as CItem).media_id)
            }
        }
        if (holder is DescHolder) {
            val item = mBooks[position] as DItem
            holder.tvBookTitle.text = Transliterator.getInstance().getText(item.title)
        }

    }

    override fun getItemCount(): Int {
        return mBooks.size
    }

    fun addBook(book: CItem) {
        mBooks.add(book)
        notifyDataSetChanged()
    }

    /**
     * A null argument adds nothing but still triggers a full refresh.
     */
    fun addBook(books: List<CItem>?) {
        mBooks.addAll(books?: ArrayList())
        notifyDataSetChanged()
    }

    /**
     * books must not be null. The list is cleared first, so the new entries replace the old ones
     * rather than merging with them.
     */
    fun updateBooks(books: List<CItem>?) {
        mBooks.clear()
        mBooks.addAll(books!!)
        notifyDataSetChanged()
    }

    fun deleteBooks() {
        mBooks.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: ReadingSystemInterface?) {
        mListener = listener
    }

    /**
     * These codes must match the branches in onCreateViewHolder; for example, a DItem returns 2
     * and gets a DescHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mBooks[position]) {
            is CItem -> {
                1
            }
            is DItem -> {
                2
            }
            else -> 0
        }
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        val check: CheckBox = itemView.findViewById(R.id.check)

    }


    inner class DescHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
    }

    inner class Empty(itemView: View) : RecyclerView.ViewHolder(itemView)


    interface ReadingSystemInterface {
        fun onClick(id: Int)
    }
}
