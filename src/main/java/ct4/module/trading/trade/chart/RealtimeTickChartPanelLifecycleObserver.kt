/*
 * On destroy of the observed lifecycle, removes the panel's layout listener from its surface's
 * view tree and clears the panel's lifecycleOwner; start and stop do nothing.
 */
package ct4.module.trading.trade.chart

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import chart.DualTickChartPanel

class RealtimeTickChartPanelLifecycleObserver(
    private val panel: DualTickChartPanel
) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        panel.surface.getViewTreeObserver().removeOnGlobalLayoutListener(
            panel.layoutListener
        )
        panel.lifecycleOwner = null
    }
}
