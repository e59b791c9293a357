/*
 * Requests data for one news item through AppUtils.requestNewsComments with fixed arguments and
 * the given pageIndex; NewsRequestCallback handles the reply.
 */
package com.evretra.bls.uilib.module.news

import aop.advice2.AppUtils

class NewsFetchTask(private val newsId: String, private val pageIndex: Int) : Runnable {

    override fun run() {
        AppUtils.requestNewsComments(
            newsId,
            "1",
            pageIndex,
            true,
            null,
            "0",
            "-1",
            NewsRequestCallback()
        )
    }

}
