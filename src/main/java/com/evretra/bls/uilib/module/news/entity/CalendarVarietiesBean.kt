package com.evretra.bls.uilib.module.news.entity

/**
 * The symbols a calendar item can show its chart for, and where the item sits in its list.
 */
class CalendarVarietiesBean {
    var calendarId: String = ""
    var symbolList: ArrayList<String> = ArrayList()
    var position: Int = 0
}
