/*
 * Handles a click on one of two kinds of list row; kind picks the branch, and item, holder and
 * extra are cast to different types in each branch. Kind 0 flips a stock's selection, shows it on
 * the row's check icon and then calls the adapter's selection callback. Any other kind builds a
 * subscription request for a column and sends it through the adapter's presenter.
 */
package ct4.module.market.watchlist.edit

import android.view.View

import com.evretra.bls.news.column.columnist.FollowStatusEvent
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.news.databinding.ColumnListItemRankingBinding
import com.evretra.bls.uilib.module.news.entity.SubscriptionNewsColumnModel
import com.evretra.commonlib.utils.EventBusUtil

import ct4.common.entity.market.StockDataBean
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.market.databinding.MkItemEditListBinding

import ct4.common.user.UserSession
import news.column.adapter.RankingColumnAdapter

class WatchlistClickListener(
    private val item: Any,
    private val kind: Int,
    private val holder: Any,
    private val extra: Any,
) : View.OnClickListener {

  override fun onClick(view: View) {
    when (kind) {
      0 -> {
        val item = item as StockDataBean
        val holder = holder as BindingQuickAdapter.BindingViewHolder<*>
        val adapter = extra as EditListAdapter
        item.isSelect = !item.isSelect
        (holder.binding as MkItemEditListBinding).ivCheck.isSelected = item.isSelect
        adapter.onSelectChanged?.invoke()
      }

      else -> {
        val item = item as ColumnBaseBean
        val adapter = holder as RankingColumnAdapter
        val holder = extra as ColumnListItemRankingBinding
        val followColumnBean =
            SubscriptionNewsColumnModel().apply {
              this.columnType = item.type
              this.newsColumnId = item.id
              // The requested status is the flip of the current one: 0 when the column is already
              // subscribed, 1 when it is not.
              this.status = if (item.isSubScribe) 0 else 1
            }
        adapter.presenter?.subscribeColumn(followColumnBean)

        // 更新按钮状态
        if (UserSession.isLoggedIn()) {
          // Only a logged-in user sees the change at once: the item takes the requested status,
          // the button is redrawn and a FollowStatusEvent is posted. Otherwise the item keeps its
          // old state.
          item.subscriptionStatus = followColumnBean.status
          RankingColumnAdapter.updateFollowState(holder, item.isSubScribe)
          EventBusUtil.post(FollowStatusEvent(item.id, item.subscriptionStatus.toInt()))
        }
      }
    }
  }
}
