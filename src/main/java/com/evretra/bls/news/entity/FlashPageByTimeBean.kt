package com.evretra.bls.news.entity

import com.evretra.bls.uilib.entity.FlashBean

/**
 * A page of flash news read by time: the rows and the time to read the next page from.
 */
class FlashPageByTimeBean {
    var timestamp: Long = 0
    var pageSize: Int = 0
    var results: MutableList<ResultsBean> = ArrayList()

    /** A flash of the page. */
    class ResultsBean : FlashBean()
}
