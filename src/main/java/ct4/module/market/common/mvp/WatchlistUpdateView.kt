/*
 * Callbacks a presenter uses to report watchlist results: single add, single remove and group
 * creation must be implemented, while the list add, remove and update callbacks default to doing
 * nothing.
 */
package ct4.module.market.common.mvp

import ct4.base.mvp.BaseView
import ct4.module.market.common.bean.UpdateWatchlistParam
import ct4.module.market.common.bean.WatchlistGroup

interface WatchlistUpdateView : BaseView {
    fun onAddOptionalSuccess(param: UpdateWatchlistParam)

    fun onRemoveOptionalSuccess(param: UpdateWatchlistParam)

    fun onAddListSuccess(params: MutableList<UpdateWatchlistParam>) { }

    fun onRemoveListSuccess(params: MutableList<UpdateWatchlistParam>) { }


    fun onUpdateListSuccess(params: MutableList<UpdateWatchlistParam>) { }

    fun onGroupCreated(group: WatchlistGroup)
}
