/*
 * Handles taps on an author row's follow button. It builds a SubscriptionNewsColumnModel asking
 * for the opposite of the bean's current state and passes it to the adapter's presenter. Only for
 * a logged-in user does it also store the new status, redraw the button and post a
 * FollowStatusEvent.
 */
package news.column.adapter

import android.view.View

import ct4.common.user.UserSession
import com.evretra.bls.news.column.columnist.FollowStatusEvent
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.news.databinding.ColumnListItemAuthorBinding
import com.evretra.bls.uilib.module.news.entity.SubscriptionNewsColumnModel
import com.evretra.commonlib.utils.EventBusUtil

class ColumnFollowClickListener(
    private val columnBean: ColumnBaseBean,
    private val adapter: AuthorColumnAdapter,
    private val binding: ColumnListItemAuthorBinding
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val model = SubscriptionNewsColumnModel()
        model.columnType = columnBean.type
        model.newsColumnId = columnBean.id
        // A subscribed bean yields 0, which requests an unfollow, and an unsubscribed bean yields
        // 1.
        model.status = if (columnBean.isSubScribe) 0 else 1
        adapter.presenter?.subscribeColumn(model)
        // The local update happens right away, not after any result from subscribeColumn.
        if (UserSession.isLoggedIn()) {
            columnBean.subscriptionStatus = model.status
            AuthorColumnAdapter.updateFollowState(binding, columnBean.isSubScribe)
            EventBusUtil.post(FollowStatusEvent(columnBean.id, columnBean.subscriptionStatus.toInt()))
        }

    }

}
