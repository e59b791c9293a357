package app.settings

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import ct4.module.main.splash.GuideActivity
import ct4.module.main.splash.UpDownColorSettingRvAdapter

class ColorSettingClickListener(val activity: GuideActivity, val adapter: UpDownColorSettingRvAdapter) : BaseQuickAdapter.c {
    override fun e(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads this.adapter, not the parameter; the cast throws unless the item is an UpDownItem.
        activity.colorSetting = (this.adapter.a_5[position] as UpDownItem).type
    }
}
