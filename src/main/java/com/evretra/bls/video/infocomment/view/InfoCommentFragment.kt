/*
 * Hosts the comment list screen, reachable by the route key info_comment. onViewBound looks up the
 * list view, then onViewCreated wires the adapter, a vertical linear layout and a load-more
 * listener to the presenter, and finally requests page 1.
 */
package com.evretra.bls.video.infocomment.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evretra.bls.uilib.base.BaseFragment
import com.evretra.bls.uilib.widget.BlsDataListView
import com.evretra.bls.uilib.widget.listdataview.ListDataListener
import com.evretra.bls.video.R
import com.evretra.bls.video.infocomment.presenter.ImpInfoCommentPresenter
import ct4.common.simpleRouter.Route
import app.mvp.Presenter

@Route(key = "info_comment", type = 1)
class InfoCommentFragment : BaseFragment() {
    /**
     * Assigned in onViewBound. The presenter writes results into it, so a callback that lands
     * before that assignment would throw for an uninitialized lateinit property.
     */
    lateinit var dataListView: BlsDataListView
    private val commentPresenter = ImpInfoCommentPresenter(this)

    override val layoutResId: Int get() = R.layout.info_comment_fragment

    override fun onViewBound(rootView: View, extra: Any?) {
        dataListView = rootView.findViewById(R.id.bls_list)
    }

    override fun getPresenter(): Presenter? {
        return commentPresenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = InfoCommentAdapter(commentPresenter, context)
        dataListView.setAdapter(adapter)
        val layoutManager = LinearLayoutManager(context)
        dataListView.setLayoutManager(layoutManager)
        dataListView.initDefaultViews(context)
        dataListView.setListener(object : ListDataListener {
            override fun onLoadMore() {
            commentPresenter.model.p2mGetCommentList(commentPresenter.page)
            }
        })
        // 初始化数据
        commentPresenter.page = 1
        commentPresenter.model.p2mGetCommentList(1)
    }
}
