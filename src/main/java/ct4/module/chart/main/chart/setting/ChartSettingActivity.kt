/*
 * Fills two two-column grids: the operation modes from ChartModes, which stores the choice under
 * its preference key, and four up/down colour pairs, stored through ThemeColors. Each adapter is
 * given the stored choice before its list. Its click listener writes the value held by the tapped
 * item.
 */
package ct4.module.chart.main.chart.setting

import androidx.recyclerview.widget.GridLayoutManager
import app.settings.UpDownItem
import ct4.common.simpleRouter.Route
import ct4.lib.ui.R
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.chart.databinding.ChartActivityChartSettingBinding
import ct4.module.main.splash.ChartModeSettingRvAdapter
import ct4.module.main.splash.UpDownColorSettingRvAdapter
import theme.ThemeColors
import theme.UpDownColor

/**
 * Chart settings: the chart operation mode and the up/down colours, the two choices of the guide
 * screen. A tap stores the choice at once.
 */
@Route(key = "CHART_SETTING_ACTIVITY", type = 0)
class ChartSettingActivity : CT4BaseMVPActivity<ChartActivityChartSettingBinding>() {

    override fun createBinding(): ChartActivityChartSettingBinding =
        ChartActivityChartSettingBinding.inflate(layoutInflater)

    override fun initViews() {
        binding.rvModeSetting.layoutManager = GridLayoutManager(this, 2)
        binding.rvModeSetting.adapter = ChartModeSettingRvAdapter().apply {
            selectedMode = ChartModes.selected()
            // Stores the item's mode, not its position: the rows follow the guide's order, so
            // tapping the third row stores mode 3.
            setOnItemClickListener { _, _, position -> ChartModes.select(items[position].mode) }
            submitList(ChartModes.items(this@ChartSettingActivity))
        }

        binding.rvColorSetting.layoutManager = GridLayoutManager(this, 2)
        binding.rvColorSetting.adapter = UpDownColorSettingRvAdapter().apply {
            selectedColor = ThemeColors.selected()
            // The stored value is the row's UpDownColor type, the same value that supplies the
            // row's label.
            setOnItemClickListener { _, _, position -> ThemeColors.select(items[position].type) }
            submitList(
                listOf(
                    UpDownItem(R.drawable.chart_ic_blue_up_red_down, UpDownColor.label(UpDownColor.BlueUpRedDown), UpDownColor.BlueUpRedDown),
                    UpDownItem(R.drawable.chart_ic_red_up_blue_down, UpDownColor.label(UpDownColor.RedUpBlueDown), UpDownColor.RedUpBlueDown),
                    UpDownItem(R.drawable.chart_ic_green_up_red_down, UpDownColor.label(UpDownColor.GreenUpRedDown), UpDownColor.GreenUpRedDown),
                    UpDownItem(R.drawable.chart_ic_red_up_green_down, UpDownColor.label(UpDownColor.RedUpGreenDown), UpDownColor.RedUpGreenDown),
                )
            )
        }
    }
}
