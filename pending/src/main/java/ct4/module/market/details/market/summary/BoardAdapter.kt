package ct4.module.market.details.market.summary

import android.content.Context
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder

import ct4.module.market.R.layout

class BoardAdapter : BaseQuickAdapter<String, QuickViewHolder>() {
    override fun n(
        parent: ViewGroup,
        viewType: Int,
        context: Context
    ): QuickViewHolder {
        return  QuickViewHolder(layout.item_board, parent)
    }

    /**
     * Binds nothing per position, so every row shows the item_board layout as inflated.
     */
    override fun l(position: Int, holder: QuickViewHolder, item: String?) {
    }
}
