package ct4.module.market.market.more

import ct4.base.mvp.BaseView
import ct4.module.market.market.more.bean.SecondaryMarketBean

/**
 * The markets of one plate, one tab each.
 */
interface MarketMoreView : BaseView {
    fun showMarkets(markets: List<SecondaryMarketBean>)
}
