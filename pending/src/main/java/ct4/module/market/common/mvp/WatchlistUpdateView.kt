package ct4.module.market.common.mvp

import ct4.base.mvp.BaseView
import ct4.module.market.common.bean.UpdateWatchlistParam
import ct4.module.market.common.bean.WatchlistGroup

interface WatchlistUpdateView : BaseView {
    fun onItemAdded(item: UpdateWatchlistParam)

    fun onItemRemoved(item: UpdateWatchlistParam)

    /**
     * The batch callbacks default to no-ops, so a view overrides only the ones it uses; the
     * single-item and group callbacks must be implemented.
     */
    fun onItemsAdded(params: List<UpdateWatchlistParam>) { }

    fun onItemsRemoved(params: List<UpdateWatchlistParam>) { }


    fun onItemsUpdated(params: List<UpdateWatchlistParam>) { }

    fun onGroupCreated(group: WatchlistGroup)
}
