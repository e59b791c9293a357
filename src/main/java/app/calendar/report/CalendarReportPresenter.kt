/*
 * Drives a calendar report screen: it fills the activity's header fields from a report bean, the
 * history table from either a table template or a statement detail, and the chart from chart
 * responses. loadEarningsChart clears chartBeans and asks the model for the current
 * startTime–endTime range. Each onChartData or onChartError call carries the range it was made
 * for, and it is dropped if that range no longer matches. Accepted beans pile up in chartBeans,
 * and each non-empty batch starts a ChartDataTask on another thread that copies the beans and
 * writes maxValue and minValue back here.
 */
package app.calendar.report

import app.mvp.BasePresenter2
import app.support2.NumberFormatter
import app.thread.ThreadUtils
import com.evretra.bls.news.R
import com.evretra.bls.news.calendarreport.model.CalendarReportBean
import com.evretra.bls.news.calendarreport.model.CalendarReportChartBean
import com.evretra.bls.news.calendarreport.model.ImpCalendarReportModel
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.uilib.entity.calendar.CalendarReportJumpInfo
import com.evretra.bls.uilib.entity.calendar.StatementDetailBean
import com.evretra.bls.uilib.entity.market.TableTemplateBean
import com.evretra.bls.uilib.report.TabAdapter
import com.evretra.bls.uilib.utils.DateUtils
import app.util.AppHelper
import ct4.lib.ui.widget.statelayout.StateLayout
import dateformat.DateFormatHelper
import table.CellData
import java.math.BigDecimal
import java.util.Date
import java.util.SimpleTimeZone
import java.util.TimeZone

