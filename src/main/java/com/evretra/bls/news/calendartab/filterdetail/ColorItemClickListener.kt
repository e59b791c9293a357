package com.evretra.bls.news.calendartab.filterdetail

import android.view.View
import app.settings.UpDownItem
import ct4.module.main.splash.UpDownColorSettingRvAdapter

/**
 * A row of the rise/fall colour choice ([kind] 1): marks [item] as the chosen colours and tells the
 * adapter's item listener, as a tap on the row would.
 */
class ColorItemClickListener(
    private val position: Int,
    private val kind: Int,
    private val adapter: UpDownColorSettingRvAdapter,
    private val item: UpDownItem,
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.selectedColor = item.type
        adapter.notifyDataSetChanged()
        adapter.getOnItemClickListener()?.onClick(adapter, v, position)
    }
}
