/*
 * Shows a list of strings as tappable rows in a RecyclerView and passes the tapped string to a
 * ClickListener supplied by the caller. Each row inflates one item layout, and its TextView shows
 * one list entry.
 */
package uz.hilal.ebook.testReader.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.R

class TestReaderAdapter(val list: List<String>, val mLis: ClickListener) : RecyclerView.Adapter<TestReaderAdapter.Holder>() {
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text = itemView.findViewById<TextView>(R.id.text)
    }

    interface ClickListener {
        fun onClick(item: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.hazratim_rv_item, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = list[position]
        // The click handler is set again on every bind and reads the list at the bound position,
        // so a recycled row reports the entry it now shows.
        holder.itemView.setOnClickListener{
            mLis.onClick(list[position])
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }


}
