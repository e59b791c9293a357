package com.evretra.bls.news.mergeCalendarList.bean

/**
 * A country, category or attribute the calendar can be filtered by; defaultStatus 1 means it is
 * selected by default.
 */
data class CalendarFilterCategoryModel(
    val id: Int = 0,
    val name: String? = null,
    val defaultStatus: Int = 0,
)
