/*
 * Hosts a month grid under a year-month title, with buttons that step the shown month or year back
 * and forth or jump to the current date. Every navigation path changes calendar and then calls
 * setCalendar. On its first call, setCalendar creates the CalendarAdapter and a 7-column grid; on
 * later calls it refills the grid. updateTitle runs last each time. Nothing is shown until
 * setCalendar is first called, because init only wires the buttons.
 */
package ct4.lib.ui.widget.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import ct4.lib.ui.databinding.CommonViewCalendarDateBinding
import java.util.Calendar
import app.news.NewsUtils.concatStrings

/**
 * Month calendar with year and month navigation and a button to return to today.
 */
class CalendarDateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_VALUE
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: CommonViewCalendarDateBinding =
        CommonViewCalendarDateBinding.inflate(LayoutInflater.from(context), this)
    /** Assigning keeps the grid as it is; setCalendar also refills it. The JVM setter is renamed so the two do not clash. */
    @set:JvmName("assignCalendar")
    var calendar: Calendar = Calendar.getInstance()
    var calendarSelectedListener: ((Calendar) -> Unit)? = null
    var adapter: CalendarAdapter? = null

    init {
        initViews()
    }


    private fun initViews() {
        binding.ivPreYear.setOnClickListener {
            calendar[Calendar.YEAR] = calendar[Calendar.YEAR] - 1
            setCalendar(calendar)
        }
        binding.ivPreMonth.setOnClickListener {
            // calendar is changed in place; Calendar is lenient by default, so stepping MONTH
            // below 0 or above 11 rolls into the neighbouring year.
            calendar[Calendar.MONTH] = calendar[Calendar.MONTH] - 1
            setCalendar(calendar)
        }
        binding.ivNextYear.setOnClickListener {
            calendar[Calendar.YEAR] = calendar[Calendar.YEAR] + 1
            setCalendar(calendar)
        }
        binding.ivNextMonth.setOnClickListener {
            calendar[Calendar.MONTH] = calendar[Calendar.MONTH] + 1
            setCalendar(calendar)
        }
        binding.btnBackToToday.setOnClickListener {
            calendar = Calendar.getInstance()
            setCalendar(calendar)
        }
    }

    fun updateTitle() {
        // MONTH is zero-based, so March (2) is shown as 3 after the year and a dash.
        binding.tvYear.text =
            concatStrings(
                calendar[Calendar.YEAR].toString(),
                "-",
                (calendar[Calendar.MONTH] + 1).toString()
            )
    }

    fun setCalendar(calendar: Calendar) {
        // Keeps the caller's own instance, so later arrow taps mutate that object.
        this.calendar = calendar
        if (adapter != null) {
            adapter!!.fillMonth(calendar)
        } else {
            // The adapter gets its own copy, so arrow taps that mutate calendar do not move the
            // highlighted date.
            val startDate = Calendar.getInstance()
            startDate.time = calendar.time
            // The listener is read at tap time, so calendarSelectedListener may be set after this
            // call.
            adapter = CalendarAdapter(startDate,
                { d -> calendarSelectedListener?.invoke(d) }
            )
            binding.calRv.layoutManager = GridLayoutManager(context, 7)
            binding.calRv.adapter = adapter
            adapter!!.fillMonth(calendar)
        }
        updateTitle()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
