/*
 * View contract the presenter uses to display the filtered, ordered watchlist groups.
 */
package ct4.module.market.watchlist

import ct4.base.mvp.BaseView
import ct4.module.market.common.bean.WatchlistGroup
import java.util.ArrayList

interface WatchlistView : BaseView {

    fun showGroups(groups : ArrayList<WatchlistGroup>)
}
