/*
 * Wraps one of two deferred jobs in a Runnable. The public constructor used sets type, and run
 * casts t back by it: type 0 rebinds one row of the fragment's adapter, type 1 logs an HTTP
 * request.
 */
package com.evretra.bls.news.mergeCalendarList.view

import com.evretra.commonlib.net.HttpUtils
import com.galvenia.common.xutils.http.HttpRequestParam

class FetchRunnable private constructor(val type: Int, val position: Int, val t: Any) : Runnable {
    constructor(fragment: CalendarMergeListFragment, position: Int) : this(0, position, fragment)

    constructor(position: Int, param: HttpRequestParam) : this(1, position, param)

    override fun run() {
        when (type) {
            0 -> {
                val f = t as CalendarMergeListFragment
                // The non-empty payload makes the adapter bind with hasPayload true, so the cached
                // symbol decides.
                f.mAdapter.notifyItemChanged(position, "PlatChange")
            }

            else -> {
                val param = t as HttpRequestParam
                HttpUtils.logRequest(position, param)
            }
        }
    }
}
