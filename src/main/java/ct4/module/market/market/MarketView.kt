/*
 * Contract the presenter drives with loading state and plate lists per column.
 */
package ct4.module.market.market

import ct4.base.mvp.BaseView
import ct4.module.market.common.bean.MarketPlateBean

interface MarketView : BaseView {

    fun setLoading(loading: Boolean)

    fun setPlateList(column: Int, data: List<MarketPlateBean>)

}
