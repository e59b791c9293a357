package com.evretra.bls.news.calendartab.filterdetail

import android.view.View
import ct4.common.user.UserSession
import com.evretra.bls.news.column.columnfollow.view.ColumnFollowListAdapter
import com.evretra.bls.news.column.columnist.FollowStatusEvent
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.uilib.module.news.entity.SubscriptionNewsColumnModel
import com.evretra.commonlib.utils.EventBusUtil

/**
 * The follow button of a row of the followed-columns list ([kind] 2): toggles the follow of
 * [item], which row [position] shows.
 */
class ColumnFollowClickListener(
    private val position: Int,
    private val kind: Int,
    private val holder: Any,
    private val item: ColumnBaseBean,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val row = holder as ColumnFollowListAdapter.AuthorViewHolder
        val model = SubscriptionNewsColumnModel()
        model.columnType = item.type
        model.newsColumnId = item.id
        // A followed column is unfollowed (0), any other is followed (1).
        model.status = if (item.isSubScribe) 0 else 1
        row.adapter.presenter.subscribeColumn(model)
        // The row and the other lists change only for a signed-in user; a guest is sent to log in.
        if (UserSession.isLoggedIn()) {
            item.subscriptionStatus = model.status
            row.setFollowed(item.isSubScribe)
            EventBusUtil.post(FollowStatusEvent(item.id, item.subscriptionStatus))
        }
    }
}
