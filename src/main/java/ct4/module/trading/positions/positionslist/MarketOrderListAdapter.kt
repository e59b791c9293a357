/*
 * Binds open positions to item bindings and merges positions that arrive by push. insertOrder
 * turns a push into a list record and replaces or prepends it, while bindItem formats prices with
 * the record's digits and shows the close and modify buttons only when the stored account can
 * trade.
 */
package ct4.module.trading.positions.positionslist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.ui.b
import androidx.navigation.ui.d
import app.ui.ClickDispatcher
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.push.trade.OrderInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.trading.databinding.TradingMainPositionItemBinding
import format.NumberFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Open positions: symbol, direction, lots, open and current price, profit; a tap shows the
 * details, "close" opens the close-position sheet and "modify" the stop loss / take profit sheet,
 * both in [reviseHandler], the list's fragment.
 */
class MarketOrderListAdapter : BindingQuickAdapter<TradeOrderInfoBean, TradingMainPositionItemBinding>() {

    /**
     * MarketOrderListFragment sets this to itself when it creates the adapter.
     */
    var reviseHandler: Fragment? = null

    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /** Puts a position filled by a push at the top of the list (in place of a row of the same order id). */
    fun insertOrder(push: OrderInfoBean) {
        // Decimal fields are written with toPlainString, so for example 1E+2 becomes "100" with no
        // exponent; a non-numeric openTime becomes null.
        val order = TradeOrderInfoBean(
            orderId = push.orderId,
            symbolId = push.symbolId,
            symbolName = push.symbolName,
            uniqueCode = push.uniqueCode,
            orderType = push.orderType?.toString(),
            ticket = push.ticket,
            digits = push.digits,
            profitDigits = push.profitDigits,
            realOpenPrice = push.realOpenPrice,
            currentPrice = push.currentPrice,
            takeProfit = push.takeProfit?.toPlainString(),
            stopLoss = push.stopLoss?.toPlainString(),
            profit = push.profit?.toPlainString(),
            changeRate = push.changeRate?.toDouble(),
            commissions = push.commissions?.toPlainString(),
            swap = push.swap?.toPlainString(),
            comment = push.comment,
            openTime = push.openTime?.toLongOrNull(),
        )
        // Rows without an order id never match, so a push without one is always prepended. A
        // matching row is replaced where it stands rather than moved to the top.
        val index = items.indexOfFirst { it.orderId != null && it.orderId == order.orderId }
        if (index >= 0) set(index, order) else add(0, order)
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
        // Prices use two digits when the record has none.
        val digits = item.digits ?: 2
        b.stockName.text = item.uniqueCode ?: item.symbol
        // Only "1" reads Sell; any other value, null included, reads Buy.
        b.tradeDirection.text = if (item.orderType == "1") "Sell" else "Buy"
        b.volumeValue.text = item.formatLots
        b.openPrice.text = "${NumberFormatter.format(digits, (item.realOpenPrice ?: "0").toString(), false)} → " +
            NumberFormatter.format(digits, (item.currentPrice ?: "0").toString(), false)
        // Profit uses profitDigits, otherwise the account's default digits, with "0" for a missing
        // value.
        b.profit.text = NumberFormatter.format(item.profitDigits ?: TradeAccountHelper.getDefaultDigits(), item.profit ?: "0", true)
        b.orderId.setValue(item.orderId)
        b.takeProfit.setValue(item.takeProfit ?: "--")
        b.stopLoss.setValue(item.stopLoss ?: "--")
        b.swap.setValue(item.swap ?: "--")
        b.commission.setValue(item.commissions ?: "--")
        b.openingTime.setValue(item.openTime?.let { timeFormat.format(Date(it)) } ?: "--")
        // The expanded state is read from the record on each bind, so it follows the record
        // through recycling.
        b.expandGroup.visibility = if (item.isExpandable()) View.VISIBLE else View.GONE
        b.clContains.setOnClickListener(b(4, item, holder))
        // The stored account is looked up on every bind, so a change of account shows after the
        // next rebind.
        val canTrade = TradeAccountHelper.loadLastAccount()?.isCreate == true
        b.tvClose.visibility = if (canTrade) View.VISIBLE else View.GONE
        // Modify always shares close's visibility.
        b.tvRevise.visibility = b.tvClose.visibility
        b.tvClose.setOnClickListener(d(6, this, item))
        // All three listeners are replaced on each bind with the current item.
        b.tvRevise.setOnClickListener(ClickDispatcher(4, this, item))
    }
}
