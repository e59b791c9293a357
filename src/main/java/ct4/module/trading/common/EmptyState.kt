package ct4.module.trading.common

import android.view.View
import ct4.lib.ui.widget.statelayout.CommonState
import ct4.module.trading.R

/**
 * Empty state of the order lists: "No positions", without an action button.
 */
class EmptyState : CommonState() {
    override fun getType(): Int = 1

    override fun bindView() {
        getContentView().tvTips.text = getContentView().root.context.getString(R.string.trading_positions_empty)
        getContentView().btnAction.visibility = View.GONE
    }
}
