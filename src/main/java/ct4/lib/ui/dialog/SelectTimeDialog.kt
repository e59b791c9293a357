/*
 * A bottom-sheet picker for a future moment, built from three 3D wheels: a day wheel whose adapter
 * spans 0 to 14, an hour wheel and a minute wheel. selectedTime is the one Calendar they all
 * share, and each wheel's listener edits it in place. If an hour or minute change leaves it not in
 * the future, that listener resets the value and all wheels to the current time. Every change goes
 * to both listeners through dayChangeCallback, and the select button sends the final value to
 * timeListener before closing. onCreate does all the wiring, so listeners should be assigned
 * before the dialog is shown.
 */
package ct4.lib.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.viewbinding.ViewBinding
import aop.advice2.AppUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ct4.common.R
import ct4.common.language.LanguageHelper
import ct4.lib.ui.databinding.TradingDialogTimeSelectBinding
import ct4.lib.ui.dialog.base.BaseBottomSheetDialog
import ct4.lib.ui.widget.wheel.view.Wheel3DView
import java.util.Calendar
import java.util.Date
import minuteformat.MinuteFormatter
import app.support2.NumberFormatter

class SelectTimeDialog constructor(
    context: Context
) : BaseBottomSheetDialog(context) {

    override fun getViewBinding(): ViewBinding {
        return binding
    }

    /**
     * The binding is inflated at construction, so it exists before onCreate runs.
     */
    private val binding: TradingDialogTimeSelectBinding =
        TradingDialogTimeSelectBinding.inflate(LayoutInflater.from(context), null, false)
    private val visibleItems: Int = 5
    /**
     * A fixed 24-hour step, in milliseconds, used for all day arithmetic.
     */
    private val dayMm = 24 * 60 * 60 * 1000L
    private val minuteMm = 60 * 1000L

    /** One day in milliseconds, as the day wheel counts. */
    val dayMillis: Long get() = dayMm
    /**
     * Assigned in onCreate. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var selectedTime: Calendar
    /**
     * The day-wheel position that selectedTime currently reflects. Moving to position p shifts
     * selectedTime by (p - dayOffset) days, so going from 2 to 5 adds 3 days.
     */
    private var dayOffset = 0
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * timeListener receives every change and also the final pick. timeChangeListener receives
     * changes only.
     */
    var timeListener: ((Long) -> Unit)? = null
    var timeChangeListener: ((Long) -> Unit)? = null
    /**
     * The array is indexed by Calendar.DAY_OF_WEEK - 1 (Sunday 1 gives 0, Saturday 7 gives 6), so
     * it needs at least seven entries.
     */
    private val WEEK_HM =
        AppUtils.getApplication().resources.getStringArray(R.array.market_quotation_detail_full_week)
    /** Weekday names from Sunday, as the day wheel shows them. */
    val weekNames: Array<String> get() = WEEK_HM

    private val isRTL: Boolean
        get() = LanguageHelper.isArabic()

    /**
     * When a touch on a wheel ends or is cancelled, this clears the wheel's isScrolling flag 100
     * ms later. Returning false leaves the event to the wheel's own handling.
     */
    private val touchListener = View.OnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            if (v is Wheel3DView) {
                v.postDelayed({
                    v.isScrolling = false
                }, 100)
            }
        }

        false
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The behavior is kept only if the material bottom-sheet container is found; otherwise it
        // stays null.
        val bottomSheet =
            findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        }

        if (isRTL) {
            binding.wvDay.setGravity(Gravity.LEFT)
            binding.wvMin.setGravity(Gravity.RIGHT)
        }

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        val now = Calendar.getInstance()
        // 加10分钟，防止代码执行到选择器展示时刚好到正点导致时间过期
        now.timeInMillis = System.currentTimeMillis() / minuteMm * minuteMm + 10 * minuteMm
        selectedTime = now

        binding.wvDay.setDividerType(Wheel3DView.DividerType.FILL)
        binding.wvDay.setItemsVisible(visibleItems)
        binding.wvDay.setCyclic(false)
        binding.wvDay.setOnTouchListener(touchListener)
        binding.wvDay.setAdapter(object : IntervalNumericWheelAdapter(0, 14) {
            // Position 0 shows the "now" label; any other position shows the first day plus that
            // many days.
            override fun getItemText(position: Int): String {
                return if (position == 0) {
                    AppUtils.getApplication().getString(R.string.component_now)
                } else {
                    (selectedTime.clone() as Calendar).let {
                        // selectedTime already includes dayOffset days, so only the difference is
                        // added. With dayOffset 3, position 5 adds 2 more days, which equals the
                        // starting day plus 5.
                        it.timeInMillis += (position - dayOffset) * dayMm
                        val date = it.time.formatDate2()
                        getDateWeekHM(date)
                    }
                }
            }
        })
        binding.wvDay.setOnItemSelectedListener { day ->
            selectedTime.timeInMillis += (day - dayOffset) * dayMm
            dayOffset = day
            // The label of the current item has any "//" marker stripped before it is shown as the
            // wheel's current name.
            val text = binding.wvDay.adapter.getItem(binding.wvDay.currentItem)
            binding.wvDay.setCurrentItemName(testDescription(text))
            dayChangeCallback()
        }
        // Starting at position 0 matches dayOffset 0 and the initial selectedTime.
        binding.wvDay.setCurrentItem(0)

        binding.wvHour.setDividerType(Wheel3DView.DividerType.FILL)
        binding.wvHour.setCyclic(false)
        binding.wvHour.setOnTouchListener(touchListener)
        binding.wvHour.setItemsVisible(visibleItems)
        binding.wvHour.setAdapter(NumberFormatter(3))
        binding.wvHour.setOnItemSelectedListener { h ->
            selectedTime.set(Calendar.HOUR_OF_DAY, h)

            if (selectedTime.timeInMillis <= System.currentTimeMillis()) { // 时间过期直接重置为现在
                binding.wvDay.setCurrentItem(0)
                dayOffset = 0
                // The reset goes to the exact current time, without the ten-minute margin used at
                // startup.
                selectedTime.timeInMillis = System.currentTimeMillis()
                // The wheels are moved to match the reset value. dayOffset was zeroed together
                // with the day wheel, so later day steps start from position 0.
                binding.wvHour.setCurrentItem(selectedTime.get(Calendar.HOUR_OF_DAY))
                binding.wvMin.setCurrentItem(selectedTime.get(Calendar.MINUTE))
            }
            dayChangeCallback()
        }
        // Wheel indexes equal hour values here, so hour 14 selects index 14.
        binding.wvHour.setCurrentItem(selectedTime.get(Calendar.HOUR_OF_DAY))

        binding.wvMin.setDividerType(Wheel3DView.DividerType.FILL)
        binding.wvMin.setCyclic(false)
        binding.wvMin.setOnTouchListener(touchListener)
        binding.wvMin.setItemsVisible(visibleItems)
        binding.wvMin.setAdapter(MinuteFormatter(3))
        // Follows the same logic as the hour listener, but for minutes.
        binding.wvMin.setOnItemSelectedListener { m ->
            selectedTime.set(Calendar.MINUTE, m)

            if (selectedTime.timeInMillis <= System.currentTimeMillis()) { // 时间过期直接重置为现在
                binding.wvDay.setCurrentItem(0)
                dayOffset = 0
                selectedTime.timeInMillis = System.currentTimeMillis()
                binding.wvHour.setCurrentItem(selectedTime.get(Calendar.HOUR_OF_DAY))
                binding.wvMin.setCurrentItem(selectedTime.get(Calendar.MINUTE))
            }

            dayChangeCallback()
        }
        binding.wvMin.setCurrentItem(selectedTime.get(Calendar.MINUTE))
        // Select sends the value to timeListener once more and closes. timeChangeListener is not
        // called here.
        binding.tvSelect.setOnClickListener {
            timeListener?.invoke(selectedTime.timeInMillis)
            dismiss()
        }
        setContentView(binding.root)
    }

    /**
     * Sends the same millis to timeListener first and then to timeChangeListener, skipping any
     * listener that is null.
     */
    private fun dayChangeCallback() {
        if (timeListener != null) {
            timeListener?.invoke(selectedTime.timeInMillis)
        }
        if (timeChangeListener != null) {
            timeChangeListener?.invoke(selectedTime.timeInMillis)
        }
    }

    /**
     * Compares formatted day strings, so any time on the same day matches. "Tomorrow" is now plus
     * 24 hours. Any other date gets its weekday name, which goes after the date text in RTL and
     * before it otherwise.
     */
    private fun getDateWeekHM(date: Date): String {
        val date1 = date.formatDate()
        val date2 = System.currentTimeMillis().formatDate()
        val date3 = (System.currentTimeMillis() + dayMm).formatDate()
        val date4 = date.time.formatDate21()
        return when (date1) {
            date2 -> {
                String.format("%s %s", context.getString(R.string.market_quotation_detail_today), date4)
            }
            date3 -> {
                String.format(
                    "%s %s",
                    context.getString(R.string.market_quotation_detail_tomorrow),
                    date4
                )
            }
            else -> {
                val cal = Calendar.getInstance()
                cal.timeInMillis = date.time
                if (isRTL) {
                    date4 + " " + WEEK_HM[cal.get(Calendar.DAY_OF_WEEK) - 1]
                } else {
                    String.format(
                        "%s %s",
                        WEEK_HM[cal.get(Calendar.DAY_OF_WEEK) - 1],
                        date4
                    )
                }
            }
        }
    }

    /**
     * A leading "//" is dropped and the rest is kept, so "//Mon" becomes "Mon". A later "//" cuts
     * the text at that point, so "Today//x" becomes "Today". Text without the marker is returned
     * unchanged.
     */
    private fun testDescription(description: String): String {
        if (description.startsWith("//")) {
            return description.substring(2)
        }
        return if (description.indexOf("//") > 0) {
            description.substring(0, description.indexOf("//"))
        } else description
    }


}
