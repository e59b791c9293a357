package ct4.module.market.common.widget

import android.view.View
import androidx.appcompat.app.n_2
import androidx.appcompat.view.menu.a_2
import com.evretra.bls.news.utils.WhetherShowLinkHelper
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.simpleRouter.SimpleRouter
import ct4.common.user.TradeAccountHelper
import kotlin.jvm.internal.e0_2

class RouteClickListener(private val actionType: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Values 0 to 2 pick a route; any other value opens the VIP privileges detail.
        when (actionType) {
            0 -> {
                // Navigates only when a localized URL exists, and passes it under
                // "common_data_key".
                TradeAccountHelper.localizeUrl(e0_2.c(2, TradeAccountHelper.openUrlConfigs))?.let { url ->
                    n_2.f(
                        RouteBuilder(6, "TRADE_ACCOUNT_H5_ACTIVITY", null),
                        "common_data_key",
                        url
                    )
                }
            }

            1 -> {
                SimpleRouter.RouterNavigator.navigate("MARKET_SEARCH_ACTIVITY")
            }

            2 -> {
                a_2.d(6, "MINE_WARN_CENTER_ACTIVITY", null)
            }

            else -> {
                WhetherShowLinkHelper.toVipPrivilegesDetail()
            }
        }
    }
}
