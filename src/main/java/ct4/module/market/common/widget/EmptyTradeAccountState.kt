/*
 * Empty-list state with the common empty tip and a create-trade-account button. The button's click
 * goes through a ViewClickDispatcher built from this state and code 15, and the state reports type
 * 5.
 */
package ct4.module.market.common.widget

import app.click.ViewClickDispatcher
import ct4.lib.ui.R
import ct4.lib.ui.widget.statelayout.CommonState
import views.ViewUtils2

class EmptyTradeAccountState(val host: UnitCallback) : CommonState() {

    override fun getType() = 5

    override fun bindView() {
        getContentView().tvTips.setText(R.string.common_list_empty_tips)
        with(getContentView().btnAction) {
            setText(R.string.common_create_trade_account)

            ViewUtils2.setOnClick(ViewClickDispatcher(this@EmptyTradeAccountState, 15), this)
        }
    }
}
