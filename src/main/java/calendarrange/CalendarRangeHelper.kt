package calendarrange

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evretra.bls.news.telsaro.view.CalendarCallbacks
import com.evretra.bls.uilib.databinding.UilibDialogCalendarRangeBinding
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarSelectFragment
import com.google.android.material.tabs.TabLayout

/**
 * Date-range picker: a full-screen dialog with a start page and an end page
 * ([startFragment], [endFragment], in [UilibDialogCalendarRangeBinding.vpCalendar]); the caller
 * sets up the pages, tabs and buttons and then shows [dialog]. [startBean] and [endBean] give the
 * picked days; [callbacks] receives the confirmed range.
 */
class CalendarRangeHelper(
    val activity: Activity,
    val host: Fragment,
    val startTime: Long,
    val endTime: Long,
) {
    /** A picked day in milliseconds. */
    class RangeDate(val time: Long)

    val binding: UilibDialogCalendarRangeBinding =
        UilibDialogCalendarRangeBinding.inflate(LayoutInflater.from(activity))

    fun binding(): UilibDialogCalendarRangeBinding = binding

    val startFragment = CalendarSelectFragment()
    val endFragment = CalendarSelectFragment()

    /** Told of the confirmed range (its target is the screen that opened the picker). */
    var callbacks: CalendarCallbacks? = null

    var onDateSelected: CalendarCallbacks?
        get() = callbacks
        set(value) {
            callbacks = value
        }

    val startBean: RangeDate
        get() = RangeDate(if (startFragment.isAdded) startFragment.selectedTime else startTime)

    val endBean: RangeDate
        get() = RangeDate(if (endFragment.isAdded) endFragment.selectedTime else endTime)

    /** Keeps the pager on the tab the user picked. */
    val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            if (binding.vpCalendar.currentItem != tab.position) binding.vpCalendar.currentItem = tab.position
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {}

        override fun onTabReselected(tab: TabLayout.Tab) {}
    }

    var dialog: Dialog? = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar).apply {
        setContentView(
            binding.root,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }
}
