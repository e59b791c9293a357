package com.evretra.bls.news.evritro.bean

/**
 * Symbol moves after past releases, split by outcome: actual below ([lt]), equal to ([eq]) or
 * above ([gt]) the forecast, or the previous value when [isCompareWithPreviousValue].
 */
data class FinancialDataDownUpBean(
    val lt: DownUpDataBean? = null,
    val eq: DownUpDataBean? = null,
    val gt: DownUpDataBean? = null,
    val isCompareWithPreviousValue: Boolean = false,
)
