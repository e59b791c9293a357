/*
 * Renders a chart tooltip for one position's time statistics: order id, holding duration, lots and
 * profit. The binding is inflated into this FrameLayout at construction. The init block sets the
 * key labels and a light or dark background once. setDates fills the value views from a
 * TimeStatisticsBean and skips null fields, so their earlier text stays visible.
 */
package ct4.module.trading.analysis.chart.tip

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ct4.common.helper.ThemeHelper
import ct4.common.language.LanguageHelper
import ct4.module.trading.R
import ct4.module.trading.analysis.bean.TimeStatisticsBean
import ct4.module.trading.databinding.TradingChartPositionTimeTipBinding
import app.common.format.AmountFormatter
import resource.getContextString
import resource.getFormattedString
import theme.ThemeColors
import time.DurationFormatter
import java.text.SimpleDateFormat
import java.util.Locale

@SuppressLint("SetTextI18n")
class PositionTimeTip @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(ctx, attrs, defStyleAttr) {

    /**
     * Attached to this view as its child during inflation.
     */
    val positionTimeTipBinding: TradingChartPositionTimeTipBinding =
        TradingChartPositionTimeTipBinding.inflate(LayoutInflater.from(ctx), this, true)

    init {
        positionTimeTipBinding.stvOrderIdKey.text = getContextString(R.string.trading_history_order_id)
        positionTimeTipBinding.stvPositionTimeKey.text = getContextString(R.string.trading_analysis_position_time)
        positionTimeTipBinding.stvTradeVolumeKey.text = getContextString(R.string.trading_analysis_trade_count)
        positionTimeTipBinding.stvProfitKey.text = getContextString(R.string.trading_analysis_profit)
        positionTimeTipBinding.root.setBackgroundResource(if (ThemeHelper.isDarkMode()) R.drawable.trading_icon_chart_tip_bg_black else R.drawable.trading_icon_chart_tip_bg)
    }

    /**
     * Can be called repeatedly on the same tip. Only non-null bean fields overwrite the shown
     * values.
     */
    fun setDates(bean: TimeStatisticsBean): Unit = positionTimeTipBinding.run {

        bean.dateTime?.let {
            // The first two languages show the year first
            val pattern = when (LanguageHelper.currentLanguage.ordinal) {
                // Both patterns include 24-hour time with seconds.
                0, 1 -> "yyyy/MM/dd HH:mm:ss"

                else -> "MM/dd/yyyy HH:mm:ss" // 默认格式
            }
            // Formatted with the device default locale. A null dateTime leaves the previous time
            // text.
            stvTime.text = if (pattern.isBlank()) null
            else SimpleDateFormat(pattern, Locale.getDefault()).format(it)
        }

        bean.orderId?.let {
            // An id of 42 shows as #42.
            stvOrderIdValue.text = "#${it}"
        }

        bean.duration?.let {
            // The duration value is passed unchanged to DurationFormatter, which produces the
            // displayed text.
            stvPositionTimeValue.text =
                DurationFormatter.formatDuration(it)
        }

        bean.lots?.let {
            stvTradeVolumeValue.text = getFormattedString(
                R.string.trading_data_lot,
                AmountFormatter.formatTwoDecimals(it)
            )
        }

        bean.profit?.let {
            // The unit is always USD here, never taken from the bean. The two-decimal amount is
            // followed directly by USD.
            stvProfitValue.text = "${AmountFormatter.formatTwoDecimals(it)}USD"
            // Zero counts as a gain and gets the up colour. Only negative profit gets the down
            // colour.
            if (it >= 0) stvProfitValue.setTextColor(ThemeColors.current().upColor)
            else stvProfitValue.setTextColor(ThemeColors.current().downColor)
        }

    }

}
