/*
 * Lists Section entries as rows of name and page number, and hands the tapped Section to
 * mListener. Names are shown as stored when lang is exactly "ru" and passed through Transliterator
 * otherwise. Assigning a new list does not notify the adapter, so the caller has to do that.
 */
package uz.hilal.ebook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.R
import uz.hilal.ebook.reader.section.Section
import uz.hilal.ebook.reader.section_bookmark.SectionClickListener
import uz.hilal.ebook.utils.Transliterator

class SectionAdapterNew(var list: List<Section>, var mListener: SectionClickListener, val lang: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.section_adapter_list, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Only the exact code "ru" skips transliteration; "RU" or "ru-RU" would be
            // transliterated.
            if (lang == "ru") {
                holder.name.text = list[position].name
            } else {
                holder.name.text = Transliterator.getInstance().getText(list[position].name.toString())
            }
            holder.page.text = list[position].pageNumber
            // The Section is read from list at the bound position when tapped, not captured at
            // bind time.
            holder.itemView.setOnClickListener {
                mListener.onClick(list[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(var mView: View) : RecyclerView.ViewHolder(mView) {
        var name: TextView
        var page: TextView

        init {
            name = itemView.findViewById(R.id.text1)
            page = itemView.findViewById(R.id.result_page)
        }
    }
}
