/*
 * Runs each calendar search in a coroutine of a MainScope, so the presenter callbacks run on the
 * main thread. A completeSuccess result goes to onSearchLoaded. Any other result counts as a
 * server failure, and a thrown exception counts as a non-server failure. cancel stops only the
 * running children, so later searches still launch.
 */
package com.evretra.bls.news.calendarsearch.model

import com.evretra.bls.news.calendarsearch.interfaces.CalendarSearchMVP
import ct4.module.news.common.bean.search.SearchNewsRequestParam
import ct4.module.news.search.calendar.SearchCalendarListModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Posts the calendar search (postSearchCalendar) and reports each page or failure to the
 * presenter on the main thread.
 */
class ImpCalendarSearchModel(private val presenter: CalendarSearchMVP.IPresenter) : CalendarSearchMVP.IModel {

    private val scope = MainScope()
    private val searchModel = SearchCalendarListModel()

    override fun p2mSearch(pageIndex: Int, keyword: String?) {
        // A null keyword is sent as "". The presenter still gets the keyword as it was passed in,
        // null included.
        val param = SearchNewsRequestParam(keyword ?: "", pageIndex)
        scope.launch {
            try {
                val result = searchModel.getNewsCalendarPage(param)
                if (result.completeSuccess) {
                    presenter.onSearchLoaded(keyword, pageIndex, result.bodyMessage)
                } else {
                    presenter.onSearchFailed(result.message, true)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a dropped search is not reported as a failure.
                throw e
            } catch (e: Exception) {
                presenter.onSearchFailed(e.message, false)
            }
        }
    }

    /** Drops the searches still running. */
    fun cancel() {
        scope.coroutineContext.cancelChildren()
    }
}
