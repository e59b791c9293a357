/*
 * Routes list refresh and load-more events to the screen held in target: kind 0 sends them to an
 * AllCommentFragment, any other kind to a TopicListActivity, while the RefreshLayout load-more
 * callback always goes to a WriterListFragment presenter. Paging state lives in each target's
 * presenter, which this class only advances or resets before asking it to load.
 */
package com.evretra.bls.market.detail.comment.view

import com.evretra.bls.news.column.columnist.WriterListFragment
import com.evretra.bls.news.column.columnlist.view.TopicListActivity
import com.evretra.bls.uilib.widget.listdataview.CalendarLongClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

/**
 * kind 为 0 时对应 AllCommentFragment，否则对应 TopicListActivity；
 * f 用于 WriterListFragment 加载更多
 */
class CommentListCallbacks(private val target: Any, private val kind: Int) :
    CalendarLongClickListener,
    OnLoadMoreListener {

    override fun refreshComments() {
        when (kind) {
            // A target whose type does not match its kind fails the cast with ClassCastException.
            0 -> (target as AllCommentFragment).requestCommentDetail()
            else -> (target as TopicListActivity).presenter.loadData()
        }
    }

    override fun loadMoreComments() {
        when (kind) {
            0 -> {
                val presenter = (target as AllCommentFragment).presenter
                presenter.model.p2mGetCommentDetail(presenter.commentId, presenter.page)
            }
            else -> {
                val presenter = (target as TopicListActivity).presenter
                // Page is advanced before loadData so the presenter requests the following page.
                presenter.page++
                presenter.loadData()
            }
        }
    }

    override fun onLoadMore(it: RefreshLayout) {
        val presenter = (target as WriterListFragment).presenter
        presenter.pageIndex++
        presenter.loadColumns()
    }

    override fun onRefresh() {
        when (kind) {
            0 -> (target as AllCommentFragment).requestCommentDetail()
            else -> (target as TopicListActivity).run {
                // Resetting page to 1 and re-enabling load-more before loadData makes a refresh
                // start the list over.
                presenter.page = 1
                listDataView.setEnableLoadMore(true)
                presenter.loadData()
            }
        }
    }
}
