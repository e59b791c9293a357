/*
 * Runs a first-use setup screen where the user picks a chart mode and an up/down colour scheme
 * from two 2-column grids. Each grid's adapter gets a click listener built with this activity and
 * the adapter, while chartMode and colorSetting hold the choices. Skip and Complete go through
 * numbered click handlers. saveSettingsAndGoHome writes the choices to preferences, starts push,
 * opens HomeActivity and closes this screen.
 */
package ct4.module.main.splash

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import app.click.ClickDispatcher
import app.click.ClickHandler
import ct4.common.push.PushHelper
import ct4.lib.ui.R
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.main.databinding.MainActivityGuideBinding
import ct4.module.main.home.HomeActivity
import prefs.PreferenceStore
import app.settings.ChartModeItem
import app.settings.ColorSettingClickListener
import app.settings.UpDownItem
import theme.UpDownColor
import theme.ThemeColors

class GuideActivity : CT4BaseMVPActivity<MainActivityGuideBinding>() {
    override fun createBinding(): MainActivityGuideBinding {
        return MainActivityGuideBinding.inflate(layoutInflater)
    }

    /**
     * Both start at the values the grids first highlight: mode 0 and GreenUpRedDown.
     */
    var chartMode = defaultIndex
    var colorSetting: UpDownColor = UpDownColor.GreenUpRedDown
    override fun initViews() {
        binding!!.rvModeSetting.layoutManager = GridLayoutManager(this, 2)
        binding!!.rvColorSetting.layoutManager = GridLayoutManager(this, 2)

        // Initialize chart mode setting adapter
        binding!!.rvModeSetting.adapter =
            ChartModeSettingRvAdapter().apply {
                // Copied once at setup, so a later change to chartMode reaches the grid only
                // through what the selection listener does.
                selectedMode = this@GuideActivity.chartMode

                // The four entries fill the 2-column grid as two rows. The mode numbers run 0, 1,
                // 3, 2, so position and mode differ for the last two.
                val modeItems = arrayOf(
                    ChartModeItem(
                        R.mipmap.chart_ic_mode_system,
                        getString(R.string.mine_setting_operation_system_reco),
                        0
                    ),
                    ChartModeItem(
                        R.mipmap.chart_ic_mode_mt4,
                        getString(R.string.mine_setting_operation_MT4_MT5),
                        1
                    ),
                    ChartModeItem(
                        R.mipmap.chart_ic_mode_tradingview,
                        getString(R.string.mine_setting_operation_tradingview),
                        3
                    ),
                    ChartModeItem(
                        R.mipmap.chart_ic_mode_stock,
                        getString(R.string.mine_setting_operation_domestic_stocks),
                        2
                    )
                )
                setOnItemClickListener(ChartModeSelectListener(this@GuideActivity, this))
                submitList(modeItems.toList())
            }

        // Initialize color setting adapter
        binding!!.rvColorSetting.adapter =
            UpDownColorSettingRvAdapter().apply {
                // Set directly rather than from colorSetting, but it matches colorSetting's
                // initial value.
                selectedColor = UpDownColor.GreenUpRedDown

                val colorItems = arrayOf(
                    UpDownItem(R.drawable.chart_ic_blue_up_red_down, UpDownColor.label(UpDownColor.BlueUpRedDown), UpDownColor.BlueUpRedDown),
                    UpDownItem(R.drawable.chart_ic_red_up_blue_down, UpDownColor.label(UpDownColor.RedUpBlueDown), UpDownColor.RedUpBlueDown),
                    UpDownItem(R.drawable.chart_ic_green_up_red_down, UpDownColor.label(UpDownColor.GreenUpRedDown), UpDownColor.GreenUpRedDown),
                    UpDownItem(R.drawable.chart_ic_red_up_green_down, UpDownColor.label(UpDownColor.RedUpGreenDown), UpDownColor.RedUpGreenDown)
                )
                setOnItemClickListener(ColorSettingClickListener(this@GuideActivity, this))
                submitList(colorItems.toList())
            }

        // Setup click listeners
        binding!!.tvSkip.setOnClickListener(ClickDispatcher(this, 24))

        binding!!.btnComplete.setOnClickListener(ClickHandler(this, 25))
    }

    /**
     * Preferences are written and push is started before HomeActivity launches. finish() then
     * removes this screen, so Back does not return to it.
     */
    fun saveSettingsAndGoHome() {
        val store = PreferenceStore.Holder.instance
        // Save first use flag
        store.putBoolean("FIRST_USE_APP_KEY", false)
        store.putInt("default_mode_key", chartMode)
        val configName = ThemeColors.configKey()
        // Only the key of the chosen scheme is stored, in the "color-config" store.
        store.putString("color-config", "default_up_down_color", colorSetting.key)
        PushHelper.initPush()
        // Navigate to home
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    companion object {
        private val defaultIndex = 0
    }
}
