/*
 * Shows a horizontally scrolling strip of days around a chosen date and keeps one of them
 * highlighted. setData builds the day list, then either creates the CalendarDayAdapter or swaps in
 * the new days and selected date. It then scrolls so the selected day is in view. On a tap, the
 * adapter's onItemClick moves the highlight, and the click listener set in setData reports the
 * date and scrolls. lastPosition is shared by these paths and decides which way the next scroll
 * reveals extra days.
 */
package ct4.lib.ui.widget.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calendarutil.dayOfWeek
import calendarutil.isSameDay
import format.padTwoDigits
import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.databinding.ItemCalendarDayBinding
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min
import app.news.NewsUtils.concatStrings

class CalendarDayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE
) : RecyclerView(context, attrs, defStyleAttr) {
    private var adapter: CalendarDayAdapter? = null
    private var lastPosition = 0
    var selectedChangeListener: ((Calendar) -> Unit)? = null
    private val weekArray: Array<String> by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getStringArray(R.array.common_week)
    }

    private fun scrollToDay(position: Int) {
        // Moving to the same or an earlier index scrolls to three items before it; moving later
        // scrolls to three items past it, clamped to the last index. For example, going from 10 to
        // 20 scrolls to 23. This needs the adapter, so it can only run after setData.
        if (position <= lastPosition) {
            scrollToPosition(max(0, position - 3))
        } else {
            scrollToPosition(min(position + 3, adapter!!.itemCount - 1))
        }
        lastPosition = position
    }

    /** Scrolls the strip to the day at [position], as a tap on it does. */
    fun select(position: Int) = scrollToDay(position)

    fun getCalendars(): List<Calendar> {
        // Returns a new list, so callers can change it without touching the adapter's items; the
        // Calendar objects themselves are shared.
        val list: MutableList<Calendar> = ArrayList()
        list.addAll(adapter?.items ?: emptyList())
        return list
    }

    fun getCurCalendar(): Calendar? {
        return adapter?.calendar
    }

    val currentPosition: Int
        get() {
            if (adapter != null) {
                // Returns the first index whose day matches the selected date, or -1 when nothing
                // matches or setData has not run.
                for (i in adapter!!.items.indices) {
                    val date = adapter!!.items[i]
                    if (isSameDay(adapter!!.calendar, date)) {
                        return i
                    }
                }
            }
            return -1
        }

    /**
     * Shows the days from 15 days before to 15 days after [selected].
     */
    fun setData(selected: Calendar) {
        val source = Calendar.getInstance()
        val maxDay = 15
        // One day in milliseconds times 15: 15 × 86,400,000 = 1,296,000,000.
        val offset = (24L * 60 * 60 * 1000L * maxDay)
        val microsecond = selected.timeInMillis - offset
        source.timeInMillis = microsecond
        val target = Calendar.getInstance()
        target.timeInMillis = selected.timeInMillis + offset
        val list: ArrayList<Calendar> = ArrayList()
        // source advances before each copy, so the first entry is 14 days before selected. The
        // loop stops once source reaches target, 15 days after, giving 29 entries when no clock
        // change falls in the range.
        while (target.after(source)) {
            source.add(Calendar.DAY_OF_MONTH, 1)
            val time = Calendar.getInstance()
            // Each entry gets its own instance; adding source itself would leave every entry
            // pointing at one mutating object.
            time.time = source.time
            list.add(time)
        }
        if (adapter != null) {
            adapter!!.calendar = selected
            adapter!!.items = list
            adapter!!.notifyDataSetChanged()
            // Because position equals lastPosition, scrollToDay takes the earlier branch: a
            // selected day at index 13 scrolls to 10.
            lastPosition = currentPosition
            scrollToDay(lastPosition)
        } else {
            adapter = CalendarDayAdapter(selected, list)
            layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
            setAdapter(adapter)
            adapter!!.setOnItemClickListener { _, _, position ->
                val date = adapter!!.items[position]
                selectedChangeListener?.invoke(date)
                scrollToDay(position)
            }
            lastPosition = currentPosition
            scrollToDay(lastPosition)
        }
    }

    fun setOnSelectedChangeListener(listener: ((Calendar) -> Unit)?) {
        selectedChangeListener = listener
    }

    /**
     * Declared inner so binds can read the view's weekArray.
     */
    inner class CalendarDayAdapter(
        var calendar: Calendar,
        list: ArrayList<Calendar>
    ) : BindingQuickAdapter<Calendar, ItemCalendarDayBinding>(list) {
        override fun onCreateBinding(parent: ViewGroup): ItemCalendarDayBinding {
            return ItemCalendarDayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        override fun onBindItem(
            holder: BindingViewHolder<ItemCalendarDayBinding>?,
            position: Int,
            item: Calendar,
            payloads: List<Any?>?
        ) {
            val binding: ItemCalendarDayBinding = holder!!.binding
            binding.tvDayOfWeek.text = weekArray[dayOfWeek(item) - 1]
            binding.tvMonthDay.text =
                concatStrings(
                    padTwoDigits(item[Calendar.MONTH] + 1),
                    "-",
                    padTwoDigits(item[Calendar.DAY_OF_MONTH])
                )
            val isSelect = isSameDay(calendar, item)

            holder.itemView.isSelected = isSelect
            binding.tvDayOfWeek.isSelected = isSelect
            binding.tvMonthDay.isSelected = isSelect
        }

        override fun onItemClick(v: View, position: Int) {
            val item = items[position]
            // Tapping the already selected day returns before super.onItemClick and redraws nothing.
            if (isSameDay(calendar, item)) {
                return
            }
            // The previously selected cell is found and redrawn so it loses its highlight before
            // calendar moves to the tapped day.
            var oldPosition = -1
            for (i in items.indices) {
                val oldItem = items[i]
                if (isSameDay(calendar, oldItem)) {
                    oldPosition = i
                    break
                }
            }
            if (oldPosition != -1) {
                notifyItemChanged(oldPosition)
            }
            calendar = items[position]
            notifyItemChanged(position)
            // Runs after calendar is updated, so anything it triggers sees the new selection.
            super.onItemClick(v, position)
        }
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
