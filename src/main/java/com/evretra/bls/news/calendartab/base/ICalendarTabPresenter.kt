package com.evretra.bls.news.calendartab.base

/**
 * What a calendar tab model reports back; each request ends in exactly one of these calls.
 */
interface ICalendarTabPresenter<T> {
    fun onPageLoaded(list: List<T>?)

    fun onBidirectionalPageLoaded(queryDirection: Int, list: List<T>?)

    fun onLoadFailed(message: String?, isServerError: Boolean)
}
