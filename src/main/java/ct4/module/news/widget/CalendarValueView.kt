/*
 * Fills the previous, consensus and actual value cells of a calendar event. When the caller passes
 * an external TextView, it also fills that with the previous value before correction. With no
 * unitRefValue the cells show placeholders. With a percent unit the unit is appended to a plainly
 * formatted number. Otherwise StringUtils.formatWithUnit formats each value against the reference
 * value. When a revised value exists, the previous cell becomes an underlined, clickable link
 * bound to the external TextView.
 */
package ct4.module.news.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import ct4.common.entity.news.CalendarBean
import ct4.common.utils.StringUtils
import ct4.module.news.R
import ct4.module.news.databinding.ViewCalendarValueBinding
import app.news.NewsUtils
import app.callback.ClickDispatcher2
import numbers.NumberFormatter2
import views.ViewUtils2

class CalendarValueView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ViewCalendarValueBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Each call sets or clears the underline, listener and clickability, so link state from an
     * earlier bind does not carry over.
     */
    fun bindValues(bean: CalendarBean?, preValue: TextView?) {
        // A null bean counts as not revised.
        binding.previousCorrect.isVisible = !StringUtils.isNullOrEmpty(bean?.revised)
        if (binding.previousCorrect.isVisible) {
            binding.tvPreviousValue.setPaintFlags(binding.tvPreviousValue.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
            setPreValueClickListener(preValue)
        } else {
            binding.tvPreviousValue.setPaintFlags(binding.tvPreviousValue.getPaintFlags() and Paint.UNDERLINE_TEXT_FLAG.inv())
            binding.tvPreviousValue.setOnClickListener(null)
            binding.tvPreviousValue.isClickable = false
        }
        // A null bean lands in this branch too, so the branches below use bean without a null
        // check.
        if (bean?.unitRefValue == null) {
            binding.tvPreviousValue.setText("- -")
            binding.tvConsensusValue.setText("- -")
            binding.tvActualValue.setText(ViewUtils2.getString(R.string.news_calendar_filter_un_publish, this))
            preValue?.text = "- -"
        } else if (bean.isPercentUnit) {
            // The main cell shows showPrevious, while the external TextView shows previous with
            // the before-correction label.
            binding.tvPreviousValue.setText(StringUtils.formatOrDefault(bean.showPrevious, "- -") { NumberFormatter2.format(bean.showPrevious!!) + bean.unit })
            binding.tvConsensusValue.setText(StringUtils.formatOrDefault(bean.consensus, "- -") { NumberFormatter2.format(bean.consensus!!) + bean.unit })
            binding.tvActualValue.setText(StringUtils.formatOrDefault(bean.actual, ViewUtils2.getString(R.string.news_calendar_filter_un_publish, this)) { NumberFormatter2.format(bean.actual!!) + bean.unit })
            if (preValue != null) {
                preValue.text = NewsUtils.concatStrings(ViewUtils2.getString(R.string.news_calendar_before_correct, this), ": ", StringUtils.formatOrDefault(bean.previous, "- -") { NumberFormatter2.format(bean.previous ?: "") + bean.unit })
            }
        } else {
            // Captured once so every formatting lambda in this branch shares the same reference
            // value.
            val value = bean.unitRefValue!!
            binding.tvPreviousValue.setText(StringUtils.formatOrDefault(bean.showPrevious, "- -") { StringUtils.formatWithUnit(value, bean.showPrevious!!, bean) })
            binding.tvConsensusValue.setText(StringUtils.formatOrDefault(bean.consensus, "- -") { StringUtils.formatWithUnit(value, bean.consensus!!, bean) })
            binding.tvActualValue.setText(StringUtils.formatOrDefault(bean.actual, ViewUtils2.getString(R.string.news_calendar_filter_un_publish, this)) { StringUtils.formatWithUnit(value, bean.actual!!, bean) })
            if (preValue != null) {
                preValue.text = NewsUtils.concatStrings(ViewUtils2.getString(R.string.news_calendar_before_correct, this), ": ", StringUtils.formatOrDefault(bean.previous, "- -") { StringUtils.formatWithUnit(value, bean.previous!!, bean) })
            }
        }
    }

    private fun setPreValueClickListener(preValue: View?) {
        // The click hands preValue, which may be null, to ClickDispatcher2.
        binding.tvPreviousValue.setOnClickListener(ClickDispatcher2(preValue, 19))
    }

    companion object {
        const val zeroValue = 0
    }
}
