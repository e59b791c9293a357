package com.evretra.bls.news.event

/**
 * Posted when a news page becomes visible, so the home screen shows the news tab as selected.
 */
class NewsMainShowSelectEvent(val isShow: Boolean)
