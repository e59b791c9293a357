package com.evretra.bls.news.calendarsearch.interfaces

import ct4.module.news.common.bean.search.SearchCalendarPageBean

/**
 * Contract of the calendar search.
 */
interface CalendarSearchMVP {
    interface IModel {
        /** Searches the calendar for [keyword]; page [pageIndex] goes to the presenter. */
        fun p2mSearch(pageIndex: Int, keyword: String?)
    }

    interface IPresenter {
        /** Page [pageIndex] of the calendar items found by [keyword]; [page] is null without a body. */
        fun onSearchLoaded(keyword: String?, pageIndex: Int, page: SearchCalendarPageBean?)

        /** A failed search: the server's or the network's message. */
        fun onSearchFailed(message: String?, isServerError: Boolean)
    }
}
