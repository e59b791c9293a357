/*
 * Builds a chart tooltip for yield data: the constructor inflates the layout into this view, fills
 * the yield, total profit and daily profit key labels from string resources, and chooses a dark or
 * light background from the mode at construction time.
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
import ct4.module.trading.databinding.TradingChartYieldTipBinding

@SuppressLint("SetTextI18n")
class YieldTip : FrameLayout {

    /**
     * Public so callers can set the value views; the class itself writes only the key labels.
     */
    val binding: TradingChartYieldTipBinding

    @JvmOverloads
    constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(ctx, attrs, defStyleAttr) {
        binding = TradingChartYieldTipBinding.inflate(LayoutInflater.from(ctx), this, true)
        binding.let {
            it.stvYieldKey.text = ShareBundleHelper.getContextString(R.string.trading_analysis_all_yield)
            it.stvAllProfitKey.text = ShareBundleHelper.getContextString(R.string.trading_analysis_all_profit)
            it.stvCurProfitKey.text = ShareBundleHelper.getContextString(R.string.trading_analysis_day_profit)

            it.root.setBackgroundResource(if (ThemeHelper.isDarkMode()) R.drawable.trading_icon_chart_tip_bg_black else R.drawable.trading_icon_chart_tip_bg)
        }
    }

}
