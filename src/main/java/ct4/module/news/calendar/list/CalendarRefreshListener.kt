/*
 * Reloads the shown calendar day on pull-to-refresh by calling loadData on the fragment given at
 * construction.
 */
package ct4.module.news.calendar.list

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Pull-to-refresh of one calendar day reloads it.
 */
class CalendarRefreshListener(private val fragment: CalendarListFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.loadData()
    }
}
