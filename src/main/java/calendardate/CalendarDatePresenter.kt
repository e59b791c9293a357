/*
 * Runs the calendar detail screen. loadCalendarData asks ImpCalendarDateModel for chart history in
 * the startTime–endTime window, and the model reports back through onHistoryData, onIndicatorList,
 * onExplainData and the two error callbacks, which write into the activity's views and state
 * layouts. calendarData is lateinit, so it must be assigned before loadCalendarData or
 * onExplainData runs. The chart's y range is worked out on a background task and then handed to
 * CalendarDateUpdateTask through ThreadUtils.post.
 */
package calendardate

import android.text.TextUtils
import android.view.View
import calendar.CalendarCalculator
import com.evretra.bls.news.R
import com.evretra.bls.news.calendardate.model.CalendarIndicatorBean
import com.evretra.bls.news.calendardate.model.ImpCalendarDateModel
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.calendardate.view.CalendarDateUpdateTask
import com.evretra.bls.news.calendardate.view.ExplainMoreListener
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.entity.CalendarExplainBean
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import com.evretra.bls.uilib.utils.DateUtils
import com.evretra.bls.uilib.utils.NumberFormatUtils
import dateformat.DateFormatHelper
import java.util.TimeZone
import app.mvp.BasePresenter2
import app.thread.ThreadUtils

