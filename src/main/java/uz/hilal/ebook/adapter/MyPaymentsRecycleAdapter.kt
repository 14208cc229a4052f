/*
 * Shows a list of Payments rows kept in an ArrayList owned by the adapter. addAll, add and clear
 * change that list, and each is followed by a full notifyDataSetChanged. onBindViewHolder formats
 * the amount, order id, payment system name and date into the four TextViews cached by
 * ChildViewHolder. Taps are passed to the Listener set through setOnClickListener.
 */
package uz.hilal.ebook.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.hilal.ebook.R
import uz.hilal.ebook.model.Payments
import uz.hilal.ebook.utils.Transliterator

class MyPaymentsRecycleAdapter(private val context: Context) : RecyclerView.Adapter<MyPaymentsRecycleAdapter.ChildViewHolder>() {
    private var mListener: Listener? = null
    private val collection: ArrayList<Payments> = ArrayList()

    /**
     * Replaces the content rather than appending to it; a null list leaves the adapter empty.
     */
    public fun addAll(orders: List<Payments>?) {
        collection.clear()
        if (orders != null) {
            collection.addAll(orders)
        }
        notifyDataSetChanged()
    }

    public fun add(item: Payments) {
        collection.add(item)
        notifyDataSetChanged()
    }

    public fun clear() {
        collection.clear()
        notifyDataSetChanged()
    }

    public fun getCount(): Int {
        return collection.size
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until getCount().
     */
    public fun getItem(position: Int): Payments {
        return collection.get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        val convertView = LayoutInflater.from(context).inflate(R.layout.my_payments_child_item, parent, false)
        return ChildViewHolder(convertView)
    }

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        val item = collection[position]
        if (item == null) return
        // Drops the fraction only when the text contains ".00", cutting at the first '.'. For
        // example, "15000.00" becomes "15000 сўм", while "15000.50" keeps its decimals.
        if (item.transaction_amount.contains(".00"))
           setTextViewText(item.transaction_amount.substring(0, item.transaction_amount.indexOf('.')) + " сўм",holder.payPrice)
        else
           setTextViewText(item.transaction_amount + " сўм",holder.payPrice)
        holder.itemView.setOnClickListener {
            mListener?.onClick(item)
        }
        holder.orderNumber.text = item.order_id.toString()
        // When paysys is null payType and paydate are cleared and the method returns here.
        if (item.paysys == null) {
            // Clearing matters because holders are recycled and would otherwise keep the type and
            // date of an earlier row.
            holder.payType.text = ""
            holder.paydate.text = ""
            return
        }
        val paymentType = item.paysys
        // Any code outside the five listed ones is shown as "Market".
        holder.payType.text = when(paymentType){
            "c" -> "Click"
            "y" -> "Paynet"
            "u" -> "Upay"
            "n" -> "Visa card"
            "j" -> "Payme"
            else -> {
                "Market"
            }
        }

        // Removes every single quote character from entered before display.
        holder.paydate.text = item.entered.replace("'".toRegex(), "")
    }

    override fun getItemCount(): Int {
        return collection.size
    }


    private fun setTextViewText(text: String, tv: TextView)
    {
        // Any exception from transliteration is caught, which leaves the TextView's previous text
        // in place.
        try {
            val translit: Transliterator=Transliterator.getInstance()
            tv.setText(translit.getText(text))
        } catch (e: Exception) {
        }
    }

    fun setOnClickListener(listener: Listener) {
        mListener = listener
    }

   inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var paydate: TextView = itemView.findViewById(R.id.pay_date)
        var payPrice: TextView = itemView.findViewById(R.id.pay_price)
        var orderNumber: TextView = itemView.findViewById(R.id.pay_order)
        var payType: TextView = itemView.findViewById(R.id.pay_type)
    }

    public interface Listener {
        fun onClick(info: Payments)
    }

}
