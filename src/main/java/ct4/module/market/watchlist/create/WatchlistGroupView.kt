/*
 * View callback through which the presenter delivers the loaded groups.
 */
package ct4.module.market.watchlist.create

import ct4.base.mvp.BaseView
import ct4.module.market.common.bean.WatchlistGroup

interface WatchlistGroupView : BaseView {
    /**
     * 展示自选分组状态
     */
    fun showGroups(groups: List<WatchlistGroup>)
}
