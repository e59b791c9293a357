package com.evretra.bls.uilib.widget.dialog.calendarcomponent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.click.ClickDispatcher2
import app.click.ClickDispatcher3
import app.click.ClickDispatcher4
import com.evretra.bls.news.calendardate.view.CalendarDateClickListener
import com.evretra.bls.uilib.databinding.UilibViewCalendarDateComponentBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Month grid with year and month arrows; one day can be selected.
 */
class CalendarDateComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** The month on screen. */
    class MonthState {
        val calendar: Calendar = Calendar.getInstance()
    }

    val binding = UilibViewCalendarDateComponentBinding.inflate(LayoutInflater.from(context), this)

    val monthState = MonthState()

    /** The same month state, as the year arrows reach it. */
    val weekManager: MonthState get() = monthState

    /** The same month state, as the next-year arrow reaches it. */
    val viewState: MonthState get() = monthState

    /** The picked day, or null. */
    var selected: Calendar? = null
        private set

    /** Decides which days can be picked; every day when null. */
    var listener: CalendarComponentDialog.Listener? = null

    private val adapter = ItemAdapter(this)

    init {
        orientation = VERTICAL
        binding.rvDays.layoutManager = GridLayoutManager(context, 7)
        binding.rvDays.adapter = adapter
        binding.ivPrevYear.setOnClickListener(ClickDispatcher2(this, 21))
        binding.ivNextYear.setOnClickListener(ClickDispatcher3(this, 20))
        binding.ivPrevMonth.setOnClickListener(ClickDispatcher4(this, 23))
        binding.ivNextMonth.setOnClickListener(CalendarDateClickListener(this, 20))
        refresh()
    }

    /** Shows the month of [time] and selects that day. */
    fun setTime(time: Long) {
        val c = Calendar.getInstance().apply { timeInMillis = time }
        monthState.calendar.timeInMillis = time
        selected = if (isSelectable(c)) c else null
        refresh()
    }

    fun isSelectable(day: Calendar): Boolean = listener?.isDateValid(day) ?: true

    fun isSelected(day: Calendar): Boolean {
        val s = selected ?: return false
        return s.get(Calendar.YEAR) == day.get(Calendar.YEAR) &&
            s.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
    }

    fun select(day: Calendar) {
        selected = day
        adapter.notifyDataSetChanged()
    }

    fun clearSelection() {
        selected = null
    }

    fun resetSelection() = clearSelection()

    fun hide() = clearSelection()

    fun onMonthChanging() = clearSelection()

    /** Rebuilds the title and the day grid from [monthState]. */
    fun refresh() {
        val month = monthState.calendar
        binding.tvMonthTitle.text = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(month.time)
        val first = (month.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        val days = ArrayList<Calendar?>()
        repeat(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) { days.add(null) }
        val count = first.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (d in 1..count) {
            days.add((first.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, d) })
        }
        adapter.setDays(days)
    }

    fun refreshMonth() = refresh()

    fun refreshCalendar() = refresh()

    fun refreshDates() = refresh()

    fun fillDateUI() = refresh()
}
