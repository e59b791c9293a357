package com.evretra.bls.news.calendardividend.model

/**
 * Past dividends of a Vietnam or Taiwan stock as a table: one header per column and one row of
 * cells per dividend.
 */
data class DividendDetailViBean(
    val headers: List<String> = emptyList(),
    val values: List<List<Cell>> = emptyList(),
) {
    /**
     * [value] is the raw value (a time in ms for date columns), [valueByType] the text shown.
     */
    data class Cell(
        val value: String? = null,
        val valueByType: String? = null,
    )
}
