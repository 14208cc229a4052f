/*
 * Binds Google Play Billing Purchase objects to rows of the payments item layout. Each row shows
 * the productId parsed from the purchase's JSON and the purchase time formatted for the default
 * locale. It also shows a fixed source label and a dash placeholder in place of a price.
 */
package uz.hilal.ebook.ui.paymentsList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.Purchase
import java.util.Date
import org.json.JSONObject
import uz.hilal.ebook.R

class PlayPurchaseAdapter(val list: List<Purchase>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.my_payments_child_item, parent, false)
        return PlayViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // PlayViewHolder is the only holder type onCreateViewHolder creates, so this check always
        // passes here.
        if (holder is PlayViewHolder) {
            val jsonString = list[position].originalJson
            // The org.json constructor throws JSONException on malformed text, and getString
            // throws if productId is absent, so a bad purchase fails during binding.
            val jsonDetail = JSONObject(jsonString)
            val time = list[position].purchaseTime
            // purchaseTime is in epoch milliseconds, which is the unit Date expects.
            val localDate = Date(time).toLocaleString()
            holder.orderNumber.text = jsonDetail.getString("productId")
            holder.paydate.text = localDate
            holder.payType.text = "Play Market"
            holder.payPrice.text = "--"
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class PlayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var paydate: TextView = itemView.findViewById(R.id.pay_date)
        var payPrice: TextView = itemView.findViewById(R.id.pay_price)
        var orderNumber: TextView = itemView.findViewById(R.id.pay_order)
        var payType: TextView = itemView.findViewById(R.id.pay_type)
    }
}
