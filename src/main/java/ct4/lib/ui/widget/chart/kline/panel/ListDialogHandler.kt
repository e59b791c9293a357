/*
 * Callback object that ChartPanel creates with itself as target. Each method casts target to the
 * type it needs: a String for the toast, CalendarReminderDialog2 for the options and ChartPanel
 * for clearSeries.
 */
package ct4.lib.ui.widget.chart.kline.panel

import android.os.Build
import callback.SeriesCountProvider
import com.evretra.bls.uilib.widget.dialog.list.ListDialogBean
import com.ixvevio.core.framework.UpdateSuspender
import app.dialog.ListDialogCallback
import reminder.ui.CalendarReminderDialog2
import app.thread.ThreadUtils
import ct4.common.utils.ToastUtils

class ListDialogHandler(val target: Any) : ListDialogCallback, SeriesCountProvider {

    /**
     * Returns silently unless target is a String. Both SDK branches post the same toast through
     * ThreadUtils.
     */
    override fun onItemClick(position: Int, item: ListDialogBean) {
        val text = target as? String ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ThreadUtils.post { ToastUtils.show(text) }
            return
        }
        ThreadUtils.post { ToastUtils.show(text) }
    }

    override fun getSeriesCount(): Int {
        val dialog = target as CalendarReminderDialog2
        return dialog.advanceOptions.size
    }

    override fun getItem(position: Int): String {
        val dialog = target as CalendarReminderDialog2
        return dialog.advanceOptions[position]
    }

    override fun dismiss() {
    }

    fun clearSeries() {
        val panel = target as ChartPanel
        val crosshair = panel.crosshair
        // Hides the crosshair inside a suspended update of its surface, then clears the visible
        // flag so showSeries stops showing value text. Value text already shown is hidden by
        // refreshVisibleSeries.
        UpdateSuspender.using(crosshair.surface) { crosshair.hide() }
        crosshair.visible = false
        panel.refreshVisibleSeries()
    }
}
