package com.evretra.bls.news.calendardividend.model

/**
 * A legend entry of the dividend chart: series name and its colour resource.
 */
data class ChartTitleBean(val name: String, val colour: Int)
