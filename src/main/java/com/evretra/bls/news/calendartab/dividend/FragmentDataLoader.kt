/*
 * Picks the model for the earnings, dividend or split tab from kind. The shared base presenter
 * then uses it to load pages.
 */
package com.evretra.bls.news.calendartab.dividend

import com.evretra.bls.news.calendartab.base.BaseCalendarTabFragment
import com.evretra.bls.news.calendartab.base.BaseCalendarTabMvp
import com.evretra.bls.news.calendartab.base.BaseCalendarTabPresenter
import com.evretra.bls.news.calendartab.base.ICalendarTabPresenter
import com.evretra.bls.news.calendartab.financialreport.CalendarFinancialReportModel
import com.evretra.bls.news.calendartab.financialreport.FinancialReportBean
import com.evretra.bls.news.calendartab.splitstock.SplitStockBean
import config.AppConfigHolder

/**
 * The presenter of the earnings (kind 1), dividend (kind 2) and split (kind 3) tabs; the kind picks
 * the model that loads the rows.
 */
class FragmentDataLoader<T : DateBean>(fragment: BaseCalendarTabFragment, private val kind: Int) :
    BaseCalendarTabPresenter<T>(fragment) {

    /**
     * The casts are unchecked and only hold when T matches kind: FinancialReportBean for 1,
     * DividendBean for 2, SplitStockBean otherwise. Any kind other than 1 or 2 gets the split
     * model.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createModel(): BaseCalendarTabMvp.IModel = when (kind) {
        1 -> CalendarFinancialReportModel(this as ICalendarTabPresenter<FinancialReportBean>)
        2 -> CalendarTabPageModel(
            this as ICalendarTabPresenter<DividendBean>,
            AppConfigHolder.getInstance().config.api.dividendCalendarUrl,
            DividendBean::class.java
        )
        else -> CalendarTabPageModel(
            this as ICalendarTabPresenter<SplitStockBean>,
            AppConfigHolder.getInstance().config.api.splitCalendarUrl,
            SplitStockBean::class.java
        )
    }
}
