/*
 * Renders a chart tooltip for profit data points. The constructor inflates the layout into this
 * view, fills the fixed key labels and picks a light or dark background once. setDates takes one
 * TradeDataChartProfitBean, writes the time label according to bean.type, shows or hides rows
 * depending on which amounts are present and non-zero, and writes the formatted values with up or
 * down theme colors. It can be called again on the same instance: visibility and colors are reset
 * on each call, but a value view's text changes only when the matching bean field is non-null.
 */
package ct4.module.trading.analysis.chart.tip

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import aop.model.ShareBundleHelper
import ct4.common.helper.ThemeHelper
import ct4.module.trading.R
import ct4.module.trading.analysis.bean.TradeDataChartProfitBean
import ct4.module.trading.databinding.TradingChartProfitTipBinding
import app.common.format.AmountFormatter
import theme.ThemeColors
import format.TimeFormatter
import java.util.Date
import java.util.TimeZone

@SuppressLint("SetTextI18n")
class ProfitTip : FrameLayout {

    /**
     * The binding is attached to this view at inflation and is public, so callers can reach the
     * child views directly.
     */
    val binding: TradingChartProfitTipBinding

    @JvmOverloads
    constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(ctx, attrs, defStyleAttr) {
        binding = TradingChartProfitTipBinding.inflate(LayoutInflater.from(ctx), this, true)
        binding.let {
            it.stvProfitKey.text = ShareBundleHelper.getContextString(R.string.trading_analysis_profit)
            it.stvVolumeKey.text = ShareBundleHelper.getContextString(R.string.trading_analysis_trade_count)
            it.stvOrderKey.text = ShareBundleHelper.getContextString(R.string.trading_analysis_order_count)
            it.stvDepositKey.text = ShareBundleHelper.getContextString(R.string.trading_analysis_deposit)
            it.stvWithdrawKey.text = ShareBundleHelper.getContextString(R.string.trading_analysis_withdraw)

            // Dark mode is read only here, so a theme switch after construction does not change
            // the background.
            it.root.setBackgroundResource(if (ThemeHelper.isDarkMode()) R.drawable.trading_icon_chart_tip_bg_black else R.drawable.trading_icon_chart_tip_bg)
        }
    }

    fun setDates(bean: TradeDataChartProfitBean) {
        // With no currency, amounts print with no suffix.
        val currency = bean.currency ?: ""

        bean.startTime?.let {
            // Type 1 shows one UTC day, type 2 shows a UTC start-end range, and any other type
            // shows a year/month label; startTime is read as epoch milliseconds via toLong.
            val timeStr = when (bean.type) {
                1 ->
                    TimeFormatter.getDateFormat("yyyy/MM/dd").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(it.toLong())

                2 -> {
                    // startTxt holds the end date; when endTime is null, the label is just the
                    // start day with no dash.
                    val startTxt = if (bean.endTime != null) {
                        TimeFormatter.getDateFormat("yyyy/MM/dd").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(bean.endTime)
                    } else null
                    "${TimeFormatter.getDateFormat("yyyy/MM/dd").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(it.toLong())}${startTxt?.let { txt -> "-" + txt } ?: ""}"
                }

                else -> {
                    // Unlike the other branches, this one does not set UTC and keeps the
                    // formatter's time zone as returned.
                    TimeFormatter.getDateFormat("yy/MM").format(Date(it.toLong()))
                }
            }
            binding.stvTime.text = timeStr
        }

        // Detail rows are hidden when there are neither lots nor orders
        val disableDetail = (bean.lots == null || bean.lots == 0.0) && (bean.orderCnt == null || bean.orderCnt == 0)

        binding.let {
            // The profit row is shown or hidden together with the detail rows: lots 0.0 with
            // orderCnt 3 keeps all three shown, while both null or zero hides them.
            it.stvProfitValue.visibility = if (disableDetail) GONE else VISIBLE
            it.stvProfitKey.visibility = if (disableDetail) GONE else VISIBLE

            it.stvVolumeValue.visibility = if (disableDetail) GONE else VISIBLE
            it.stvVolumeKey.visibility = if (disableDetail) GONE else VISIBLE

            it.stvOrderValue.visibility = if (disableDetail) GONE else VISIBLE
            it.stvOrderKey.visibility = if (disableDetail) GONE else VISIBLE


            // Deposit and withdrawal rows are hidden independently of each other and of the detail
            // rows.
            val disableDeposit = bean.deposit == null || bean.deposit == 0.0

            it.stvDepositKey.visibility = if (disableDeposit) GONE else VISIBLE
            it.stvDepositValue.visibility = if (disableDeposit) GONE else VISIBLE


            val disableWithDrawal = bean.withdrawal == null || bean.withdrawal == 0.0

            it.stvWithdrawKey.visibility = if (disableWithDrawal) GONE else VISIBLE
            it.stvWithdrawValue.visibility = if (disableWithDrawal) GONE else VISIBLE
        }

        bean.profit?.let {
            binding.stvProfitValue.text = "${AmountFormatter.formatTwoDecimals(it)}${currency}"
            // Zero counts as a gain, so 0.0 is drawn in upColor and only negative profit in
            // downColor.
            if (it >= 0) {
                binding.stvProfitValue.setTextColor(ThemeColors.getThemeColors().upColor)
            } else {
                binding.stvProfitValue.setTextColor(ThemeColors.getThemeColors().downColor)
            }
        }

        bean.lots?.let {
            binding.stvVolumeValue.text = ShareBundleHelper.getFormattedString(
                R.string.trading_data_lot,
                AmountFormatter.formatTwoDecimals(it)
            )
        }

        bean.orderCnt?.let {
            binding.stvOrderValue.text = ShareBundleHelper.getFormattedString(
                R.string.trading_data_count,
                "$it"
            )
        }

        bean.deposit?.let {
            binding.stvDepositValue.text = "${AmountFormatter.formatTwoDecimals(it)}${currency}"
        }

        bean.withdrawal?.let {
            binding.stvWithdrawValue.text = "${AmountFormatter.formatTwoDecimals(it)}${currency}"
        }

        // These colors are fixed per row and applied on every call, even when the row is hidden.
        binding.stvDepositValue.setTextColor(ThemeColors.getThemeColors().upColor)
        binding.stvWithdrawValue.setTextColor(ThemeColors.getThemeColors().downColor)
    }
}
