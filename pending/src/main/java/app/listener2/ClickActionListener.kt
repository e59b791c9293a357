package app.listener2

import android.view.View
import androidx.appcompat.app.n_2
import env.EnvHolder

/**
 * Kind 0 opens the floating window, kind 1 the trade-account page, and any other kind the help
 * page.
 */
class ClickActionListener(val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (this.kind != 0) {
            if (this.kind == 1) {
                // Cloud traders go to the simulated-account screen. All others get the H5 tip page
                // for the current account, and nothing opens when no URL is found.
                if (ct4.common.helper.TraderSettings.isCloudTrader()) {
                    androidx.appcompat.view.menu.a_2.d(6, "MINE_SIMULATE_ACCOUNT_ACTIVITY", null)
                    return
                } else {
                    val tradeAccountH5TipUrl = ct4.common.user.TradeAccountHelper.localizeUrl(kotlin.jvm.internal.e0_2.c(3, ct4.common.user.TradeAccountHelper.currentAccount))
                    if (tradeAccountH5TipUrl != null) {
                        n_2.f(ct4.common.simpleRouter.RouteBuilder(6, "TRADE_ACCOUNT_H5_ACTIVITY", null), "common_data_key", tradeAccountH5TipUrl)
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
                ct4.common.simpleRouter.RouteNavigator.openUrl(ct4.common.simpleRouter.RouteNavigator.INSTANCE, str, false, true, 32)
                return
            }
        }
        app.freeform.FreeFormWindows.show()
    }
}
