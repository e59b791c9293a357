/*
 * Routes a click according to an action type fixed at construction. Type 0 opens the trade-account
 * web page from the first open-URL config of type 2, 1 opens market search, and 2 opens the
 * warning center. Any other value, including negatives, opens VIP privilege details.
 */
package ct4.module.market.common.widget

import android.view.View
import com.evretra.bls.news.utils.WhetherShowLinkHelper
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.simpleRouter.SimpleRouter
import ct4.common.user.TradeAccountHelper

class RouteClickListener(private val actionType: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                // Navigation happens only when localizeUrl returns non-null. Otherwise the click
                // is silently ignored.
                TradeAccountHelper.localizeUrl(TradeAccountHelper.openUrlConfigs.firstOrNull { it.type == 2 }?.url)?.let { url ->
                    RouteBuilder("TRADE_ACCOUNT_H5_ACTIVITY").apply {
                        putExtra(url, "common_data_key")
                    }.navigate()
                }
            }

            1 -> {
                SimpleRouter.RouterNavigator.instance.navigate("MARKET_SEARCH_ACTIVITY")
            }

            2 -> {
                RouteBuilder("MINE_WARN_CENTER_ACTIVITY").navigate()
            }

            else -> {
                WhetherShowLinkHelper.toVipPrivilegesDetail()
            }
        }
    }
}
