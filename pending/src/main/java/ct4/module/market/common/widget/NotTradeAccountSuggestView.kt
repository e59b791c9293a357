/*
 * Inflates the create-trade-account prompt and wires its two buttons to separate click actions.
 */
package ct4.module.market.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import clickaction.AccountTypeClickAction
import ct4.module.market.databinding.MarketViewCreateTradeAccountSuggestBinding
import viewext.bindClick

class NotTradeAccountSuggestView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr){

    init {
        val binding = MarketViewCreateTradeAccountSuggestBinding.inflate(LayoutInflater.from(context), this)
        // btnReal is bound to TradeAccountClickAction(0) and btnMock to AccountTypeClickAction(1),
        // so the two buttons use different action classes, not one class with two arguments.
        bindClick(TradeAccountClickAction(0), binding.btnReal)
        bindClick(AccountTypeClickAction(1), binding.btnMock)


    }
}
