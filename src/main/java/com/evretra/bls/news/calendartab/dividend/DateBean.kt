package com.evretra.bls.news.calendartab.dividend

/**
 * A row of a calendar tab list (earnings, dividend, split, IPO). Rows are grouped under a date head
 * by [releaseDate] (ms), and [mainType] names the market ("108" Vietnam, "110" Taiwan, others US).
 */
interface DateBean {
    val releaseDate: Long?
    val mainType: String?
}
