/*
 * Renders a chart tooltip for one distribution entry. The constructor inflates the layout into
 * this view, sets the order, volume and profit key labels, and picks the background by dark mode
 * once. setDates writes the symbol, order count, lots and profit from a DistributionBean. No rows
 * are hidden here; a null field leaves that view's existing text in place.
 */
package ct4.module.trading.analysis.chart.tip

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import aop.model.ShareBundleHelper
import app.common.format.AmountFormatter
import ct4.common.helper.ThemeHelper
import theme.ThemeColors
import ct4.module.trading.R
import ct4.module.trading.analysis.bean.DistributionBean
import ct4.module.trading.databinding.TradingChartTradingAnalysisTipBinding

@SuppressLint("SetTextI18n")
class TradingAnalysisTip : FrameLayout {

    val binding: TradingChartTradingAnalysisTipBinding

    @JvmOverloads
    constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(ctx, attrs, defStyleAttr) {
        binding = TradingChartTradingAnalysisTipBinding.inflate(LayoutInflater.from(ctx), this, true)
        binding.let {
            it.stvOrderKey.text = ShareBundleHelper.getContextString(R.string.trading_analysis_order_count)
            it.stvVolumeKey.text = ShareBundleHelper.getContextString(R.string.trading_analysis_trade_count)
            it.stvProfitKey.text = ShareBundleHelper.getContextString(R.string.trading_analysis_profit)

            it.root.setBackgroundResource(if (ThemeHelper.isDarkMode()) R.drawable.trading_icon_chart_tip_bg_black else R.drawable.trading_icon_chart_tip_bg)
        }
    }

    fun setDates(bean: DistributionBean) {
        bean.symbol?.let {
            binding.stvName.text = it
        }

        bean.orderCnt?.let {
            // Count and lots go through format string resources, so their wording and unit come
            // from the localized template.
            binding.stvOrderValue.text = ShareBundleHelper.getFormattedString(R.string.trading_data_count, "$it")
        }

        bean.lots?.let {
            binding.stvVolumeValue.text = ShareBundleHelper.getFormattedString(R.string.trading_data_lot, AmountFormatter.formatTwoDecimals(it))
        }

        bean.profit?.let {
            // The suffix is the literal USD, not a currency from the bean; profit of zero or more
            // uses upColor, and negative profit uses downColor.
            binding.stvProfitValue.text = "${AmountFormatter.formatTwoDecimals(it)}USD"
            if (it >= 0) {
                binding.stvProfitValue.setTextColor(ThemeColors.getThemeColors().upColor)
            } else {
                binding.stvProfitValue.setTextColor(ThemeColors.getThemeColors().downColor)
            }
        }

    }

}
