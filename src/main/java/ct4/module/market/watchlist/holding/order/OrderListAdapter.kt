package ct4.module.market.watchlist.holding.order

import android.view.LayoutInflater
import android.view.ViewGroup
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.ui_helper.UiHelper
import ct4.module.market.databinding.MarketItemHoldingOrderBinding

/**
 * Open positions: symbol, open and current price, and the floating profit (coloured by its sign).
 * A "PUSH_PAYLOAD" rebind updates only the pushed figures.
 */
class OrderListAdapter : BindingQuickAdapter<TradeOrderInfoBean, MarketItemHoldingOrderBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): MarketItemHoldingOrderBinding {
        return MarketItemHoldingOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(
        holder: BindingViewHolder<MarketItemHoldingOrderBinding>,
        position: Int,
        item: TradeOrderInfoBean,
        payloads: MutableList<Any>
    ) {
        val binding = holder.binding
        if (payloads.isEmpty()) {
            binding.tvSymbol.text = item.symbol ?: "- -"
            binding.tvOpenPrice.text = item.realOpenPrice?.toString() ?: "- -"
        }
        binding.tvCurrentPrice.text = item.currentPrice?.toString() ?: "- -"
        val profit = item.profit
        binding.tvProfit.text = if (profit.isNullOrBlank()) "- -" else profit
        if (!profit.isNullOrBlank()) {
            UiHelper.setProfitLossColor(binding.tvProfit, profit)
        }
    }
}
