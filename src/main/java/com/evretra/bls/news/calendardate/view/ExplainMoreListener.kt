/*
 * Copies a CalendarExplainBean and its detail model into a CalendarDetailBean and shows that in a
 * CalendarExplainDialog. This happens when the listener is invoked as a plain () -> Unit, the
 * listener type that ExplainTextView's setOnMoreListener takes.
 */
package com.evretra.bls.news.calendardate.view

import com.evretra.bls.news.entity.CalendarExplainBean
import ct4.module.news.common.bean.calendar.CalendarDetailBean
import ct4.module.news.dialog.CalendarExplainDialog

/**
 * "More" on the interpretation of a data detail: opens the full reading of the item.
 */
class ExplainMoreListener(
    private val activity: CalendarDateActivity,
    private val explain: CalendarExplainBean,
) : () -> Unit {

    override fun invoke() {
        if (activity.isFinishing) return
        val model = explain.calenderDetailModel
        // Missing text fields become empty strings. A missing or non-numeric publicTime becomes 0,
        // so "12345" gives 12345L and "n/a" gives 0L. The number fields of the detail model are
        // passed through unchanged, nulls included.
        val detail = CalendarDetailBean(
            calenderDetailModel = CalendarDetailBean.DetailModel(
                calendarId = model.calendarId ?: "",
                title = model.title ?: "",
                actual = model.actual,
                previous = model.previous,
                revised = model.revised,
                consensus = model.consensus,
                releasedDate = model.releasedDate,
            ),
            unscrambleId = explain.unscrambleId ?: "",
            unit = explain.unit ?: "",
            frequency = explain.frequency ?: "",
            paraphrase = explain.paraphrase ?: "",
            method = explain.method ?: "",
            publicTime = explain.publicTime?.toLongOrNull() ?: 0L,
            dataImpact = explain.dataImpact ?: "",
            institutions = explain.institutions ?: "",
            title = explain.title ?: "",
        )
        CalendarExplainDialog(detail).show(activity.supportFragmentManager, "explain")
    }
}
