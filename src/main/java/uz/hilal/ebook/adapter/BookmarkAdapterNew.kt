/*
 * Lists bookmarks with the book name and page number, and forwards taps and long presses on a row
 * to the BookmarkClickListener along with that row's Bookmark. The name is shown as stored when
 * the first bookmark's language is "ru"; otherwise it is passed through Transliterator first.
 */
package uz.hilal.ebook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.R
import uz.hilal.ebook.reader.bookmark.Bookmark
import uz.hilal.ebook.reader.section_bookmark.BookmarkClickListener
import uz.hilal.ebook.utils.Transliterator

class BookmarkAdapterNew(var list: List<Bookmark>, var mListener: BookmarkClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.section_adapter_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holderdd: RecyclerView.ViewHolder, position: Int) {
        // The safe cast means a holder of another type is left unbound instead of throwing; only
        // ViewHolder is created here.
        val holder = holderdd as? ViewHolder
        holder?.let {
            // The language of list[0] decides for every row, so a list that mixes languages shows
            // all names in one form. The list is never empty here, because getItemCount is
            // list.size.
            if (list[0].bookLanguage.equals("ru")) {
                holder.name.text = list[position].bookName.toString()
            } else {
                holder.name.text =
                    Transliterator.getInstance().getText(list[position].bookName.toString())
            }
            // pageNumber is shown through toString(), so whatever value it holds is displayed as
            // is.
            holder.page.text = list[position].pageNumber.toString()
            holder.itemView.setOnClickListener {
                mListener?.onClick(list[position])
            }

        }
        // Returning true consumes the long press, so the row's click does not also fire on
        // release.
        holder?.itemView?.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                mListener?.onLongClick(list[position])
                return true
            }

        })

    }

    override fun getItemCount(): Int = list.size

    inner class ViewHolder(var mView: View) : RecyclerView.ViewHolder(mView) {
        var name: TextView = itemView.findViewById(R.id.text1)
        var page: TextView = itemView.findViewById(R.id.result_page)

    }

}
