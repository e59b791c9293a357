package app.module.mine.earlywarning.create

import ct4.base.mvp.BaseView
import ct4.common.entity.market.StockDataBean

/**
 * View of the create / edit price-alert screen.
 */
interface AuthenticationOpenView : BaseView {
    fun onCreateWarningSuccess()

    fun showSymbolData(data: StockDataBean)
}
