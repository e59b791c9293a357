package com.evretra.bls.news.calendarlist.router

import android.os.Bundle
import com.evretra.bls.news.calendarlist.view.CalendarListFragment
import ct4.common.simpleRouter.Route

/**
 * The calendar day list as the market (symbol) detail page shows it (route
 * MARKET_DETAIL_CALENDAR_FRAGMENT): the list in its market mode ("isMarket" true), which shows the
 * cached day first and keeps the home calendar's filter and cache untouched.
 */
@Route(key = "MARKET_DETAIL_CALENDAR_FRAGMENT", type = 1)
class MarkDetailCalendarFragment : CalendarListFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val args = arguments ?: Bundle().also { arguments = it }
        args.putBoolean("isMarket", true)
        super.onCreate(savedInstanceState)
    }
}
