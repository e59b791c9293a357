package ct4.module.market.details.quotation

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder

import ct4.lib.ui.R as CT4R
import ct4.module.market.R

class TransactionAdapter : BaseQuickAdapter<String, QuickViewHolder>() {

    override fun n(
        parent: ViewGroup,
        viewType: Int,
        context: Context
    ): RecyclerView.ViewHolder {
        return QuickViewHolder(R.layout.item_transaction, parent)
    }

    /**
     * Every row shows the same fixed text and colours; neither item nor position is read.
     */
    override fun l(position: Int, holder: RecyclerView.ViewHolder, item: String?) {
        val holder = holder as QuickViewHolder
        holder.b(R.id.tv_time, "18:32:47")
        holder.c(R.id.tv_time, CT4R.color.font_c1)

        holder.b(R.id.tv_price, "421.25")
        holder.c(R.id.tv_price, CT4R.color.quote_up)

        holder.b(R.id.tv_quantity, "32.56k")
        holder.c(R.id.tv_quantity, CT4R.color.font_c1)
    }


}
