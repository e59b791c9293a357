/*
 * Runs one of four deferred actions picked by an integer selector. Selector 0 sizes a menu marker
 * view to a chart surface's width. Selectors 1 and 2 build a feedback dialog and pass H5 order
 * data from a fragment or an activity. Any other value inserts a calendar varieties row into the
 * news database. The two `Any?` arguments are cast per branch, so a caller passing other types
 * gets a `ClassCastException` when the runnable runs.
 */
package ct4.lib.ui.widget.chart.kline.helper

import android.widget.FrameLayout
import ct4.lib.ui.manager.feedback.OrderFeedbackBottomDialog
import ct4.lib.ui.widget.chart.widget.ChartMenuMarkerView
import ct4.module.market.chart_h5.H5ChartFragment
import ct4.module.market.detail_h5.H5MarketDetailsActivity
import ct4.module.news.database.NewsDatabaseHelper
import ct4.module.news.database.entity.CalendarVarietiesEntity

class ActionRunnable(
    private val varity: Int,
    private val first: Any?,
    private val second: Any?
) : Runnable {
    override fun run() {
        when (varity) {
            0 -> {
                val markerView = (first as ChartMenuMarkerView)
                val overlay = (second as ChartMarkerOverlay)
                // The width copies the surface's measured width, which is only set once the
                // surface has been measured. The height of -2 is `WRAP_CONTENT`.
                markerView.layoutParams = FrameLayout.LayoutParams(overlay.surface.measuredWidth, -2)
            }
            1 -> {
                val fragment = (first as H5ChartFragment)
                val data = second as String
                // If the fragment has no activity, for example once it is detached, the order data
                // is dropped.
                fragment.activity?.let { activity ->
                    OrderFeedbackBottomDialog(activity, null)
                    OrderFeedbackBottomDialog.handleH5Order(data)
                }
            }
            2 -> {
                val activity = (first as H5MarketDetailsActivity)
                val data = second as String
                OrderFeedbackBottomDialog(activity, null)
                OrderFeedbackBottomDialog.handleH5Order(data)
            }
            else -> {
                // Every selector other than 0 to 2 ends up here. The code may be null, but the
                // varieties text may not.
                val code = first as String?
                val varieties = second as String
                NewsDatabaseHelper.instance.database.varietiesDao()
                    .insert(CalendarVarietiesEntity(code, varieties))
            }
        }
    }
}
