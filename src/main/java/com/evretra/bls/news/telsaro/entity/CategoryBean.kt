package com.evretra.bls.news.telsaro.entity

import java.io.Serializable

/**
 * A time range chip of the calendar home ("Today", "This week", a picked range): [title] is shown,
 * [startTime] and [endTime] bound the range in ms (end inclusive).
 */
data class CategoryBean(
    val title: String,
    val startTime: Long,
    val endTime: Long,
    val isDefault: Boolean = false,
) : Serializable {

    /**
     * Stable key of the range, used as the tag of the tab fragment showing it.
     */
    fun code(): String = "${startTime}_${endTime}"
}
