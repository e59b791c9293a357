package ct4.module.trading.positions.positionslist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.ui.b
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.push.trade.OrderInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.trading.close.ClosePositionDialog
import ct4.module.trading.databinding.TradingMainPositionItemBinding
import format.NumberFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Open positions: symbol, direction, lots, open and current price, profit; a tap shows the
 * details, "close" opens the close-position sheet.
 */
class MarketOrderListAdapter(private val fragment: MarketOrderListFragment) :
    BindingQuickAdapter<TradeOrderInfoBean, TradingMainPositionItemBinding>() {

    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /** Adds a position filled by a push unless it is listed already. */
    fun insertOrder(info: OrderInfoBean) {
        if (items.any { it.orderId == info.orderId }) return
        add(0, TradeOrderInfoBean(
            orderId = info.orderId,
            symbolId = info.symbolId,
            symbol = info.symbolId,
            uniqueCode = info.uniqueCode,
            orderType = info.orderType?.toString(),
            ticket = info.ticket,
            digits = info.digits,
            realOpenPrice = info.realOpenPrice,
            currentPrice = info.currentPrice,
            takeProfit = info.takeProfit?.toString(),
            stopLoss = info.stopLoss?.toString(),
            openTime = info.openTime?.toLongOrNull(),
            comment = info.comment
        ))
    }

    override fun onCreateViewBinding(parent: ViewGroup): TradingMainPositionItemBinding =
        TradingMainPositionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun bindItem(
        holder: BindingViewHolder<TradingMainPositionItemBinding>,
        position: Int,
        item: TradeOrderInfoBean,
        payloads: MutableList<Any>
    ) {
        val b = holder.binding
        val digits = item.digits ?: 2
        b.stockName.text = item.uniqueCode ?: item.symbol
        b.tradeDirection.text = if (item.orderType == "1") "Sell" else "Buy"
        b.volumeValue.text = item.formatLots
        b.openPrice.text = "${NumberFormatter.format(digits, (item.realOpenPrice ?: "0").toString(), false)} → " +
            NumberFormatter.format(digits, (item.currentPrice ?: "0").toString(), false)
        b.profit.text = NumberFormatter.format(item.profitDigits ?: TradeAccountHelper.getDefaultDigits(), item.profit ?: "0", true)
        b.orderId.setValue(item.orderId)
        b.takeProfit.setValue(item.takeProfit ?: "--")
        b.stopLoss.setValue(item.stopLoss ?: "--")
        b.swap.setValue(item.swap ?: "--")
        b.commission.setValue(item.commissions ?: "--")
        b.openingTime.setValue(item.openTime?.let { timeFormat.format(Date(it)) } ?: "--")
        b.expandGroup.visibility = if (item.isExpandable()) View.VISIBLE else View.GONE
        b.clContains.setOnClickListener(b(4, item, holder))
        b.tvClose.visibility = if (TradeAccountHelper.loadLastAccount()?.isCreate == true) View.VISIBLE else View.GONE
        b.tvClose.setOnClickListener {
            ClosePositionDialog(item).show(fragment.childFragmentManager, "close")
        }
    }
}
