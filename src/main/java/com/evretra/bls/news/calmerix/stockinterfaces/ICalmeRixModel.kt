package com.evretra.bls.news.calmerix.stockinterfaces

/**
 * Model of the stock split detail page.
 */
interface ICalmeRixModel {
    /** Loads the split [id] of market [mainType]. */
    fun p2mGetSplitSharesDetail(id: String, mainType: String)
}
