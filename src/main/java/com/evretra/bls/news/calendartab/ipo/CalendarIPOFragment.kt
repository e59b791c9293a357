/*
 * Plugs the IPO list into the shared calendar tab fragment. It turns on preloading and returns,
 * for the base class, a CalendarIPOAdapter and a CalendarIPOPresenter bound to this fragment.
 */
package com.evretra.bls.news.calendartab.ipo

import com.evretra.bls.news.calendartab.base.BaseCalendarTabAdapter
import com.evretra.bls.news.calendartab.base.BaseCalendarTabFragment
import com.evretra.bls.news.calendartab.base.BaseCalendarTabPresenter
import com.evretra.bls.news.calendartab.dividend.DateBean

class CalendarIPOFragment : BaseCalendarTabFragment() {

    override fun isPreloadEnabled(): Boolean {
        return true
    }

    override fun onItemClicked(item: DateBean) {
        item as CalendarIPOBean
    }

    override fun createAdapter(): BaseCalendarTabAdapter<CalendarIPOBean, *> {
        return CalendarIPOAdapter()
    }

    override fun createPresenter(): BaseCalendarTabPresenter<CalendarIPOBean> {
        return CalendarIPOPresenter(this)
    }
}
