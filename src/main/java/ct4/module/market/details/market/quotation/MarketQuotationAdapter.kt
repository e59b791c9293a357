/*
 * Binds rows for one side of a quotation list, and the bid flag picks the styling for every row.
 * Each row shows its zero-based position in tv_index. The flag sets the tv_name text color
 * resource and the tv_index background color.
 */
package ct4.module.market.details.market.quotation

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ruffian.library.widget.RTextView

import ct4.lib.ui.R.color
import ct4.module.market.R.id
import ct4.module.market.R.layout

class MarketQuotationAdapter(bid:Boolean) : BaseQuickAdapter<String, QuickViewHolder>() {
    /**
     * Fixed for the adapter's lifetime, so one list never mixes both stylings.
     */
    private val bid:Boolean
    init {
        this.bid = bid
    }
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(layout.item_market_quotation, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, layoutPosition: Int, item: String?) {

        if(bid) {
            // Row numbers start at 0, so the third row reads "2".
            holder.setText(id.tv_index,layoutPosition.toString())
            holder.setTextColorRes(id.tv_name, color.quote_up)
            (holder.getView<View>(id.tv_index) as RTextView)!!.getHelper().setBackgroundColorNormal(Color.parseColor("#01B388"))

        } else {
            holder.setText(id.tv_index,layoutPosition.toString())
            // Uses the same index text as the bid branch, and only the colors differ. tv_index
            // must be an RTextView, or the cast throws.
            holder.setTextColorRes(id.tv_name,color.quote_down)
            (holder.getView<View>(id.tv_index) as RTextView)!!.getHelper().setBackgroundColorNormal(Color.parseColor("#E63C51"))

        }


    }
}
