package com.evretra.bls.news.evritro.bean

/**
 * How a symbol moved after past releases of one outcome: share of rises and falls (fractions),
 * their counts and the average change (fraction).
 */
data class DownUpDataBean(
    val upsRatio: Double? = null,
    val downsRatio: Double? = null,
    val upsCount: Int? = null,
    val downsCount: Int? = null,
    val avgChangeRate: Double? = null,
)