class CalendarDatePresenter(val activity: CalendarDateActivity) :
    BasePresenter2(activity, 0) {

    /**
     * The model is built with this presenter, and its results come back here through the on…
     * callbacks.
     */
    val model: ImpCalendarDateModel = ImpCalendarDateModel(this)

    /**
     * Zero means no window has been chosen yet; the first non-empty history result then sets the
     * window.
     */
    var startTime = 0L
    var endTime = 0L

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException;
     * loadCalendarData and onExplainData both read it.
     */
    lateinit var calendarData: CalendarDataBean
    private var minWidth = 0f

    private var thresholdWidth: Float = Float.MAX_VALUE

    /** The chart's value range as h_2 widens it over the history; the minimum starts above any value. */
    var maxValue = 0f
    var minValue = Float.MAX_VALUE

    /**
     * Queries the current window for the record given by calendarData's website and unscrambleId.
     */
    fun loadCalendarData() {
        model.p2vQueryData(
            startTime,
            endTime,
            calendarData.website,
            calendarData.unscrambleId
        )
    }

    fun onHistoryData(data: List<CalendarHistoryBean>) {
        // An empty result only shows the EMPTY state; the window and the chart data stay as they
        // were.
        if (data.isEmpty()) {
            activity.chartStateLayout?.showState(StateLayout.EMPTY)
            return
        }

        // On the first non-empty result the window starts at the first record's release time and
        // ends now. Both dates are shown, and the range is passed on to the impact fragment's
        // presenter.
        if (startTime == 0L) {
            activity.run {
                startTime = data[0].releasedDate
                setDateStart(DateFormatHelper.format(startTime, DateFormatHelper.defaultFormat()))
                endTime = DateUtils.currentTime()
                setDateEnd(DateFormatHelper.format(endTime, DateFormatHelper.defaultFormat()))
                dataImpactFragment?.presenter?.setDateRange(startTime, endTime)
            }
        }

        ThreadUtils.execute2(Runnable {
            // The y range spans every published and expected value, with a tenth of the span as
            // margin (or 1 when all values are equal), so bars and lines never touch the edges.
            val values = data.flatMap { listOf(it.actual, it.consensus) }.mapNotNull { it?.toFloatOrNull() }
            // Zero is always kept inside the range, and values that don't parse as floats are
            // dropped. For example, values 3 and 7 give low 0 and high 7.
            val low = minOf(values.minOrNull() ?: 0f, 0f)
            val high = maxOf(values.maxOrNull() ?: 0f, 0f)
            // With -1 and 5 the margin is 0.6, so the range is -1.6 to 5.6. With 3 and 7 it is 0
            // to 7.7, because the bottom gets a margin only when it is negative. With no values
            // the range is 0 to 1.
            val margin = if (high > low) (high - low) / 10f else 1f
            // Passes the list, a separate ArrayList copy of it and the padded bounds to the update
            // task.
            ThreadUtils.post(
                CalendarDateUpdateTask(activity, data, ArrayList(data), low - if (low < 0f) margin else 0f, high + margin, "")
            )
        })
    }

    /**
     * An empty list changes nothing, so earlier indicators stay visible.
     */
    fun onIndicatorList(list: MutableList<CalendarIndicatorBean>) {
        if (list.isNotEmpty()) {
            activity.binding.tvIndicator.visibility = View.VISIBLE
            val adapter = activity.indicatorAdapter
            val items = adapter.items
            // The adapter's own list is refilled in place and then a full refresh is signalled.
            items.clear()
            items.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    fun onExplainData(bean: CalendarExplainBean) {
        activity.explainBean = bean
        activity.scrollStateLayout.showState(StateLayout.CONTENT)
        val explain = activity.explainBean ?: return

        activity.binding.tvName.text = explain.title
        // A GMT-based short zone name such as "GMT+08:00" is shown as "UTC+08:00".
        val displayName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        val zoneName = displayName.replace("GMT", "UTC")
        val publishTime = activity.getString(R.string.news_calendar_detail_announcement_time) +
                DateFormatHelper.format(
                    explain.calenderDetailModel.releasedDate,
                    DateFormatHelper.defaultFormat()
                ) + " (" + zoneName + ")"
        // An empty unit falls back to the default market value text.
        val unitText = activity.getString(R.string.uilib_unit_des) + ": " +
                if (TextUtils.isEmpty(explain.unit)) activity.getString(R.string.market_value_default) else explain.unit
        activity.binding.tvPublishTime.text = "$publishTime   $unitText"

        val divisor = CalendarCalculator.divisorOf(calendarData)
        val unitSuffix = NumberFormatUtils.unitSuffix(divisor)
        val consensus = CalendarCalculator.formatValue(explain.calenderDetailModel.consensus, divisor)
        activity.unit = explain.unit
        // When formatValue returns the placeholder text, no unit suffix is appended. The actual
        // and previous values below follow the same rule.
        if (consensus == activity.getString(R.string.news_calendar_value_default)) {
            activity.binding.tvRevenueEstimate.text = consensus
        } else {
            activity.binding.tvRevenueEstimate.text = consensus + unitSuffix
        }

        val actual = CalendarCalculator.formatValue(explain.calenderDetailModel.actual, divisor)
        if (actual == activity.getString(R.string.news_calendar_value_default)) {
            activity.binding.tvRevenuePublish.text = actual
        } else {
            activity.binding.tvRevenuePublish.text = actual + unitSuffix
        }

        // The revised tag shows only when a real previous value exists and revised is non-empty.
        val previous = CalendarCalculator.formatValue(explain.calenderDetailModel.checkPrevious(), divisor)
        if (previous == activity.getString(R.string.news_calendar_value_default)) {
            activity.binding.tvRevenuePre.text = previous
            activity.binding.tvPreviousTag.visibility = View.GONE
        } else {
            val revised = explain.calenderDetailModel.revised
            activity.binding.tvPreviousTag.visibility =
                if (!revised.isNullOrEmpty()) View.VISIBLE else View.GONE
            activity.binding.tvRevenuePre.text = previous + unitSuffix
        }

        val paraphrase = explain.paraphrase
        // Without a paraphrase the explanation view is hidden at the end of the method.
        if (!paraphrase.isNullOrEmpty()) {
            activity.binding.tvExplain.visibility = View.VISIBLE
            activity.binding.tvExplain.setOnMoreListener(ExplainMoreListener(activity, explain))
            val content = activity.getString(R.string.news_calendar_interpretation) + "\uff1a" + explain.paraphrase
            val tvExplain = activity.binding.tvExplain
            tvExplain.contentWidth = tvExplain.width
            // Not laid out yet: show the content once the view has a width
            if (tvExplain.contentWidth == 0) {
                tvExplain.post { tvExplain.showContent(content) }
                return
            }
            tvExplain.showContent(content)
            return
        }
        activity.binding.tvExplain.visibility = View.GONE
    }

    /**
     * Messages are ignored here.
     */
    fun onMessage(msg: String) {
    }

    /**
     * The chart's error state receives the inverse of empty.
     */
    fun onHistoryError(msg: String, empty: Boolean) {
        activity.showMessage(msg)
        activity.hideLoading()
        activity.chartStateLayout?.showError(!empty)
    }

    /**
     * The error state replaces the explanation only if none has been loaded yet, so content that
     * is already shown stays.
     */
    fun onExplainError(msg: String, empty: Boolean) {
        activity.showMessage(msg)
        if (activity.explainBean == null) {
            activity.scrollStateLayout.showError(!empty)
        }
    }
}
