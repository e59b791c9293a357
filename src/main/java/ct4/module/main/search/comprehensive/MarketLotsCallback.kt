package ct4.module.main.search.comprehensive

import ct4.base.mvp.BaseView
import ct4.module.main.search.bean.ComplexBean

/**
 * View of the comprehensive search page. A failed search is reported through logMessage.
 */
interface MarketLotsCallback : BaseView {
    fun showEmptyResult()

    fun renderSearchResult(bean: ComplexBean)
}
