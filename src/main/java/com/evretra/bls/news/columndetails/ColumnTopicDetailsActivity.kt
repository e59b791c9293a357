/*
 * A topic column page: its head is requested with column type 1, and the base activity does the
 * rest.
 */
package com.evretra.bls.news.columndetails

import ct4.common.simpleRouter.Route

/**
 * A topic column page.
 */
@Route(key = "NEWS_COLUMN_TOPIC_DETAIL_ACTIVITY", type = 0)
class ColumnTopicDetailsActivity : ColumnDetailsBaseActivity() {

    val columnId: String
        get() = pageId

    override fun loadHead() = presenter.loadTopicDetails(columnId)
}
