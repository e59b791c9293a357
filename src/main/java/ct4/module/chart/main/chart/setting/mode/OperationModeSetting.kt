/*
 * Shows only the mode grid of the chart settings and builds it the same way: the stored mode is
 * preselected, and a tap writes the tapped item's mode through ChartModes.
 */
package ct4.module.chart.main.chart.setting.mode

import androidx.recyclerview.widget.GridLayoutManager
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.chart.databinding.ChartActivityOperationModeBinding
import ct4.module.chart.main.chart.setting.ChartModes
import ct4.module.main.splash.ChartModeSettingRvAdapter

/**
 * The chart's operation mode (settings, "Chart mode"): the guide's mode choice; a tap stores it.
 */
@Route(key = "CHART_OPERATION_MODE_ACTIVITY", type = 0)
class OperationModeSetting : CT4BaseMVPActivity<ChartActivityOperationModeBinding>() {

    override fun createBinding(): ChartActivityOperationModeBinding =
        ChartActivityOperationModeBinding.inflate(layoutInflater)

    override fun initViews() {
        binding.rvModeSetting.layoutManager = GridLayoutManager(this, 2)
        binding.rvModeSetting.adapter = ChartModeSettingRvAdapter().apply {
            selectedMode = ChartModes.selected()
            // In the guide's order the third row stores mode 3 and the fourth mode 2, so the
            // position itself is never stored.
            setOnItemClickListener { _, _, position -> ChartModes.select(items[position].mode) }
            submitList(ChartModes.items(this@OperationModeSetting))
        }
    }
}
