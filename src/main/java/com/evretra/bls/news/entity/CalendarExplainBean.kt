package com.evretra.bls.news.entity

import com.evretra.bls.uilib.module.news.entity.UpDownBean

/**
 * The reading of a calendar data item: how it is compiled and published, and its latest values.
 */
class CalendarExplainBean {
    var calenderDetailModel: CalenderDetailModelBean = CalenderDetailModelBean()
    var unscrambleId: String? = null
    var title: String? = null
    var unit: String? = null
    var frequency: String? = null
    var paraphrase: String? = null
    var method: String? = null
    /** Publishing time in ms, as text. */
    var publicTime: String? = null
    var dataImpact: String? = null
    var institutions: String? = null
    var upDowns: MutableList<UpDownBean> = ArrayList()

    /**
     * The latest published values of the item.
     */
    class CalenderDetailModelBean {
        var calendarId: String? = null
        var title: String? = null
        var actual: String? = null
        var previous: String? = null
        var revised: String? = null
        var consensus: String? = null
        var releasedDate: Long = 0

        /**
         * The value the new figure is compared with: the revised previous value when there is one.
         */
        fun checkPrevious(): String? = if (revised.isNullOrBlank()) previous else revised
    }
}
