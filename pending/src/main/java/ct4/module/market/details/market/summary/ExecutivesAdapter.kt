package ct4.module.market.details.market.summary

import android.content.Context
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder

import ct4.lib.ui.R.color
import ct4.module.market.R.id
import ct4.module.market.R.layout

class ExecutivesAdapter : BaseQuickAdapter<String, QuickViewHolder>() {
    override fun n(
        parent: ViewGroup,
        viewType: Int,
        context: Context
    ): QuickViewHolder {
        return QuickViewHolder(layout.item_executives, parent)
    }

    /**
     * Rows are chosen by position, not by item. Position 0 gets the header labels in font_c4, and
     * every later position gets the same fixed text in font_c1.
     */
    override fun l(position: Int, holder: QuickViewHolder, item: String?) {
        // The first row is the header
        if (position == 0) {
            holder.b(id.tv_title,"Name")
            holder.b(id.tv_value,"Position")
            holder.c(id.tv_title,color.font_c4)
            holder.c(id.tv_value,color.font_c4)
        } else {
            holder.b(id.tv_title,"Jane Doe")
            holder.b(id.tv_value,"Chairman , Director")
            holder.c(id.tv_title,color.font_c1)
            holder.c(id.tv_value,color.font_c1)
        }
    }
}
