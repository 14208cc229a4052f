/*
 * Lists Hazratim entries as single text rows from hazratim_rv_item, showing each title through
 * getTranslated, and passes the tapped entry to the ClickListener given at construction.
 */
package uz.hilal.ebook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uz.hilal.ebook.R
import uz.hilal.ebook.extensions.getTranslated
import uz.hilal.ebook.model.Hazratim

/**
 * The adapter has no method that changes list, so rows only change if the caller's list changes.
 */
class HazratimAdapter(val list: List<Hazratim>,val mLis:ClickListener):RecyclerView.Adapter<HazratimAdapter.Holder>() {

    inner class Holder(itemView: View):RecyclerView.ViewHolder(itemView){
        val text: TextView = itemView.findViewById(R.id.text)
    }

    interface ClickListener{
        fun onClick(hazratim: Hazratim)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.hazratim_rv_item,parent,false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // title must be non-null; a null title throws during bind.
        holder.text.text=list[position].title!!.getTranslated()
        holder.itemView.setOnClickListener {
            mLis?.onClick(list[position])
        }
    }

    override fun getItemCount(): Int = list.size
}
