package ct4.module.chart.main.chart.setting

import android.content.Context
import app.settings.ChartModeItem
import ct4.lib.ui.R
import prefs.PreferenceStore

/**
 * The chart operation modes the guide offers and the one chosen, kept under "default_mode_key"
 * where the guide stores it (0 recommended, 1 MT4/MT5, 2 stock, 3 TradingView).
 */
object ChartModes {
    const val KEY = "default_mode_key"

    /** The modes in the guide's order: the third row carries mode 3 and the fourth mode 2. */
    fun items(context: Context): List<ChartModeItem> = listOf(
        ChartModeItem(R.mipmap.chart_ic_mode_system, context.getString(R.string.mine_setting_operation_system_reco), 0),
        ChartModeItem(R.mipmap.chart_ic_mode_mt4, context.getString(R.string.mine_setting_operation_MT4_MT5), 1),
        ChartModeItem(R.mipmap.chart_ic_mode_tradingview, context.getString(R.string.mine_setting_operation_tradingview), 3),
        ChartModeItem(R.mipmap.chart_ic_mode_stock, context.getString(R.string.mine_setting_operation_domestic_stocks), 2),
    )

    fun selected(): Int {
        val store = PreferenceStore.Holder.INSTANCE
        return PreferenceStore.getInt(0, store.defaultSpName, KEY)
    }

    fun select(mode: Int) {
        PreferenceStore.Holder.INSTANCE.putInt(KEY, mode)
    }
}
