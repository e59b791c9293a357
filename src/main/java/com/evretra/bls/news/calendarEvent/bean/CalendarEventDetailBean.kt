package com.evretra.bls.news.calendarEvent.bean

/**
 * Detail of a non-numeric economic event: times in seconds, [isDetermine] true when only a label
 * ([timeLabel], for example "Tentative") is known instead of a time; [newsTimeList] the release
 * dates that have AI news, [releasedDateList] and [symbolList] the past releases and symbols for
 * the price-reaction chart.
 */
class CalendarEventDetailBean {
    var baseId: String? = null
    var eventId: String? = null
    var eventContent: String? = null
    var description: String? = null
    var isDetermine: Boolean? = null
    var timeLabel: String? = null
    var releasedDate: Long = 0
    var source: String? = null
    var sourceUrl: String? = null
    var frequency: String? = null
    var star: Int = 0
    var isImportant: Boolean = false
    var whyTradersCare: String? = null
    var newsTimeList: List<Long>? = null
    var releasedDateList: List<Long>? = null
    var symbolList: List<SymbolItem>? = null

    class SymbolItem {
        var symbol: String? = null
        var marketType: String? = null
    }
}
