/*
 * Shows one instrument's quote, a filled line chart of its values and a win, loss or flat result,
 * all inside one inflated layout. The init block sets the chart up once, with axes, legend and
 * touch input turned off, and installs a single empty line data set. setKLineChartData later swaps
 * that data set's entries in place, so it depends on init having run first. setStockInfo passes to
 * setPriceData to fill the price and change labels. setInfoData shows or hides the whole view and
 * fills the name and deadline labels, and setStockStatus picks the result text and its color.
 */
package ct4.module.news.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.ruffian.library.widget.RConstraintLayout
import ct4.lib.ui.R
import ct4.common.language.LanguageHelper
import ct4.module.news.common.bean.news.HistoryReturnBean
import ct4.module.news.databinding.LayoutNewsAnalystStockinfoBinding
import formatting.format
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import ct4.module.news.common.bean.news.StockInfoState
import theme.ThemeColors
import views.getResColor
import views.getResString
import com.evretra.bls.news.evritro.view.CallbackDelegate

class StockInfoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The two-argument inflate adds the layout's views straight into this view, so they become its
     * own children.
     */
    val binding = LayoutNewsAnalystStockinfoBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The placeholder text is looked up on first use. NONE skips locking, which fits views that
     * are touched only from the main thread.
     */
    private val emptyText: String by lazy(LazyThreadSafetyMode.NONE) {
        getResString(ct4.common.R.string.common_text_placeholder, this)
    }
    private val pointUnitText: String by lazy(LazyThreadSafetyMode.NONE) { "Point" }

    init {
        binding.chart.apply {
            this.description.isEnabled = false
            // Zero offsets let the plotted line and its fill reach every edge of the view.
            setViewPortOffsets(0f, 0f, 0f, 0f)
            setBackgroundColor(Color.TRANSPARENT)
            description.isEnabled = false

            // disable touch interactions
            setTouchEnabled(false)
            isDragEnabled = false
            setScaleEnabled(false)
            setPinchZoom(false)
            setDrawGridBackground(false)
            maxHighlightDistance = 300f

            // hide x axis
            xAxis.isEnabled = false

            axisLeft.apply {
                setLabelCount(6)
                textColor = Color.WHITE
                setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
                setDrawGridLines(false)
                axisLineColor = Color.WHITE
                isEnabled = false
            }

            // hide right axis
            axisRight.isEnabled = false

            // hide legend
            legend.isEnabled = false
        }



        // The set starts empty so the chart has a data set at index 0. setKLineChartData later
        // casts that set and refills it.
        val values = ArrayList<Entry>()
        val linedataset = LineDataSet(values, "DataSet 1")
        linedataset.apply {
            mode = LineDataSet.Mode.CUBIC_BEZIER
            setCubicIntensity(0.2f)
            setDrawCircles(false)
            lineWidth = 1f
            setDrawHorizontalHighlightIndicator(false)
            highLightColor = Color.RED
            setColor(Color.parseColor("#2e8ae6"))
            setDrawValues(false)
            setDrawFilled(true)
            fillFormatter = CallbackDelegate(binding.chart)
        }


        val data = LineData(linedataset)
        data.setValueTextSize(9f)
        data.setDrawValues(false)
        binding.chart.data = data
    }

    /**
     * Gives the price, unit and result labels and the background stroke one shared color, so the
     * text and border always match.
     */
    private fun setStatusColorStyle(@ColorInt color:Int){
        with(binding) {
            tvStockStatusPrice.setTextColor(color)
            tvPoints.setTextColor(color)
            tvSuccessStatus.setTextColor(color)
            statusBg.setStrokeColor(color)
        }
    }

    /** Shows a pushed quote of the symbol. */
    fun setStockInfo(info: StockInfoState) {
        setPriceData(info)
    }

    /**
     * Price and change are shown with no decimals. changeRate is treated as a fraction: 0.0123
     * times 100 gives 1.23, shown with two decimals. Only the price label and the change line are
     * written here.
     */
    fun setPriceData(info: StockInfoState) {
        binding.tvStockPrice.text = info.price?.let {
            it.toString().toBigDecimal().format(0, true)
        } ?: emptyText



        // A null rate counts as 0, and 0 is not above ZERO_VALUE, so both null and zero rates take
        // the fall color.
        binding.tvStockUpDown.setTextColor(if ((info.changeRate ?: 0.0) > ZERO_VALUE) ThemeColors.getInstance().riseColor  else ThemeColors.getInstance().fallColor)

        // The same plus sign is put in front of both numbers. A negative value already carries its
        // own minus from toString.
        val plus = if ((info.changeRate ?: 0.0) > ZERO_VALUE) "+" else ""
        val rateText = info.changeRate?.let {
            (it * 100).toString().toBigDecimal().format(2, true)
        } ?: emptyText

        val changeText = info.change?.let {
            it.toString().toBigDecimal().format(0, true)
        } ?: emptyText

        // With changeRate 0.0123 and change 15, the line reads "+1.23  +15", with two spaces
        // between the parts.
        binding.tvStockUpDown.text = "$plus$rateText  $plus$changeText"
    }

    fun setInfoData(info: StockInfoState?) {
        // A null hides the whole view; real data makes it visible again.
        if (info == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE

        with(binding) {
            stockName.text = info.name
            tvTradeStatus.text = context.getString(
                            R.string.trading_order_status_expired
            )
            tvTradeDirection.setText(R.string.common_trade_short_position)
            tvTradeDirection.setTextColor(ThemeColors.getInstance().fallColor)
            tvDeadLineTitle.setText(R.string.mine_setting_chart_validity_time)
            // the first two languages use a numeric month
            val timePattern = when (LanguageHelper.currentLanguage.ordinal) {
                0, 1 -> "MM/dd HH:mm"
                else -> "MMM dd HH:mm"
            }
            val deadLine = if (timePattern.isBlank()) null else SimpleDateFormat(timePattern, Locale.getDefault()).format(0L)
            tvDeadLine.text = deadLine ?: "--"

            // Turns off the bar view's data flag, then invalidate makes it redraw in that state.
            stockAnalystBarView.apply {
                showData = false
                invalidate()
            }
        }
    }

    /**
     * Each value in c becomes one point, with its list index as x. For c = [10.0, 12.5] the points
     * are (0,10) and (1,12.5). An empty list clears the line. If index 0 is not a LineDataSet,
     * nothing changes.
     */
    fun setKLineChartData(bean: HistoryReturnBean) {
        binding.chart.apply {
            val lineDataSet = data.getDataSetByIndex(0) as? LineDataSet ?: return
            val values = bean.c.mapIndexed { index, d -> Entry(index.toFloat(), d.toFloat()) }
            lineDataSet.setValues(values)
            // notifyDataChanged recomputes the data's min and max, notifyDataSetChanged updates
            // the chart's axis ranges, and invalidate then redraws.
            data.notifyDataChanged()
            notifyDataSetChanged()
            invalidate()
        }
    }

    fun setStockStatus(info: StockInfoState){
        binding.apply {
            pointGroup.visibility = View.VISIBLE


            val stockStatusPriceText: String


            // Null points shows the placeholder in the neutral font_c3 color, whatever the result
            // is.
            if (info.points == null) {
                stockStatusPriceText = emptyText
                tvSuccessStatus.text = emptyText
                setStatusColorStyle(getResColor(R.color.font_c3))
            } else {
                when {
                    info.result > 0 -> {
                        setStatusColorStyle(ThemeColors.getInstance().riseColor)
                        tvSuccessStatus.setText(R.string.trading_analysis_win)
                        // The sign comes from result, not from points. With points -12.5 and
                        // result 1, the label shows "+12.5".
                        stockStatusPriceText = "+${abs(info.points!!)}"
                    }
                    info.result < 0 -> {
                        setStatusColorStyle(ThemeColors.getInstance().fallColor)
                        tvSuccessStatus.setText(R.string.trading_analysis_loss)
                        stockStatusPriceText = "-${abs(info.points!!)}"
                    }
                    else -> {
                        // Flat shows a plain 0 even when points is not zero. Only this branch
                        // writes the unit label. The win and loss branches leave tvPoints as it
                        // was.
                        stockStatusPriceText = ZERO_VALUE.toString()
                        tvPoints.text = pointUnitText
                        tvSuccessStatus.setText(R.string.common_flat)
                        setStatusColorStyle(getResColor(R.color.font_c3))
                    }
                }
            }

            tvStockStatusPrice.text = stockStatusPriceText
        }
    }

    companion object {
        /**
         * This is the threshold for the change sign in setPriceData and the value shown in the
         * flat case of setStockStatus.
         */
        const val ZERO_VALUE: Int = 0
    }
}
