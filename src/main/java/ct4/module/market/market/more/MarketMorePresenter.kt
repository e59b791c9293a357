/*
 * Serves SecondaryMarketActivity: each getMarkets call answers once, through showMarkets or
 * logMessage.
 */
package ct4.module.market.market.more

import api.MarketQuoteApi
import ct4.lib.ui.mvp.CT4BasePresenter
import env.EnvHolder
import network.ServiceManager

/**
 * Loads the markets of a plate (quotation/getMarket); a failure goes to the view's logMessage.
 */
class MarketMorePresenter : CT4BasePresenter<MarketMoreView>() {

    fun getMarkets(plateId: Int) {
        launchWithCatch({
            val result = ServiceManager.getService<MarketQuoteApi>(EnvHolder.currentEnvData.baseUrl).getMarket(plateId)
            if (result.completeSuccess) {
                // A successful call with no body still calls showMarkets, with an empty list, so
                // the page ends with no tabs.
                view?.showMarkets(result.bodyMessage ?: emptyList())
            } else {
                view?.logMessage(result.message)
            }
        }, { e ->
            view?.logMessage(e.message)
        })
    }
}
