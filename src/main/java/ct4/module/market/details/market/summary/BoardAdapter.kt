/*
 * Supplies rows for the board list, each inflated from item_board. onBindViewHolder sets nothing,
 * so every row shows only what item_board itself contains.
 */
package ct4.module.market.details.market.summary

import android.content.Context
import android.view.ViewGroup

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import ct4.module.market.R.layout

class BoardAdapter : BaseQuickAdapter<String, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return  QuickViewHolder(layout.item_board, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
    }
}
