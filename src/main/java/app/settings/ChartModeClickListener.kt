/*
 * Row click handler that sets the adapter's selectedMode to the row's mode, redraws all rows, then
 * forwards the view and position to the adapter's listener, if any.
 */
package app.settings

import android.view.View
import ct4.module.main.splash.ChartModeSettingRvAdapter

class ChartModeClickListener(private val adapter: ChartModeSettingRvAdapter, private val item: ChartModeItem, private val position: Int)  : View.OnClickListener{
    override fun onClick(v: View?) {
        adapter.apply {
            this.selectedMode = item.mode
            notifyDataSetChanged()
            getOnItemClickListener()?.onClick(this, v!!, position)
        }
    }

}
