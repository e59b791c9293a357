/*
 * The split tab wires the split adapter and kind 3 presenter into the shared calendar tab
 * fragment.
 */
package com.evretra.bls.news.calendartab.splitstock

import android.os.Bundle
import com.evretra.bls.news.calendartab.base.BaseCalendarTabAdapter
import com.evretra.bls.news.calendartab.base.BaseCalendarTabFragment
import com.evretra.bls.news.calendartab.base.BaseCalendarTabPresenter
import com.evretra.bls.news.calendartab.dividend.DateBean
import com.evretra.bls.news.calendartab.dividend.FragmentDataLoader
import com.evretra.bls.uilib.entity.calendar.CalmeRixJumpInfo
import ct4.common.simpleRouter.SimpleRouter

/**
 * The stock split tab of the calendar home; a row opens the split detail.
 */
class SplitStockFragment : BaseCalendarTabFragment() {

    /**
     * The cast holds because this tab's adapter only holds SplitStockBean rows. The jump info goes
     * under "action_data" for the routed screen.
     */
    override fun onItemClicked(bean: DateBean) {
        val row = bean as SplitStockBean
        val data = Bundle()
        data.putSerializable(
            "action_data",
            CalmeRixJumpInfo(
                id = row.id,
                mainType = row.mainType,
                symbol = row.symbol,
                stockId = row.stockId,
                marketType = row.marketType,
                releasedDate = row.releaseDate,
            )
        )
        SimpleRouter.RouterNavigator.instance.navigate(data, "news_calendar_stock_activity")
    }

    override fun createAdapter(): BaseCalendarTabAdapter<SplitStockBean, *> = SplitStockAdapter()

    /**
     * Kind 3 falls to the split branch of FragmentDataLoader, which loads from splitCalendarUrl.
     */
    override fun createPresenter(): BaseCalendarTabPresenter<SplitStockBean> = FragmentDataLoader(this, 3)
}
