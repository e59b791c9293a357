package com.evretra.bls.news.calendardate.view

/**
 * The date a page's date picker opens on, and the page the picker belongs to.
 */
class DatePickerHelper<A>(val activity: A) {
    var selectedTime: Long = System.currentTimeMillis()
}
