/*
 * Puts dividend data on the calendar dividend screen by writing each result the model delivers
 * straight into the activity's views, adapters and chart panel. The model is built with this
 * presenter as its DividendCalendarView, so results come back through the overrides below. History
 * arrives either as DividendHistoryBean lists or as header/row tables. Both paths send
 * HistoryPredictBean points to setFragmentData and a flat TableCell list, with group and per-group
 * counts, to showHistoryTable. Chart series go through showChart, and showShareBonus reshapes
 * share-bonus statistics into a DividendChartBean and reuses that path.
 */
package app.calendar.dividend

import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import androidx.room.c
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.BarDataSet
import com.evretra.bls.news.R
import com.evretra.bls.news.evritro.bean.HistoryPredictBean
import com.evretra.bls.news.calendardividend.model.ChartTitleBean
import com.evretra.bls.news.calendardividend.model.DividendChartBean
import com.evretra.bls.news.calendardividend.model.DividendDetailBean
import com.evretra.bls.news.calendardividend.model.DividendDetailViBean
import com.evretra.bls.news.calendardividend.model.DividendHistoryBean
import com.evretra.bls.news.calendardividend.model.DividendMarketBean
import com.evretra.bls.news.calendardividend.model.FinancialShareBonusBean
import com.evretra.bls.news.calendardividend.model.ImpCalendarDividendModel
import com.evretra.bls.news.calendardividend.model.TableCell
import com.evretra.bls.news.calendardividend.view.CalendarDividendActivity
import com.evretra.bls.uilib.entity.calendar.CalendarDividendJumpInfo
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.galvenia.common.utils.ResourceUtils
import ct4.common.language.LanguageHelper
import dateformat.DateFormatHelper
import dividend.view.DividendCalendarView
import app.mvp.BasePresenter2
import com.evretra.bls.uilib.utils.NumberFormatUtils
import app.support2.NumberFormatter
import app.callback.LanguageUtils

/**
 * Every callback reaches into the activity's public members (binding, stateLayout, info,
 * chartTitleAdapter, calendarHistoryPanel), so these must be ready before the model reports any
 * result.
 */
class CalendarDividendPresenter(val activity: CalendarDividendActivity) : BasePresenter2(activity, 0), DividendCalendarView {

    /**
     * Must be assigned before its first read, otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var calendarDividendJumpInfo: CalendarDividendJumpInfo

    /**
     * Created while the presenter itself is constructed, passing this as the view callback, so
     * results from the model land in the overrides of this class.
     */
    val model: ImpCalendarDividendModel = ImpCalendarDividendModel(this)

