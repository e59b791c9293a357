package com.evretra.bls.news.telsaro.entity

/**
 * The filter groups of each calendar tab as the server sends them.
 */
data class CalendarFilterBean(
    var earn: List<FilterInfo>? = null,
    var dividend: List<FilterInfo>? = null,
    var splitShares: List<FilterInfo>? = null,
    var ipo: List<FilterInfo>? = null,
)
