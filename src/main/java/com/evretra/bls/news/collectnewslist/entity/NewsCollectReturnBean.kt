/*
 * Holds one page of saved news together with the server's paging counters.
 */
package com.evretra.bls.news.collectnewslist.entity

/**
 * A page of saved news.
 */
class NewsCollectReturnBean {
    var pageIndex: Int = 0
    var totalPage: Int = 0
    var totalCount: Int = 0
    /**
     * Reads as an empty list even if deserialization left the field null.
     */
    var pageDatas: List<NewsCollectBean> = emptyList()
        get() = field ?: emptyList()
}
