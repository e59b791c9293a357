/*
 * A RecyclerView adapter that colours each row of the order book by side. isBid is fixed at
 * construction, so every row gets the same colours. The String item and position are never read,
 * so the number of rows is the only thing the data controls.
 */
package ct4.module.market.details.quotation

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup


import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import ct4.lib.ui.R as CT4R
import ct4.module.market.R

class QuotationAdapter(val isBid: Boolean) : BaseQuickAdapter<String, QuickViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_quotation, parent)
    }

    /**
     * For bids, the name uses the neutral colour and the value uses the up colour. Asks swap this:
     * the name uses the down colour and the value is neutral. The fl_item background gets an ARGB
     * tint that is parsed again on every bind.
     */
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
        if (isBid) {
            holder.setTextColorRes(R.id.tv_name, CT4R.color.font_c1)
            holder.setTextColorRes(R.id.tv_value, CT4R.color.quote_up)
            holder.getView<android.view.View>(R.id.fl_item).setBackgroundColor(Color.parseColor("#0A01B388"))
        } else {
            holder.setTextColorRes(R.id.tv_name, CT4R.color.quote_down)
            holder.setTextColorRes(R.id.tv_value, CT4R.color.font_c1)
            holder.getView<android.view.View>(R.id.fl_item).setBackgroundColor(Color.parseColor("#0AE63C51"))
        }


    }
}
