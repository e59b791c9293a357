package com.evretra.bls.news.columndetails

import androidx.fragment.app.Fragment
import ct4.common.simpleRouter.Route

/**
 * An analyst's page: the analyst's head and articles.
 */
@Route(key = "NEWS_COLUMN_ANALYST_DETAIL_ACTIVITY", type = 0)
class AnalystDetailsActivity : ColumnDetailsBaseActivity() {

    val analystId: String
        get() = pageId

    /** The tab fragment shown under the head, if any. */
    var currentFragment: Fragment? = null

    override fun loadHead() = presenter.requestDetails(analystId)
}
