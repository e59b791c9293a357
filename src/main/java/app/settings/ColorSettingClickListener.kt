/*
 * Item click handler that copies the clicked row's UpDownColor type into the activity's
 * colorSetting, reading the row from its stored adapter rather than the adapter passed to onClick.
 */
package app.settings

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.module.main.splash.GuideActivity
import ct4.module.main.splash.UpDownColorSettingRvAdapter

class ColorSettingClickListener(val activity: GuideActivity, val adapter: UpDownColorSettingRvAdapter) : BaseQuickAdapter.OnItemClickListener<UpDownItem> {
    override fun onClick(adapter: BaseQuickAdapter<UpDownItem, *>, view: View, position: Int) {
        activity.colorSetting = (this.adapter.items[position] as UpDownItem).type
    }
}
