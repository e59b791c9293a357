package com.evretra.bls.uilib.widget.dialog.calendarcomponent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * One page of a date-range picker: a month grid opened on the time in "action_data".
 */
class CalendarSelectFragment : Fragment() {

    /** Told when the user confirms the page. */
    interface OnCalendarListener {
        fun onCalendarConfirm()
    }

    lateinit var listener: OnCalendarListener

    var component: CalendarDateComponent? = null
        private set

    /** The picked day in milliseconds, or the opening time when nothing is picked. */
    val selectedTime: Long
        get() = component?.selected?.timeInMillis ?: (arguments?.getLong("action_data") ?: System.currentTimeMillis())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = CalendarDateComponent(inflater.context)
        component = view
        view.setTime(arguments?.getLong("action_data", System.currentTimeMillis()) ?: System.currentTimeMillis())
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        component = null
    }
}
