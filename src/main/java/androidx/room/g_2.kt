/*
 * Dispatches a Runnable by kind to one of four screen actions: switching a search screen's soft
 * input to pan mode, releasing a chart fragment's resources, showing a trade authorization alert,
 * or selecting the second item of a video replay list. Kinds 0 and 1 do nothing, and any kind
 * outside 0 to 4 takes the video branch.
 */
package androidx.room

import android.view.WindowManager
import com.evretra.bls.video.videodetail.videoreplay.presenter.ImpVideoReplayPresenter
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import ct4.lib.ui.R
import ct4.lib.ui.dialog.CT4AlertDialog
import ct4.module.main.search.SearchActivity
import ct4.module.market.chart_h5.H5ChartActivity
import ct4.module.market.chart_h5.H5ChartFragment
import ct4.module.market.detail_h5.H5MarketDetailsActivity
import ct4.module.market.detail_h5.ShowRouteAction

/**
 * Runs one of several unrelated actions picked by kind; target must match the type its case casts to.
 */
public class g_2(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // Actions 0 and 1 were Room's RoomTrackingLiveData and WorkManager's WorkInitializer
            // running their own work, which the libraries now do themselves.
            0, 1 -> Unit
            2 -> {
                val activity = (target as SearchActivity)
                // Pan mode shifts the window so the focused field stays visible instead of
                // resizing the layout. A null window is skipped.
                activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            }
            3 -> {
                val activity = (target as H5ChartActivity)
                // The first H5ChartFragment among the attached fragments is used; if there is
                // none, nothing is released.
                val fragment =
                    activity.supportFragmentManager.fragments.firstOrNull { it is H5ChartFragment }
                        ?.let { it as H5ChartFragment }
                fragment?.releaseResources()
            }
            4 -> {
                val context = (target as H5MarketDetailsActivity)
                CT4AlertDialog(CT4AlertDialog.Builder(context).apply {
                    message = context.getString(R.string.market_trade_not_auth_tips)
                    // The positive button runs ShowRouteAction.
                    setPositive(
                        context.getString(ct4.module.market.R.string.mine_user_auth_action_now),
                        ShowRouteAction
                    )
                }).showDialog()
            }
            else -> {
                val videoBinding = (target as ImpVideoReplayPresenter)
                val adapter = videoBinding.fragment.adapter
                // The selection is made only when the adapter has at least two items. For example,
                // itemCount 2 gives 1 <= 1 and selects position 1, while itemCount 1 does nothing.
                if (1 <= adapter.itemCount - 1) {
                    adapter.selectedPosition = 1
                    adapter.notifyItemChanged(1)
                }
            }
        }
    }
}
