/*
 * An adapter for the transaction list. Every row gets the same time, price and quantity text,
 * coloured neutral except the price, which uses the up colour. The String item is never read, so
 * only the item count varies what is shown.
 */
package ct4.module.market.details.quotation

import android.content.Context
import android.view.ViewGroup


import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import ct4.lib.ui.R as CT4R
import ct4.module.market.R

class TransactionAdapter : BaseQuickAdapter<String, QuickViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_transaction, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
        holder.setText(R.id.tv_time, "18:32:47")
        holder.setTextColorRes(R.id.tv_time, CT4R.color.font_c1)

        holder.setText(R.id.tv_price, "421.25")
        holder.setTextColorRes(R.id.tv_price, CT4R.color.quote_up)

        holder.setText(R.id.tv_quantity, "32.56k")
        holder.setTextColorRes(R.id.tv_quantity, CT4R.color.font_c1)
    }


}
