package com.evretra.bls.uilib.helper

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evretra.bls.uilib.module.market.db.MarketNewsBean

/**
 * The title and trade part of an analyst news row. The trade rows (direction, status, profit)
 * show only for a trade analysis.
 */
class TradeViewHolder(
    val tvTitle: TextView,
    val tradeDirection: TextView,
    val tvStatus: TextView,
    val tvProfitStatus: TextView,
    val point: TextView,
    val tranIngGif: ImageView,
    val llStatus: View,
    val llProfitLoss: View
) : ItemHelper {

    override fun bind(bean: MarketNewsBean) {
        tvTitle.text = bean.title
        val trade = bean.isTransactionAnalysis
        val visibility = if (trade) View.VISIBLE else View.GONE
        tradeDirection.visibility = visibility
        llStatus.visibility = visibility
        llProfitLoss.visibility = visibility
    }
}
