package com.evretra.bls.uilib.widget.dialog.calendarcomponent

import android.app.Activity

/**
 * The date picker of the data screens: a [CalendarComponentDialog] set up by [initView].
 */
class CalendarDatePickerDialog(activity: Activity) : CalendarComponentDialog(activity) {

    var onDateSelectedListener: OnDateSelectListener?
        get() = listener as? OnDateSelectListener
        set(value) {
            listener = value
        }

    fun initView() = build()
}
