/*
 * Runs the calendar search in a coroutine and routes the resulting page to the view, with failures
 * sent to logMessage.
 */
package ct4.module.news.search.calendar

import ct4.module.news.search.SearchPresenter

class SearchCalendarListPresenter :SearchPresenter<SearchCalendarListView>()  {

    private val mModel by lazy(LazyThreadSafetyMode.NONE) { SearchCalendarListModel() }

    override fun search() {
        launchInUI(
            {
                val bodyMessage = mModel.getNewsCalendarPage(requestParam).bodyMessage
                val view = view()
                // A missing body becomes an empty list, so page 1 shows the empty state and a
                // later page appends nothing.
                val pageDatas = bodyMessage?.pageDatas ?: arrayListOf()
                // Page index 1 replaces the list; any other index appends, as when the index is 2.
                if (requestParam.pageIndex == 1) {
                    view?.showFirstPageCalendars(pageDatas)
                } else {
                    view?.appendCalendars(pageDatas)
                }
            },
            {

            view()?.logMessage(it.message)

        })


    }
}
