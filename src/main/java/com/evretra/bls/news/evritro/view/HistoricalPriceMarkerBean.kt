/*
 * Holds a marker's timestamp and the label-value pairs listed under it.
 */
package com.evretra.bls.news.evritro.view

data class HistoricalPriceMarkerBean(val time: Long, val data: List<Pair<String, String>>)
