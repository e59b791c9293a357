/*
 * Calendar tab for financial reports. It enables filtering, shows FinancialReportAdapter rows
 * loaded by a FragmentDataLoader of kind 1, and opens the report screen when a row is tapped.
 */
package com.evretra.bls.news.calendartab.financialreport

import android.os.Bundle
import com.evretra.bls.news.calendartab.base.BaseCalendarTabAdapter
import com.evretra.bls.news.calendartab.base.BaseCalendarTabFragment
import com.evretra.bls.news.calendartab.base.BaseCalendarTabPresenter
import com.evretra.bls.news.calendartab.dividend.DateBean
import com.evretra.bls.news.calendartab.dividend.FragmentDataLoader
import ct4.common.simpleRouter.SimpleRouter

class CalendarFinancialReportFragment : BaseCalendarTabFragment() {
    override fun supportsFilter(): Boolean = true
    override fun onItemClicked(bean: DateBean) {
        // This assumes every row bean is a FinancialReportBean.
        val info = (bean as FinancialReportBean).toJumpInfo()
        val data = Bundle()
        // The report screen reads the jump info under the key "action_data".
        data.putSerializable("action_data", info)
        SimpleRouter.RouterNavigator.instance.navigate(data, "news_calendar_report_activity")
    }

    override fun createAdapter(): BaseCalendarTabAdapter<FinancialReportBean, *> = FinancialReportAdapter()
    override fun createPresenter(): BaseCalendarTabPresenter<FinancialReportBean> = FragmentDataLoader(this, 1)
}