class CalendarReportPresenter(
    val activity: CalendarReportActivity
) : BasePresenter2(activity, 0) {

    val model: ImpCalendarReportModel = ImpCalendarReportModel(this)
    lateinit var calendarReportJumpInfo: CalendarReportJumpInfo
    var startTime = 0L
    var endTime = 0L
    var maxValue: BigDecimal = BigDecimal.ZERO
    /**
     * Starts at the largest double so that any real value lowers it; ChartDataTask resets both
     * bounds the same way before each run and then scales them by its ratio.
     */
    var minValue: BigDecimal = BigDecimal(Double.MAX_VALUE)

    /**
     * Holds the beans from every onChartData call for the current range. It is cleared only when a
     * new chart load starts, and each ChartDataTask copies it when it is made.
     */
    val chartBeans = ArrayList<CalendarReportChartBean>()
    var report: CalendarReportBean? = null

    fun loadEarningsChart() {
        // Without a stock id or a main type nothing is requested, and the chart and chartBeans are
        // left as they are.
        val eventId = calendarReportJumpInfo.stockId ?: return
        val region = calendarReportJumpInfo.mainType ?: return
        // Cleared before the request so that beans of an older range do not mix into the new one;
        // onChartData then appends to it.
        chartBeans.clear()
        model.p2mGetCalendarEarningsChart(startTime, endTime, eventId, region)
    }

    fun showReport(bean: CalendarReportBean) {
        report = bean

        activity.stateLayout.setState(0)
        activity.reportBean = bean

        activity.binding.run {
            tvName.text = bean.title
            // Formats the offset in hours, keeping a half hour: 5.5 gives " (UTC+5.5)", 8.0 gives
            // " (UTC+8)", and -3.5 gives " (UTC-3.5)" because toInt() truncates to -3 and leaves
            // -0.5. A null utc gives an empty suffix.
            val utcDesc = bean.utc?.run {
                " (UTC${if (this >= 0f) String.format("+%s", "${toInt()}${if (this - toInt() > 0) ".5" else ""}") else String.format("%s", "${toInt()}${if (this - toInt() < 0) ".5" else ""}")})"
            } ?: ""
            val announcementTime = activity.getString(R.string.news_calendar_detail_announcement_time)
            val dateFormat = DateFormatHelper.dateFormat(DateFormatHelper.defaultPattern())
            // The release date is shown in the report's own offset, so 5.5 hours becomes 19800000
            // ms; without utc it is shown in GMT, which matches the empty suffix.
            dateFormat.timeZone = bean.utc?.let { SimpleTimeZone(Math.round(it * 3600000f), "GMT") } ?: TimeZone.getTimeZone("GMT")
            tvPublishTime.text = announcementTime + dateFormat.format(Date(bean.releaseDate)) + utcDesc
            tvCurrency.text = AppHelper.currencyName(calendarReportJumpInfo.mainType)

            tvRevenueEstimate.text = NumberFormatter.formatAmount(CalendarReportActivity.toBigDecimal(bean.revenueForecast), true)

            tvEachEstimate.text = NumberFormatter.formatAmount(CalendarReportActivity.toBigDecimal(bean.epsForecast), true)

            tvRevenuePublish.text = NumberFormatter.formatAmount(CalendarReportActivity.toBigDecimal(bean.revenue), true)

            tvEachPublish.text = NumberFormatter.formatAmount(CalendarReportActivity.toBigDecimal(bean.eps), true)


            tvRevenuePre.text = NumberFormatter.formatAmount(CalendarReportActivity.toBigDecimal(bean.revenuePrevious), true)

            tvEachPre.text = NumberFormatter.formatAmount(CalendarReportActivity.toBigDecimal(bean.epsPrevious), true)
        }
    }

    fun showReportError(message: String, canRetry: Boolean) {
        activity.showMessage(message)
        activity.stateLayout.showError(!canRetry)
    }

    fun showTableTemplate(bean: TableTemplateBean) {
        val headers = bean.headers
        // An absent or empty header list sets state 1 on the history layout and leaves the table
        // rows untouched.
        if (headers.isNullOrEmpty()) {
            activity.historyStateLayout.setState(1)
            return
        }

        activity.historyStateLayout.setState(0)
        val headerTitle = activity.binding.headerTitle
        headerTitle.binding.tvLeftHeader.text = headers.first()
        // The first header labels the fixed left column, and the remaining headers, in order,
        // title the scrolled right cells.
        headerTitle.binding.rightRv.adapter = headerTitle.TitleRightAdapter(headers.takeLast(headers.size - 1))
        val levels = bean.levels
        val values = bean.values
        if (levels != null && values != null) {
            // Each level makes one row and reads values at the same index, so values needs at
            // least as many entries as levels; if either list is null, the rows are not replaced.
            activity.mAdapter.setItems(levels.mapIndexed { index, s ->
                TabAdapter.ReportItem(
                    s,
                    table.LabelData(values[index].leftStationaryItem.itemText!!),
                    values[index].rightItems.mapTo(ArrayList()) { CellData(it.itemText!!) }
                )
            })
        }
    }

    fun showError(message: String, canRetry: Boolean) {
        activity.showMessage(message)
        activity.historyStateLayout.showError(!canRetry)
    }

    fun showStatementDetail(bean: StatementDetailBean) {
        // No dates means no columns, so state 1 is set instead of filling the table.
        if (bean.dates.isEmpty()) {
            activity.historyStateLayout.setState(1)
            return
        }

        activity.historyStateLayout.setState(0)
        val headerTitle = activity.binding.headerTitle
        headerTitle.binding.tvLeftHeader.text = activity.getString(R.string.vip_table_field_name)
        headerTitle.binding.rightRv.adapter = headerTitle.TitleRightAdapter(bean.dates)
        // The table is turned: each name becomes a row and each date a column, so the cell for
        // name i and date j is values[j][i]. A null cell shows as empty text, and one with a blank
        // raw value shows as "- -".
        activity.mAdapter.setItems(bean.names.mapIndexed { index, s ->
            TabAdapter.ReportItem(bean.levels[index], table.LabelData(s), bean.values.mapTo(ArrayList()) { row ->
                val item = row[index]
                CellData(
                    if (item == null) ""
                    else if (!item.rawValue.isNullOrBlank()) item.rawValueIfNeedFormat()
                    else "- -"
                )
            })
        })
    }

    fun onChartData(beans: List<CalendarReportChartBean>, startTime: Long, endTime: Long) {
        // A response made for a range other than the current one is stale and dropped, so only the
        // last requested range fills chartBeans.
        if (this.startTime != startTime || this.endTime != endTime) return

        chartBeans.addAll(beans)

        // A start time of 0 means no range has been chosen: the first bean's release date becomes
        // the start, now becomes the end, and the activity and the impact fragment get the new
        // range.
        if (this.startTime == 0L && beans.isNotEmpty()) {
            this.startTime = beans[0].releaseDate
            activity.setStartDateText(DateFormatHelper.formatDate(this.startTime, DateFormatHelper.defaultPattern()))
            this.endTime = DateUtils.currentTime()
            activity.setEndDateText(DateFormatHelper.formatDate(this.endTime, DateFormatHelper.defaultPattern()))
            activity.impactFragment?.presenter?.setDateRange(this.startTime, this.endTime)
        }

        // Empty results are shown as a chart error, and chartBeans keeps whatever earlier calls
        // added.
        if (beans.isEmpty()) {
            activity.runOnUiThread { activity.chartNetworkError(true) }
            return
        }

        activity.showLoading()
        activity.binding.chartStateLayout.switchState(StateLayout.CONTENT)
        // The task copies chartBeans at this point and takes the selected tab as its report type.
        ThreadUtils.execute2(ChartDataTask(this, activity.selectedTab))
    }

    /**
     * Uses the same stale-range check as onChartData; reload goes to the chart layout's showError
     * as it is, while showReportError and showError pass the negated canRetry.
     */
    fun onChartError(message: String, startTime: Long, endTime: Long, reload: Boolean) {
        if (this.startTime != startTime || this.endTime != endTime) return
        activity.showMessage(message)
        activity.showLoading()
        activity.binding.chartStateLayout.showError(reload)
    }
}
