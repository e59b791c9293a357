package app.listener2

import android.view.View
import env.EnvHolder

/**
 * Kind 0 opens the floating window, kind 1 the trade-account page, and any other kind the help
 * page.
 */
class ClickActionListener(val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (this.kind != 0) {
            if (this.kind == 1) {
                // Cloud traders go to the simulated-account screen. All others get the configured
                // demo-account page (type 3), and nothing opens when no URL is found.
                if (ct4.common.helper.TraderSettings.isCloudTrader()) {
                    ct4.common.simpleRouter.RouteBuilder("MINE_SIMULATE_ACCOUNT_ACTIVITY").navigate()
                    return
                } else {
                    val tradeAccountH5TipUrl = ct4.common.user.TradeAccountHelper.localizeUrl(ct4.common.user.TradeAccountHelper.openUrlConfigs.firstOrNull { it.type == 3 }?.url)
                    if (tradeAccountH5TipUrl != null) {
                        ct4.common.simpleRouter.RouteBuilder("TRADE_ACCOUNT_H5_ACTIVITY").apply { putExtra(tradeAccountH5TipUrl, "common_data_key") }.navigate()
                        return
                    } else {
                        return
                    }
                }
            } else {
                // With language code "en", the URL reads webBaseUrl + "/en/help?ts=" followed by
                // the current millis.
                val currentEnvData = EnvHolder.currentEnvData
                // The timestamp keeps the help page from being served from cache.
                val str = currentEnvData.webBaseUrl + "/" + ct4.common.language.LanguageHelper.getLanguageCode() + "/help?ts=" + System.currentTimeMillis()
                ct4.common.simpleRouter.RouteNavigator.openWebPage(str, false, true, true, false)
                return
            }
        }
        app.freeform.FreeFormWindows.show()
    }
}
