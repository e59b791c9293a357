package com.evretra.bls.news.entity

import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.module.news.entity.UpDownBean
import java.io.Serializable

/**
 * One economic data release of the calendar: the published figure against its forecast and the
 * previous (or revised) one, and how the related symbols moved on past releases ([upDowns]).
 */
class CalendarDataBean() : Serializable, Comparable<CalendarDataBean> {

    var blsId: String? = null
    var calendarId: String = ""
    var website: Int = 0
    /** Where the detail was opened from; 0 the calendar list. */
    var fromType: Int = 0
    var unscrambleId: String? = null
    var title: String? = null
    var country: String? = null
    var countryImg: String? = null
    var actual: String? = null
    var previous: String? = null
    var revised: String? = null
    var consensus: String? = null
    var unit: String? = null
    var unitRefValue: String? = null
    var releasedDate: Long = 0
    var star: Int = 0
    /** 1 for an important release. */
    var important: Int = 0
    /** Non-zero when the release moves markets; then [upDowns] can be shown. */
    var impact: Int = 0
    var upDowns: MutableList<UpDownBean> = ArrayList()
    /** The symbol whose moves are shown next to the release. */
    var showSymbol: String? = null
    var isDataDelete: Boolean = false
    var isBeanFromCalendarMergeList: Boolean = false

    /**
     * The calendar part of a flash (live push or flash list row).
     */
    constructor(bean: FlashBean) : this() {
        bean.calendarModel?.let { copyFrom(it) }
        if (releasedDate == 0L) releasedDate = bean.releasedDate
        if (bean.isImportant) important = 1
        if (!bean.showSymbol.isNullOrEmpty()) showSymbol = bean.showSymbol
    }

    val isImportant: Boolean
        get() = important == 1 || star >= 3

    val isPercentUnit: Boolean
        get() = unit == "%"

    /**
     * The symbols of [upDowns], in order.
     */
    val allUpDownsSymbolNames: ArrayList<String>
        get() = ArrayList(upDowns.mapNotNull { it.symbol })

    fun copyFrom(other: CalendarDataBean) {
        blsId = other.blsId
        calendarId = other.calendarId
        website = other.website
        fromType = other.fromType
        unscrambleId = other.unscrambleId
        title = other.title
        country = other.country
        countryImg = other.countryImg
        actual = other.actual
        previous = other.previous
        revised = other.revised
        consensus = other.consensus
        unit = other.unit
        unitRefValue = other.unitRefValue
        releasedDate = other.releasedDate
        star = other.star
        important = other.important
        impact = other.impact
        upDowns = other.upDowns.toMutableList()
        showSymbol = other.showSymbol
        isDataDelete = other.isDataDelete
    }

    /**
     * Whether the bean already carries what the detail header shows (its title), so the
     * explanation need not be fetched before the header can be filled.
     */
    fun containerExplainData(): Boolean = !title.isNullOrEmpty()

    /** Releases sort by time. */
    override fun compareTo(other: CalendarDataBean): Int = releasedDate.compareTo(other.releasedDate)
}
