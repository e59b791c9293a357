/*
 * Runs after a watchlist group update. It shows a WatchSnackbar attached to the activity's decor
 * view and raises it 57.5 dp above the bottom. The snackbar's action is an OptionalGroupAction,
 * which opens the group dialog for the same item and update result.
 */
package ct4.module.market.market.list

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import ct4.common.entity.market.StockDataBean
import ct4.module.market.common.bean.UpdateWatchlistParam
import app.snackbar.WatchSnackbar
import density.DensityUtil

class GroupSelectAction(private val fragment: SymbolListFragment, private val item: StockDataBean): (UpdateWatchlistParam) -> Unit {
    override fun invoke(ret: UpdateWatchlistParam) {
            val parentActView: View = fragment.requireActivity().window.decorView //设置Snackbar的父容器为Activity根布局
            val snackbar = WatchSnackbar(parentActView, OptionalGroupAction(ret, item, fragment))
            val margin = DensityUtil.dp2px(57.5f)
            // The bottom margin is set before showSnackbar, so the snackbar appears already
            // raised.
            snackbar.snackbar.view.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = margin }
            snackbar.showSnackbar()
    }
}
