/*
 * Model for a split-shares detail response, built from JSON by Gson. Each History entry pairs a
 * split ratio with its split time, and @Keep preserves the member names that reflection needs.
 */
package com.evretra.bls.news.calmerix.model

import androidx.annotation.Keep

@Keep
data class CalmeRixDetail(
    val company: String,
    val countryImg: String,
    val historyList: List<History>,
    val id: String,
    val marketType: String,
    val precision: Int,
    val splitRatio: String,
    val splitTime: Long,
    val stockId: String,
    val symbol: String,
    val path: String,
    val mainType: String?
) {
    @Keep
    data class History(
        val splitRatio: String,
        var splitTime: Long
    )
}
