/*
 * Shows feedback after a watch toggle. When enabled, it shows a snackbar on the window's decor
 * view whose action runs ShowOptionalGroupAction; otherwise it shows a cancel toast.
 */
package ct4.module.market.detail_h5

import android.view.ViewGroup

import ct4.common.utils.ToastUtils
import ct4.module.market.R

import density.DensityUtil
import app.snackbar.WatchSnackbar

class WatchToggleTask(
    val enabled: Boolean,
    val activity: H5MarketDetailsActivity,
    val timeMillis: Long,
    val symbolId: String
) : Runnable {

    /**
     * 提示关注或取消关注
     */
    override fun run() {
        if (enabled) {
            val watchSnackbar = WatchSnackbar(
                activity.window.decorView,
                ShowOptionalGroupAction(timeMillis, symbolId, activity)
            )
            // The snackbar's bottom margin is set to 57.5dp, converted to pixels, before it is
            // shown.
            val bottomMargin = DensityUtil.dpToPx(57.5.toFloat())
            val view = watchSnackbar.snackbar.view
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = bottomMargin
            view.layoutParams = params
            watchSnackbar.show()
        } else {
            ToastUtils.show(activity.getString(R.string.market_cancel_watch_success))
        }
    }
}