    /**
     * Pixel width of each label cell in the history table built by showHistory. The
     * isLanguageThree check is tested first, so it wins over the later branches. For example, type
     * 16 gives 152dp, which is 304px at density 2.0, and any language type not listed falls back
     * to 112dp.
     */
    fun getColumnWidth(): Int {
        return if (LanguageUtils.isLanguageThree()
            || LanguageHelper.getLanguageType() == 14
            || LanguageHelper.getLanguageType() == 7
            || LanguageHelper.getLanguageType() == 17
            || LanguageHelper.getLanguageType() == 13
        ) {
            dpToPx(130)
        } else if (LanguageHelper.getLanguageType() == 9
            || LanguageHelper.getLanguageType() == 15
        ) {
            dpToPx(140)
        } else if (LanguageHelper.getLanguageType() == 11
            || LanguageHelper.getLanguageType() == 8
        ) {
            dpToPx(148)
        } else if (LanguageHelper.getLanguageType() == 16) {
            dpToPx(152)
        } else {
            dpToPx(112)
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for non-negative input. For
     * example, 130dp at density 2.75 is 357.5, plus 0.5 gives 358. A negative dp truncates toward
     * zero instead.
     */
    fun dpToPx(dp: Int): Int {
        val scale = activity.resources.displayMetrics.density
        return (scale * dp + 0.5).toInt()
    }

    /**
     * Switches the state layout to content, keeps the bean on the activity, then fills one of
     * three field sets chosen by info.mainType: "110", "108", or any other value.
     */
    override fun showDetail(bean: DividendDetailBean) {
        activity.stateLayout.showContent(0)
        activity.dividendDetail = bean
        // Makes any clickable spans in tvName respond to touches.
        activity.binding.tvName.movementMethod = LinkMovementMethod.getInstance()
        activity.binding.tvName.text = bean.symbol + " " + bean.company
        // The record-date title and tvViYield are hidden only for mainType "110" and shown for
        // every other type.
        activity.binding.tvRecordDateTitle.visibility = if (activity.info.mainType == "110") View.GONE else View.VISIBLE
        activity.binding.tvViYield.visibility = if (activity.info.mainType == "110") View.GONE else View.VISIBLE
        if (activity.info.mainType == "110") {
            activity.binding.tvTwDividendDate.text = DateFormatHelper.format(bean.exEFFTime, DateFormatHelper.getDatePattern())
            // Amounts are formatted to bean.precision and then have their trailing zeros stripped.
            // A null cashAmount shows the market_value_default placeholder instead.
            activity.binding.tvTwDividend.text = bean.cashAmount?.run { NumberFormatter.stripTrailingZeros(NumberFormatUtils.formatStrict(bean.precision, this)) } ?: activity.getString(R.string.market_value_default)
            activity.binding.tvTwPayDate.text = DateFormatHelper.format(bean.paymentTime, DateFormatHelper.getDatePattern())
        } else if (activity.info.mainType == "108") {
            activity.binding.tvViDividendDate.text = DateFormatHelper.format(bean.exEFFTime, DateFormatHelper.getDatePattern()) //除權息日
            activity.binding.tvViDividend.text = bean.cashAmount?.run { NumberFormatter.stripTrailingZeros(NumberFormatUtils.formatStrict(bean.precision, this)) } ?: activity.getString(R.string.market_value_default)
            // In this branch tvViYield is filled with the formatted record time.
            activity.binding.tvViYield.text = DateFormatHelper.format(bean.recordTime, DateFormatHelper.getDatePattern())
            activity.binding.tvViPaymentDate.text = DateFormatHelper.format(bean.paymentTime, DateFormatHelper.getDatePattern()) //發放日
        } else {
            activity.binding.tvPublishTime.text = DateFormatHelper.format(bean.declarationTime, DateFormatHelper.getDatePattern())
            activity.binding.tvDividend.text = DateFormatHelper.format(bean.exEFFTime, DateFormatHelper.getDatePattern())
            activity.binding.tvExDividend.text = bean.cashAmount?.run { NumberFormatter.stripTrailingZeros(NumberFormatUtils.formatStrict(bean.precision, this)) } ?: activity.getString(R.string.market_value_default)
            activity.binding.tvAnnualDividend.text = bean.annualDividend?.run { NumberFormatter.stripTrailingZeros(NumberFormatUtils.formatStrict(bean.precision, this)) } ?: activity.getString(R.string.market_value_default)
            // The yield is shown exactly as received with "%" appended, and no precision
            // formatting is applied.
            activity.binding.tvYield.text = bean.dividendYield?.let { "$it%" } ?: activity.getString(R.string.market_value_default)
            activity.binding.tvPaymentDate.text = DateFormatHelper.format(bean.paymentTime, DateFormatHelper.getDatePattern())
        }
    }

    override fun showHistory(list: List<DividendHistoryBean>) {
        // The chart fragment gets its data before the empty check, so an empty list still reaches
        // setFragmentData while the table is hidden.
        val items = list.map { HistoryPredictBean(it.payTimestamp, amount = it.cashAmount) }
        activity.setFragmentData(items)

        if (list.isEmpty()) {
            activity.hideHistoryTable()
            return
        }
        // The cells form six groups. Each group is one label cell, sized by getColumnWidth,
        // followed by one 140dp cell per history entry in list order. Three entries therefore give
        // 6 × 4 = 24 cells.
        val cells = arrayListOf<TableCell>().also { data ->
            data.add(TableCell(ResourceUtils.getString(R.string.dividends_announcementDate), getColumnWidth(), 14F, ContextCompat.getColor(activity, R.color.font_3)))
            for (l in list) {
                data.add(TableCell(l.declarationDate, dpToPx(140), 12F, ContextCompat.getColor(activity, R.color.font_3)))
            }

            data.add(TableCell(ResourceUtils.getString(R.string.market_company_dividends_distributionScheme), getColumnWidth(), 14F, ContextCompat.getColor(activity, R.color.font_2)))
            for (l in list) {
                // The payout text is the prefix string, the amount and the currency joined with no
                // separator. Chinese uses 14sp text and every other language uses 10sp, so the
                // text fits the fixed 140dp cell.
                if (LanguageUtils.isChineseLanguage) {
                    data.add(TableCell("${ResourceUtils.getString(R.string.one_dividend_payout)}${l.cashAmount}${l.currency}", dpToPx(140), 14F, ContextCompat.getColor(activity, R.color.font_1)))
                } else {
                    data.add(TableCell("${ResourceUtils.getString(R.string.one_dividend_payout)}${l.cashAmount}${l.currency}", dpToPx(140), 10F, ContextCompat.getColor(activity, R.color.font_1)))
                }
            }

            data.add(TableCell(ResourceUtils.getString(R.string.market_company_dividends_equityRegistrationDate), getColumnWidth(), 14F, ContextCompat.getColor(activity, R.color.font_2)))
            for (l in list) {
                data.add(TableCell(l.recordDate, dpToPx(140), 14F, ContextCompat.getColor(activity, R.color.font_1)))
            }

            data.add(TableCell(ResourceUtils.getString(R.string.market_company_dividends_deInterestExemptionDate), getColumnWidth(), 14F, ContextCompat.getColor(activity, R.color.font_2)))
            for (l in list) {
                data.add(TableCell(l.exDividendDate, dpToPx(140), 14F, ContextCompat.getColor(activity, R.color.font_1)))
            }

            data.add(TableCell(ResourceUtils.getString(R.string.market_company_dividends_dividendDate), getColumnWidth(), 14F, ContextCompat.getColor(activity, R.color.font_2)))
            for (l in list) {
                data.add(TableCell(l.payDate, dpToPx(140), 14F, ContextCompat.getColor(activity, R.color.font_1)))
            }

            data.add(TableCell(ResourceUtils.getString(R.string.dividends_frequency), getColumnWidth(), 14F, ContextCompat.getColor(activity, R.color.font_2)))
            for (l in list) {
                data.add(TableCell(l.frequency, dpToPx(140), 14F, ContextCompat.getColor(activity, R.color.font_1)))
            }
        }
        // The 6 must equal the number of label groups added above, and list.size + 1 must equal
        // the cells per group. Adding or removing a group means changing both.
        activity.showHistoryTable(cells, 6, list.size + 1) //上面统一转换成数组，日期;应该显示的内容即每次分红内容
    }

    /**
     * Always shows the message. The error state is turned on when checked is false and off when it
     * is true.
     */
    override fun setItemChecked(message: String, checked: Boolean) {
        activity.showToast(message)
        activity.stateLayout.showError(!checked)
    }

    override fun showTitle(title: String) {
        activity.showToast(title)
    }

    /**
     * Besides the toast, the chart is hidden, so a message from the model replaces the chart area.
     */
    override fun showMessage(message: String) {
        activity.showToast(message)
        activity.hideChart()
    }

    /**
     * Rows of bean.values are indexed by header position. A null bean or one with no rows hides
     * the table and leaves the fragment data untouched.
     */
    override fun showDetailVi(bean: DividendDetailViBean?) {
        if (bean == null || bean.values.isEmpty()) {
            activity.hideHistoryTable()
            return
        }
        // date from column 2, falling back to column 0; amount from column 1
        val historyList = bean.values.mapNotNull { list ->
            val date = list[2].value?.toLongOrNull() ?: list[0].value?.toLongOrNull()
            if (date != null) {
                HistoryPredictBean(date, amount = list[1].value?.toDoubleOrNull())
            } else null
        }
        activity.setFragmentData(historyList)
        // Cells are grouped per header: the header cell, then that column's valueByType from each
        // row in order. All cells are 112dp wide.
        val cells = arrayListOf<TableCell>().also { data ->
            bean.headers.forEachIndexed { index, title ->
                if (index == 0) {
                    // The first column is styled like the announcement dates in showHistory, at
                    // 12sp in font_3. The other columns use 14sp headers in font_2 and values in
                    // font_1.
                    data.add(TableCell(title, dpToPx(112), 12F, ContextCompat.getColor(activity, R.color.font_3)))
                    bean.values.forEach {
                        // A row whose cell has a null valueByType adds no cell to this group.
                        it[index].valueByType?.run {
                            data.add(TableCell(this, dpToPx(112), 12F, ContextCompat.getColor(activity, R.color.font_3)))
                        }
                    }
                } else {
                    data.add(TableCell(title, dpToPx(112), 14F, ContextCompat.getColor(activity, R.color.font_2)))
                    bean.values.forEach {
                        it[index].valueByType?.run {
                            data.add(TableCell(this, dpToPx(112), 14F, ContextCompat.getColor(activity, R.color.font_1)))
                        }
                    }
                }
            }
        }
        // Four headers and three rows give 4 groups of 4 cells each, 16 in total.
        activity.showHistoryTable(cells, bean.headers.size, bean.values.size + 1) //上面统一转换成数组，日期;应该显示的内容即每次分红内容
    }

    /**
     * A null bean or one with no dates hides the chart. Otherwise names, layoutList and values are
     * treated as parallel lists indexed by series, and every values list is indexed by date
     * position.
     */
    override fun showChart(bean: DividendChartBean?) {
        if (bean == null || bean.dates.isEmpty()) {
            activity.hideChart()
            return
        }
        val list = ArrayList<ChartTitleBean>()
        // layoutList must be at least as long as names, or the lookup by index throws.
        bean.names.forEachIndexed { index1, name ->
            val bean3 = bean.layoutList[index1]
            list.add(ChartTitleBean(name, bean3.colour))
        }
        activity.binding.rvChartTitles.visibility = View.VISIBLE
        // The legend adapter's items are replaced in place and then refreshed with
        // notifyDataSetChanged.
        activity.chartTitleAdapter.items.run {
            clear()
            addAll(list)
            activity.chartTitleAdapter.notifyDataSetChanged()
        }
        activity.binding.stateLayout.setState(0)

        activity.binding.chart.visibility = View.VISIBLE
        val panel = activity.calendarHistoryPanel
        val combinedChart = panel.chart
        // The old data is cleared before the rebuild, so series from a previous bean never mix
        // with the new ones.
        combinedChart.clear()
        combinedChart.invalidate()
        if (bean.names.isNotEmpty()) {
            // The panel's own date list is refilled in place, so any code holding that list sees
            // the new dates.
            val xVals = panel.dates

            xVals.clear()
            xVals.addAll(bean.dates)
            val barData = BarData()
            val lineData = LineData()

            // Each date gets one DividendMarketBean holding every series' raw value at that
            // position. It becomes the data object of every bar and line entry at that x index.
            // Each values list must have at least dates.size items.
            val marketDataList = ArrayList<DividendMarketBean>()
            bean.dates.forEachIndexed { index, date ->
                val itemList = ArrayList<DividendMarketBean.MarketItemBean>()
                bean.names.forEachIndexed { index1, name ->
                    val value = bean.values[index1][index]
                    val bean3 = bean.layoutList[index1]
                    // A null fluctuation flag is treated as false.
                    val showFluctuationColour = bean3.showFluctuationColour ?: false
                    itemList.add(DividendMarketBean.MarketItemBean(name, value, showFluctuationColour))
                }
                marketDataList.add(DividendMarketBean(date, itemList))
            }

            val yAxisLeft = YAxis.AxisDependency.LEFT
            val yAxisRight = YAxis.AxisDependency.RIGHT
            bean.names.forEachIndexed { index1, name ->
                val bean3 = bean.layoutList[index1]

                // Layout type 1 becomes a bar series and any other type becomes a line series.
                if (bean3.type == 1) { //柱状图
                    val values = ArrayList<BarEntry>()
                    // x is the date index and y is the parsed value. Null or empty strings are
                    // skipped without shifting later points, so ["1.2", "", "3"] gives entries at
                    // x 0 and 2. Non-numeric text makes toFloat throw NumberFormatException.
                    bean.values[index1].mapIndexed { index, v ->
                        if (!v.isNullOrEmpty()) {
                            BarEntry(
                                marketDataList[index],
                                index.toFloat(),
                                v.toFloat()
                            )
                        } else {
                            null
                        }
                    }.filterNotNull().let {
                        values.addAll(it)
                    }
                    BarDataSet(values, name).run {
                        setColor(ResourceUtils.getColor(bean3.colour))
                        isHighlightEnabled = false

                        highLightColor = ContextCompat.getColor(combinedChart.context, com.evretra.bls.uilib.R.color.main_c4)
                        // yIndex 1 places the series on the left axis, and any other value places
                        // it on the right.
                        axisDependency = if (bean3.yIndex == 1) yAxisLeft else yAxisRight
                        barData.addDataSet(this)
                    }
                } else { //折线图
                    val values = ArrayList<Entry>()
                    bean.values[index1].mapIndexed { index, v ->
                        if (!v.isNullOrEmpty()) {
                            Entry(
                                marketDataList[index],
                                index.toFloat(),
                                v.toFloat()
                            )
                        } else {
                            null
                        }
                    }.filterNotNull().let {
                        values.addAll(it)
                    }
                    LineDataSet(values, name).apply {
                        setLineWidth(1.5F)
                        setColor(ResourceUtils.getColor(bean3.colour))
                        mode = LineDataSet.Mode.LINEAR
                        isHighlightEnabled = false
                        //dot
                        setDrawCircles(true)
                        setCircleColor(ResourceUtils.getColor(bean3.colour))
                        setForm(Legend.LegendForm.LINE)
                        axisDependency = if (bean3.yIndex == 1) yAxisLeft else yAxisRight
                        if (isDrawCubicEnabled) mode = LineDataSet.Mode.LINEAR
                        lineData.addDataSet(this)
                    }
                }
            }
            val data = CombinedData()
            // Both branches add whichever of the bar and line data has at least one dataset. The
            // first layout's type only decides which of the two is set first.
            if (bean.layoutList[0].type == 1) { //最上面的一条 0 线又1 柱
                if (barData.dataSetCount > 0) {
                    // Bars are 0.4 wide once there are five or more points. Below that they shrink
                    // in proportion, so 3 points give 3 × 0.4 / 5 = 0.24.
                    barData.barWidth = if (bean.values[0].size < 5) bean.values[0].size * 0.4f / 5 else 0.4f
                    data.setData(barData)
                    data.notifyDataChanged()
                }
                if (lineData.dataSetCount > 0) {
                    data.setData(lineData)
                    data.notifyDataChanged()
                }
            } else {
                if (lineData.dataSetCount > 0) {
                    data.setData(lineData)
                    data.notifyDataChanged()
                }
                if (barData.dataSetCount > 0) {
                    barData.barWidth = if (bean.values[0].size < 5) bean.values[0].size * 0.4f / 5 else 0.4f
                    data.setData(barData)
                    data.notifyDataChanged()
                }
            }
            combinedChart.setData(data)
            val xAxis = combinedChart.xAxis
            // Half a unit of padding on each side keeps the first and last points clear of the
            // chart edges. With 8 dates, xMax is 7 and the axis runs from -0.5 to 7.5.
            xAxis.setAxisMinimum(-0.5F)
            xAxis.setAxisMaximum(data.xMax + 0.5F)
            // The label count is the date count raised to at least 5, then clamped between the
            // axis' minimum and maximum label counts. So 3 dates still request 5 labels, and a
            // long series is capped at axisMaxLabels.
            xAxis.labelCount = Math.max(
                kotlin.math.min(Math.max(xVals.size, 5), xAxis.axisMaxLabels),
                xAxis.axisMinLabels
            )

            // With more than five dates the chart is made invisible, and the view's left edge
            // moves to xMax - 4.5 so the latest five points fill the window. A task is then posted
            // on the chart with a 10 ms delay. With 8 dates the window shows 2.5 to 7.5, which
            // covers indices 3 to 7.
            if (xVals.size > 5) {
                combinedChart.setVisibility(View.INVISIBLE) //隐藏
                combinedChart.moveViewToX((data.xMax - 4.5f))
                combinedChart.postDelayed(c(panel, 1), 10L)
            } else {
                combinedChart.setVisibility(View.VISIBLE)
            }
            // At most five x units are visible at once, so older dates are reached by scrolling.
            combinedChart.setVisibleXRangeMaximum(5F)

            combinedChart.setHighlightPerTapEnabled(true)
            combinedChart.invalidate()
        }
    }

    /**
     * A null bean hides the chart. An empty statHistory yields empty dates, which showChart also
     * answers by hiding the chart.
     */
    override fun showShareBonus(bean: FinancialShareBonusBean?) {
        if (bean == null) {
            activity.hideChart()
            return
        }
        val list1 = ArrayList<String>()
        bean.statHistory.forEach { list1.add(it.date) }
        val layoutList = ArrayList<DividendChartBean.Layout>().also { list ->
            list.add(DividendChartBean.Layout(1, false, 1, 2, R.color.quote_up, false))
            list.add(DividendChartBean.Layout(1, false, 2, 1, R.color.bm_chart_c21, false))
            list.add(DividendChartBean.Layout(1, false, 2, 1, R.color.bm_chart_c6, false))
        }
        val names = ArrayList<String>().also { list ->
            list.add(ResourceUtils.getString(R.string.dividend_per_share))
            list.add(ResourceUtils.getString(R.string.dividend_yield))
            list.add(ResourceUtils.getString(R.string.dividend_payout_ratio))
        }
        val values = ArrayList<ArrayList<String>>().also { list ->
            val perShareValues = ArrayList<String>()
            val yieldValues = ArrayList<String>()
            val payoutValues = ArrayList<String>()
            bean.statHistory.forEach {
                // The statistics are turned into strings because DividendChartBean carries values
                // as strings, and showChart parses them back with toFloat.
                perShareValues.add(it.cashTotal.toString())
                yieldValues.add(it.dividendYield.toString())
                payoutValues.add(it.payoutRatio.toString())
            }
            list.add(perShareValues)
            list.add(yieldValues)
            list.add(payoutValues)
        }
        // The dates come from statHistory in their original order, so the chart's x index follows
        // that order.
        val chartBean = DividendChartBean(list1, layoutList, names, false, bean.currency, values)
        showChart(chartBean)
    }

}
