package ct4.module.main.splash

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.settings.ChartModeItem

/**
 * Guide screen chart-mode row click: remembers the clicked item's mode on the activity; it is
 * stored when the guide completes.
 */
class ChartModeSelectListener(val activity: GuideActivity, val adapter: ChartModeSettingRvAdapter) :
    BaseQuickAdapter.OnItemClickListener<ChartModeItem> {
    override fun onClick(adapter: BaseQuickAdapter<ChartModeItem, *>, view: View, position: Int) {
        activity.chartMode = this.adapter.items[position].mode
    }
}
