/*
 * Renders a two-column table of names and positions from item_executives, and picks each row's
 * content by its position alone.
 */
package ct4.module.market.details.market.summary

import android.content.Context
import android.view.ViewGroup

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import ct4.lib.ui.R.color
import ct4.module.market.R.id
import ct4.module.market.R.layout

class ExecutivesAdapter : BaseQuickAdapter<String, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(layout.item_executives, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
        // The first row is the header
        if (position == 0) {
            holder.setText(id.tv_title,"Name")
            holder.setText(id.tv_value,"Position")
            holder.setTextColorRes(id.tv_title,color.font_c4)
            holder.setTextColorRes(id.tv_value,color.font_c4)
        } else {
            // Every non-header row gets the same fixed text in font_c1, whatever item it holds.
            holder.setText(id.tv_title,"Jane Doe")
            holder.setText(id.tv_value,"Chairman , Director")
            holder.setTextColorRes(id.tv_title,color.font_c1)
            holder.setTextColorRes(id.tv_value,color.font_c1)
        }
    }
}
