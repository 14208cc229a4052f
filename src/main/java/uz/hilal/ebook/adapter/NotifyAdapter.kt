/*
 * Displays the NotificationModel items passed in at construction as title and body rows run
 * through Transliterator, and reports taps to the NotifyListener.
 */
package uz.hilal.ebook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.R
import uz.hilal.ebook.model.NotificationModel
import uz.hilal.ebook.utils.Transliterator

/**
 * mBooks is never replaced and the adapter itself makes no notify calls, so later changes to a
 * mutable list passed in do not redraw the rows on their own.
 */
class NotifyAdapter(val mBooks: List<NotificationModel>, val mListener: NotifyListener): RecyclerView.Adapter<NotifyAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.notifi_item, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = Transliterator.getInstance().getText(mBooks[position].title)
        holder.body.text = Transliterator.getInstance().getText(mBooks[position].body)

        // The position is captured at bind time, so a tap reports whichever item sat at that index
        // when the row was last bound.
        holder.itemView.setOnClickListener { mListener.onClick(mBooks[position]) }
    }

    interface NotifyListener{
        fun onClick(noti: NotificationModel)
    }

    override fun getItemCount() = mBooks.size

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val title: TextView = itemView.findViewById(R.id.title)
        val body: TextView = itemView.findViewById(R.id.body)
    }

}
