/*
 * The dividend tab wires the dividend adapter and kind 2 presenter into the shared calendar tab
 * fragment.
 */
package com.evretra.bls.news.calendartab.dividend

import android.os.Bundle
import com.evretra.bls.news.calendartab.base.BaseCalendarTabAdapter
import com.evretra.bls.news.calendartab.base.BaseCalendarTabFragment
import com.evretra.bls.news.calendartab.base.BaseCalendarTabPresenter
import com.evretra.bls.uilib.entity.calendar.CalendarDividendJumpInfo
import ct4.common.simpleRouter.SimpleRouter

/**
 * The dividend tab of the calendar home; a row opens the dividend detail.
 */
class DividendFragment : BaseCalendarTabFragment() {

    /**
     * The cast holds because this tab's adapter only holds DividendBean rows. The jump info goes
     * under "action_data" for the routed screen.
     */
    override fun onItemClicked(bean: DateBean) {
        val row = bean as DividendBean
        val data = Bundle()
        data.putSerializable(
            "action_data",
            CalendarDividendJumpInfo(
                id = row.id,
                mainType = row.mainType,
                symbol = row.symbol,
                stockId = row.stockId,
                marketType = row.marketType,
                releasedDate = row.releaseDate,
            )
        )
        SimpleRouter.RouterNavigator.instance.navigate(data, "news_calendar_dividend_activity")
    }

    override fun createAdapter(): BaseCalendarTabAdapter<DividendBean, *> = DividendAdapter()

    /**
     * Kind 2 makes FragmentDataLoader build the dividend CalendarTabPageModel.
     */
    override fun createPresenter(): BaseCalendarTabPresenter<DividendBean> = FragmentDataLoader(this, 2)
}
