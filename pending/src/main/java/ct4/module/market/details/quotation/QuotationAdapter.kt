package ct4.module.market.details.quotation

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder

import ct4.lib.ui.R as CT4R
import ct4.module.market.R

/**
 * isBid only picks the colour scheme; the item string is never bound to a view here.
 */
class QuotationAdapter(val isBid: Boolean) : BaseQuickAdapter<String, QuickViewHolder>() {

    override fun n(
        parent: ViewGroup,
        viewType: Int,
        context: Context
    ): RecyclerView.ViewHolder {
        return QuickViewHolder(R.layout.item_quotation, parent)
    }

    override fun l(position: Int, holder: RecyclerView.ViewHolder, item: String?) {
        val holder = holder as QuickViewHolder
        // Both branches set the same three views, so a recycled holder never keeps colours from
        // the other side.
        if (isBid) {
            holder.c(R.id.tv_name, CT4R.color.font_c1)
            holder.c(R.id.tv_value, CT4R.color.quote_up)
            holder.a(R.id.fl_item).setBackgroundColor(Color.parseColor("#0A01B388"))
        } else {
            holder.c(R.id.tv_name, CT4R.color.quote_down)
            holder.c(R.id.tv_value, CT4R.color.font_c1)
            holder.a(R.id.fl_item).setBackgroundColor(Color.parseColor("#0AE63C51"))
        }


    }
}
