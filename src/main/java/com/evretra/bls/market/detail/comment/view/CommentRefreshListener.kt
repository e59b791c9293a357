/*
 * Routes a comment list's refresh, reload and load-more callbacks to a comment fragment and its
 * presenter. The fragment constructor stores the fragment in targetRef. Each callback casts
 * targetRef back to AllCommentFragment, then either asks the fragment to request its comment list
 * or has the presenter's model fetch a page.
 */
package com.evretra.bls.market.detail.comment.view

import com.evretra.bls.market.detail.comment.presenter.CommentPresenter
import android.content.Context
import com.evretra.bls.uilib.widget.listdataview.CalendarLongClickListener
import com.facebook.FacebookSdk
import java.util.concurrent.ConcurrentHashMap

class CommentRefreshListener : CalendarLongClickListener {
    @JvmField
    val targetRef: Any

    /*
    * mode 为 2 时持有 ConcurrentHashMap，否则持有 AccessTokenManager 的 SharedPreferences
    * */
    constructor(mode: Int) {
        targetRef = when (mode) {
            2 -> ConcurrentHashMap<Any, Any>()
            else -> FacebookSdk.getApplicationContext()
                .getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE)
        }
    }

    /**
     * Only this constructor stores an AllCommentFragment, the type that all three callbacks below
     * cast targetRef to.
     */
    constructor(fragment: AllCommentFragment) {
        targetRef = fragment
    }

    /*
    * 重新加载全部
    * */
    public override fun reloadList() {
        (this.targetRef as AllCommentFragment).requestCommentList()
    }

    /*
    * 请求评论
    * */
    public override fun loadMore() {
        val presenter: CommentPresenter =
            (targetRef as AllCommentFragment).presenter
        // Passes the presenter's current targetId and page straight to the model; this method does
        // not change page itself.
        presenter.model.p2mGetCommentList(presenter.targetId, presenter.page)
    }

    /*
    * 执行刷新操作
    * */
    public override fun onRefresh() {
        (this.targetRef as AllCommentFragment).requestCommentList()
    }
}
