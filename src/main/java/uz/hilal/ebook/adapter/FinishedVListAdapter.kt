/*
 * Shows a mutable list of book media in a RecyclerView, one book_item row each, with the download
 * and more icons hidden, author and title transliterated, and the cover loaded by Glide. The add,
 * update and delete methods change mBooks and then redraw the whole list with
 * notifyDataSetChanged. A row tap hands its book to the listener from setOnItemClickListener,
 * which has to be set before the first tap.
 */
package uz.hilal.ebook.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import uz.hilal.ebook.R
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.utils.Transliterator

class FinishedVListAdapter(var mCtx: Context, private val mBooks: MutableList<BaseModel.Media>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called; row clicks dereference it with !!, so a tap
     * while it is null throws.
     */
    private var mListener: CompletedListener? = null
    /**
     * Overwritten on every bind, so it holds the last bound book, not the tapped or visible one.
     */
    var currentBook: BaseModel.Media? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.book_item, parent, false)
        return Holder(
            v
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is Holder) {
            currentBook = mBooks[position]
            holder.ivDownloadIcon.visibility = View.GONE
            holder.ivDownloadIcon.setImageDrawable(
                holder.ivDownloadIcon.getContext()
                    .getDrawable(R.drawable.ic_baseline_download_24)
            )
            holder.tvAuthor.text = Transliterator.getInstance().getText(currentBook!!.author)
            holder.tvBookTitle.text = Transliterator.getInstance().getText(currentBook!!.title)
            holder.more_icon.visibility = View.GONE

            // The lambda captures the bind-time position, so on tap it reads whatever book then
            // sits at that index.
            holder.itemView.setOnClickListener { mListener!!.onClick(mBooks[position]) }

            with(holder.tvAuthor.context) {
                Glide.with(holder.tvAuthor.context)
                    .load(currentBook!!.image)
                    .placeholder(R.drawable.no_photo_books)
                    .into(holder.imBookCover)
            }

        }
    }

    override fun getItemCount(): Int {
        return mBooks.size
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imBookCover: ImageView = itemView.findViewById(R.id.ivBookCover)
        val tvBookTitle: TextView = itemView.findViewById(R.id.tvBookTitle)
        val tvAuthor: TextView= itemView.findViewById(R.id.tvAuthor)
        val more_icon: ImageView = itemView.findViewById(R.id.ivMore)
        val ivDownloadIcon: ImageView=itemView.findViewById(R.id.ivDownloadIcon)
    }

    fun addBook(book: BaseModel.Media) {
        this.mBooks.add(book)
        notifyDataSetChanged()
    }

    fun addBook(book: List<BaseModel.Media>?) {
        // A null list adds nothing but still triggers a full refresh.
        this.mBooks.addAll(book ?: ArrayList())
        notifyDataSetChanged()
    }

    fun updateBooks(books: List<BaseModel.Media>?) {
        // The copy matters when books is mBooks itself: clearing first would leave nothing to add
        // back.
        val copy = ArrayList(books!!)
        mBooks.clear()
        // books must be non-null. It is copied before the list is cleared.
        mBooks.addAll(copy)
        notifyDataSetChanged()
    }

    fun deleteBooks() {
        mBooks.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: CompletedListener?) {
        mListener = listener
    }
}
