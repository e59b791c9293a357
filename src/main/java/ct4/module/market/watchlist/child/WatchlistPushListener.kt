/*
 * Requests snapshots for the stocks currently on screen, both when the push helper resumes and
 * when the fragment calls it after showing or sorting rows.
 */
package ct4.module.market.watchlist.child

import androidx.recyclerview.widget.LinearLayoutManager
import ct4.common.push.market.MarketPushSubscribeHelper

class WatchlistPushListener(
    private val fragment: WatchlistFragment,
) : MarketPushSubscribeHelper.SubscribeListener {
    /**
     * 视图存在时，为可视区内的股票请求快照。
     */
    override fun onResume() {
        val binding = fragment.binding ?: return
        val helper = fragment.subscribeHelper
        val dataList = binding.dataListView.adapter.items
        val lm = binding.dataListView.recycleView.layoutManager as LinearLayoutManager
        // Needs a LinearLayoutManager; when nothing is visible, no request is sent.
        val list = helper.collectVisibleSymbols(dataList, lm)
        if (list.isNotEmpty()) fragment.getPresenter().postSnapshotByIds(list)
    }

}
