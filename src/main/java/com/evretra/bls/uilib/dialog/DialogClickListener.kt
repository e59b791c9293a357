/*
 * Click handler whose integer action picks the navigation: 1 opens the web page from the first
 * account URL config of type 4, if one resolves, and 2 opens the message center. 0 and any other
 * value do nothing.
 */
package com.evretra.bls.uilib.dialog

import android.view.View
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountHelper

class DialogClickListener(private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {}
            1 -> {



                val url = TradeAccountHelper.localizeUrl(TradeAccountHelper.openUrlConfigs.firstOrNull { it.type == 4 }?.url)
                url?.let {
                    RouteBuilder("TRADE_ACCOUNT_H5_ACTIVITY").apply { putExtra(it, "common_data_key") }.navigate()
                }
            }
            2 -> {
                // 消息中心
                RouteBuilder("MINE_MESSAGE_CENTER_ACTIVITY").navigate()
            }
            else -> {}
        }
    }
}
