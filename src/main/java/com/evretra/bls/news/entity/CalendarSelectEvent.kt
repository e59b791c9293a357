package com.evretra.bls.news.entity

/**
 * Ids picked on a calendar filter screen: [type] 0 countries and regions, 1 publishing dates,
 * 2 attributes.
 */
class CalendarSelectEvent(val list: List<Int>, val type: Int)
