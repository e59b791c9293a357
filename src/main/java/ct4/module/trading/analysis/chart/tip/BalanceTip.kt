/*
 * Renders a chart tooltip card for one balance/equity data point. The binding is inflated and
 * attached to this FrameLayout during construction. The init block then fills the fixed key labels
 * from string resources and picks a light or dark background once, so a theme change after
 * creation does not update it. setDates copies a TradeDataBalanceEquityBean into the value views.
 * A null field leaves that view's previous text in place, while the deposit and withdrawal rows
 * are shown or hidden again on every call.
 */
package ct4.module.trading.analysis.chart.tip

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import ct4.common.helper.ThemeHelper
import ct4.common.language.LanguageHelper
import ct4.module.trading.R
import ct4.module.trading.analysis.bean.TradeDataBalanceEquityBean
import ct4.module.trading.databinding.TradingChartBalanceTipBinding
import app.common.format.AmountFormatter
import resource.getContextString
import resource.getFormattedString
import theme.ThemeColors
import java.text.SimpleDateFormat
import java.util.Locale

@SuppressLint("SetTextI18n")
class BalanceTip @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(ctx, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the layout becomes this view's child.
     */
    val balanceTipBinding: TradingChartBalanceTipBinding =
        TradingChartBalanceTipBinding.inflate(LayoutInflater.from(ctx), this, true)

    init {
        balanceTipBinding.stvEquityKey.text = getContextString(R.string.trading_analysis_equity)
        balanceTipBinding.stvBalanceKey.text = getContextString(R.string.trading_analysis_balance)
        balanceTipBinding.stvDepositKey.text = getContextString(R.string.trading_analysis_deposit)
        balanceTipBinding.stvWithdrawKey.text = getContextString(R.string.trading_analysis_withdraw)
        balanceTipBinding.stvTradeVolumeKey.text =
            getContextString(R.string.trading_analysis_trade_count_day)
        balanceTipBinding.root.setBackgroundResource(
            if (ThemeHelper.isDarkMode()) R.drawable.trading_icon_chart_tip_bg_black else R.drawable.trading_icon_chart_tip_bg
        )
    }

    @SuppressLint("SetTextI18n")
    fun setDates(bean: TradeDataBalanceEquityBean) = balanceTipBinding.run {
        // A null currency becomes an empty suffix, so amounts show without a unit.
        val currency = bean.currency.orEmpty()

        // With a null dateTime the time view keeps whatever text it had before.
        bean.dateTime?.let {
            // The first two languages show the year first
            val pattern = when (LanguageHelper.currentLanguage.ordinal) {
                // Year-first slash format for ordinals 0 and 1; any other language uses month-day,
                // then a comma and the year.
                0, 1 -> "yyyy/MM/dd"

                else -> "MM-dd,yyyy"
            }
            // SimpleDateFormat.format accepts a Date or a Number of epoch milliseconds. The device
            // default locale is used, not the app language.
            stvTime.text = if (pattern.isBlank()) null
            else SimpleDateFormat(pattern, Locale.getDefault()).format(it)
        }

        bean.equity?.let {
            // The value is the two-decimal amount with the currency appended with no space between
            // them.
            stvEquityValue.text = "${AmountFormatter.formatTwoDecimals(it)}${currency}"
        }

        bean.balance?.let {
            stvBalanceValue.text = "${AmountFormatter.formatTwoDecimals(it)}${currency}"
        }

        bean.deposit?.let {
            stvDepositValue.text = "${AmountFormatter.formatTwoDecimals(it)}${currency}"
        }
        // Key and value are visible only for a non-null, non-zero deposit. Both 0.0 and null hide
        // the whole row.
        stvDepositValue.visibility =
            if (bean.deposit != null && bean.deposit != 0.0) View.VISIBLE else View.GONE
        stvDepositKey.visibility =
            if (bean.deposit != null && bean.deposit != 0.0) View.VISIBLE else View.GONE

        bean.withdrawal?.let {
            stvWithdrawValue.text = "${AmountFormatter.formatTwoDecimals(it)}${currency}"
        }
        // Uses the same visibility rule as deposit. A withdrawal of 0.0 or null hides its key and
        // value.
        stvWithdrawValue.visibility =
            if (bean.withdrawal != null && bean.withdrawal != 0.0) View.VISIBLE else View.GONE
        stvWithdrawKey.visibility =
            if (bean.withdrawal != null && bean.withdrawal != 0.0) View.VISIBLE else View.GONE

        // The two-decimal lots text is passed as the argument of the trading_data_lot format
        // string.
        bean.lots?.let {
            stvTradeVolumeValue.text = getFormattedString(
                R.string.trading_data_lot,
                AmountFormatter.formatTwoDecimals(it)
            )
        }
        // Deposit always gets the up colour and withdrawal the down colour, whatever their sign.
        // Both colours are read from ThemeColors.current() on each call.
        stvDepositValue.setTextColor(ThemeColors.current().upColor)
        stvWithdrawValue.setTextColor(ThemeColors.current().downColor)
    }
}
