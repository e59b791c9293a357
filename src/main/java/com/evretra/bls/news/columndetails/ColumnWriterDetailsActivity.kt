/*
 * An author column page: its head is requested with column type 2, and the base activity does the
 * rest.
 */
package com.evretra.bls.news.columndetails

import ct4.common.simpleRouter.Route

/**
 * An author column page.
 */
@Route(key = "NEWS_COLUMN_AUTHOR_DETAIL_ACTIVITY", type = 0)
class ColumnWriterDetailsActivity : ColumnDetailsBaseActivity() {

    val writerId: String
        get() = pageId

    override fun loadHead() = presenter.loadDetails(writerId)
}
