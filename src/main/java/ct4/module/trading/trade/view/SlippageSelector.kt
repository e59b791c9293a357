/*
 * Handles a choice from the single-choice dialog. When the chosen index differs from the stored
 * one, it stores the index, shows the item's title and sets the order's slippage.
 */
package ct4.module.trading.trade.view

import ct4.lib.ui.dialog.SingleChoiceListDialog.ChoiceItemBean

class SlippageSelector(private val owner: TradeOrderMarketView)
    : (ChoiceItemBean) -> Unit {
    override operator fun invoke(bean: ChoiceItemBean) {
        // The price property holds the selected list index here.
        val currentIndex = owner.price
        if (currentIndex != bean.index) {
            owner.price = bean.index
            owner.binding.tvErrorSelect.text = bean.title
            // The first choice means no slippage limit
            if (owner.price == 0) {
                owner.orderParam.slippage = null
            } else {
                // Titles of every choice except the first must be whole numbers, or toLong throws
                // NumberFormatException.
                owner.orderParam.slippage = bean.title.toLong()
            }
        }
    }

}
