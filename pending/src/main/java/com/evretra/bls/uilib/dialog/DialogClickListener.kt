package com.evretra.bls.uilib.dialog

import android.view.View
import androidx.appcompat.app.n_2
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountHelper
import kotlin.jvm.internal.e0_2

/**
 * action 1 routes to TRADE_ACCOUNT_H5_ACTIVITY with the localized url. action 2 routes to
 * MINE_MESSAGE_CENTER_ACTIVITY. Every other value does nothing.
 */
class DialogClickListener(private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {}
            1 -> {



                val url = TradeAccountHelper.localizeUrl(e0_2.c(4, TradeAccountHelper.openUrlConfigs))
                // When the url is null, the click has no effect.
                url?.let {
                    n_2.f(RouteBuilder(6, "TRADE_ACCOUNT_H5_ACTIVITY", null), "common_data_key", it)
                }
            }
            2 -> {
                // 消息中心
                androidx.appcompat.view.menu.a_2.d(6, "MINE_MESSAGE_CENTER_ACTIVITY", null)
            }
            else -> {}
        }
    }
}
