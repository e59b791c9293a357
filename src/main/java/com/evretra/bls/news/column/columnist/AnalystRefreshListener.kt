/*
 * Restarts the ranking list on pull-to-refresh. It clears the end-of-data state and sets pageIndex
 * to 1 before requesting, so onDataLoaded replaces the rows.
 */
package com.evretra.bls.news.column.columnist

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.evretra.bls.uilib.widget.BinderDataListView
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class AnalystRefreshListener(
    private val listView: BinderDataListView,
    private val fragment: AnalystRankingListFragment
) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        listView.resetLoadMore()
        fragment.presenter.pageIndex = 1
        fragment.presenter.loadColumns()
    }
}
