/*
 * Binds closed-order records to item bindings, with placeholder text for absent values. The
 * expanded or collapsed state lives on each record, so a recycled row shows the right state after
 * a rebind.
 */
package ct4.module.trading.history.historylist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evretra.bls.market.detail.comment.adapter.TradeRowClickListener
import ct4.common.entity.trading.TradeOrderInfoBean
import app.format.OrderTypes
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.trading.databinding.TradingHistoryListItemBinding
import format.NumberFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Closed orders; a tap shows or hides the row's details.
 */
class HistoryListAdapter : BindingQuickAdapter<TradeOrderInfoBean, TradingHistoryListItemBinding>() {

    /**
     * One formatter in the device locale serves every bind of this adapter; times are epoch
     * milliseconds.
     */
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    override fun onCreateViewBinding(parent: ViewGroup): TradingHistoryListItemBinding =
        TradingHistoryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun bindItem(
        holder: BindingViewHolder<TradingHistoryListItemBinding>,
        position: Int,
        item: TradeOrderInfoBean,
        payloads: MutableList<Any>
    ) {
        val b = holder.binding
        b.stockName.text = item.uniqueCode ?: item.symbol
        // A non-numeric or missing order type reaches orderTypeName as null.
        b.tradeDirection.text = OrderTypes.orderTypeName(item.orderType?.toIntOrNull())
        b.lots.text = item.formatLots
        b.openPrice.text = item.formatOpenPrice
        // Profit falls back to "0" when absent and is formatted with the account's default digits.
        b.profit.text = NumberFormatter.format(TradeAccountHelper.getDefaultDigits(), item.profit ?: "0", true)
        b.orderId.text = item.orderId.orEmpty()
        b.stopLoss.text = item.stopLoss ?: "- -"
        b.takeProfit.text = item.takeProfit ?: "- -"
        b.openTime.text = item.openTime?.let { timeFormat.format(Date(it)) } ?: "- -"
        b.expandGroup.visibility = if (item.isExpandable()) View.VISIBLE else View.GONE
        // A new listener is set on each bind with the current item and holder, so a recycled view
        // never keeps the previous record's listener.
        b.root.setOnClickListener(TradeRowClickListener(TradeRowClickListener.ACTION_EXPAND, item, holder))
    }
}
