/*
 * Shows a fixed set of three drawables in a RecyclerView, one row per entry of mBooks. Taps are
 * reported by position to a single listener set through setOnItemClickListener. Row 2 is drawn
 * differently: its image is hidden and the tvAll text is shown in its place.
 */
package uz.hilal.ebook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import top.limuyang2.shadowlayoutlib.ShadowLinearLayout
import uz.hilal.ebook.R

class AppsAdapter : RecyclerView.Adapter<AppsAdapter.Holder>() {

    private var mListener: ClickListener? = null
    /**
     * Drawable ids used as row backgrounds; the array's size is the item count, so positions run
     * from 0 to 2.
     */
    val mBooks = arrayOf(

        R.drawable.silsila,R.drawable.tafsir,R.drawable.namoz
    )

    interface ClickListener {
        fun onClick(position: Int)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imAuthor: ImageView = itemView.findViewById(R.id.authorImage)
        val tvAll: TextView = itemView.findViewById(R.id.all)
        val lay: ShadowLinearLayout = itemView.findViewById(R.id.parent)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.our_apps, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        if (position == 8){
            holder.imAuthor.visibility = View.GONE
        }
        // Position 2 gets no drawable: the image is hidden, the text view is shown, and elevation
        // and shadow alpha are set to zero.
        if (position==2){
          holder.imAuthor.visibility= View.GONE
          holder.tvAll.visibility= View.VISIBLE
            holder.lay.elevation=0F
            holder.lay.shadowAlpha=0F
        }
        else{
            holder.imAuthor.setBackgroundResource(mBooks[position])
        }

        // The position captured at bind time is the one passed to the listener; if no listener has
        // been set, the tap is ignored.
        holder.itemView.setOnClickListener {
            mListener?.onClick(position)
        }

    }




    override fun getItemCount(): Int = mBooks.size

    fun setOnItemClickListener(listener: ClickListener?) {
        this.mListener = listener
    }

}
