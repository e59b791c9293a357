/*
 * Callbacks of the demo account screen: one receives the loaded opening configurations, the other
 * the account just created.
 */
package ct4.module.mine.trade.simulate

import ct4.base.mvp.BaseView
import ct4.module.mine.trade.bean.OpenAcctConfigListBean
import ct4.module.mine.trade.bean.TradeAccountCreateInfoBean

/**
 * View of the demo account screen.
 */
interface MarketLotsCallback : BaseView {
    fun onConfigListLoaded(data: OpenAcctConfigListBean)

    fun onCreateAccountSuccess(data: TradeAccountCreateInfoBean)
}
