package app.refresh

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/** A pull-to-refresh listener by the name the message screens give it. */
interface PullToRefreshListener : OnRefreshListener {
    fun onPullRefresh(refreshLayout: RefreshLayout)

    override fun onRefresh(refreshLayout: RefreshLayout) = onPullRefresh(refreshLayout)
}
