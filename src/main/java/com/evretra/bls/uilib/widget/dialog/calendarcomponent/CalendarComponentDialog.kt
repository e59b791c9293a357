/*
 * Wraps a CalendarDateComponent in a bottom sheet. build must run before showDialog to set the
 * content and the cancel and confirm handlers; showDialog then gives the grid the current listener
 * and the stored time, so the listener also decides which days can be picked.
 */
package com.evretra.bls.uilib.widget.dialog.calendarcomponent

import android.app.Activity
import android.view.LayoutInflater
import com.evretra.bls.market.news.analysis.ActionClickListener
import com.evretra.bls.uilib.databinding.UilibDialogCalendarComponentBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import ct4.lib.ui.R
import java.util.Calendar

/**
 * Bottom sheet with a [CalendarDateComponent]; confirm hands the picked day to [listener].
 */
open class CalendarComponentDialog(val activity: Activity) {

    /** Picks a day: [isDateValid] may refuse it, [onDateSet] takes it. */
    interface Listener {
        fun isDateValid(calendar: Calendar): Boolean

        fun onDateSet(calendar: Calendar)
    }

    /** The same contract, under the names the report screens implement. */
    interface OnDateSelectListener : Listener {
        fun isSelectable(calendar: Calendar): Boolean

        fun onDateSelected(calendar: Calendar)

        /**
         * The defaults route the dialog's calls to the report-screen names, so an implementer
         * writes only isSelectable and onDateSelected.
         */
        override fun isDateValid(calendar: Calendar): Boolean = isSelectable(calendar)

        override fun onDateSet(calendar: Calendar) = onDateSelected(calendar)
    }

    @JvmField
    var listener: Listener? = null

    val binding: UilibDialogCalendarComponentBinding =
        UilibDialogCalendarComponentBinding.inflate(LayoutInflater.from(activity))

    val dialog: BottomSheetDialog = BottomSheetDialog(activity, R.style.cornerBottomSheetDialog)

    private var selectedTime: Long = System.currentTimeMillis()

    fun build() {
        dialog.setContentView(binding.root)
        binding.tvCancel.setOnClickListener(ActionClickListener(this, 22))
        // Confirm does nothing while no day is picked; with no listener it just closes; a day the
        // listener refuses leaves the sheet open for another pick.
        binding.tvConfirm.setOnClickListener {
            val day = binding.calendarComponent.selected ?: return@setOnClickListener
            val l = listener
            if (l == null) {
                dialog.dismiss()
            } else if (l.isDateValid(day)) {
                l.onDateSet(day)
                dialog.dismiss()
            }
        }
    }

    fun init() = build()

    fun setDate(time: Long) {
        selectedTime = time
    }

    fun setSelectedTime(time: Long) = setDate(time)

    fun showDialog() {
        // The listener goes in before setTime because setTime checks the day against it; a refused
        // day leaves nothing selected.
        binding.calendarComponent.listener = listener
        binding.calendarComponent.setTime(selectedTime)
        if (!activity.isFinishing) dialog.show()
    }

    fun show() = showDialog()
}
