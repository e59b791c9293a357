/*
 * Reports a watch-list change on the chart fragment. It shows a WatchSnackbar whose action opens
 * the optional group dialog for pageId and symbolId, or otherwise shows a cancel-success toast.
 */
package ct4.module.market.chart_h5

import android.view.ViewGroup
import ct4.common.utils.ToastUtils.showToast
import ct4.lib.ui.R
import density.dpToPx
import app.snackbar.WatchSnackbar

class WatchTipTask(
    val showPopup: Boolean,
    val fragment: H5ChartFragment,
    val pageId: Long,
    val symbolId: String,
) : Runnable {
    override fun run() {
        if (showPopup) {
            val activity = fragment.requireActivity()
            val addOptionalClick = H5ChartFragment.OpenOptionalGroupDialogAction(pageId, symbolId, fragment)
            WatchSnackbar(activity.window.decorView, addOptionalClick).apply {
                // Lifts the snackbar 57.5 dp off the bottom of the decor view by editing its
                // margin params before it is shown.
                val bottomMargin = dpToPx(57.5F)
                val marginLayoutParams =
                    snackbar.view.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.bottomMargin = bottomMargin
                snackbar.view.layoutParams = marginLayoutParams
                showSnackbar()
            }
        } else {
            showToast(fragment.getString(R.string.market_cancel_watch_success))
        }
    }
}
