/*
 * Shows the list of followed column authors, paged and refreshable, through a ColumnListPresenter.
 * onPrepareData wires the author row binder and the refresh, load-more and retry handlers, and
 * onLazyLoad sets the request parameters and loads the first page. Results come back through
 * onDataLoaded, which checks pageIndex to choose between replacing and appending rows. A
 * follow-status event rewrites the status of matching rows.
 */
package com.evretra.bls.news.column.columnist

import android.os.Bundle

import com.evretra.bls.market.detail.comment.view.CommentListCallbacks
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.news.databinding.ColumnListItemAuthorBinding
import com.evretra.bls.news.databinding.WriterFragmentListBinding
import com.evretra.bls.uilib.base.BaseLazyBindingFragment
import com.evretra.bls.uilib.entity.CoverImageBean
import com.evretra.bls.uilib.module.common.entity.HttpStatusBean
import com.evretra.bls.uilib.utils.ImageLoader

import ct4.common.simpleRouter.Route

import org.greenrobot.eventbus.Subscribe

import com.galvenia.common.utils.ActivityTracker
import com.galvenia.common.utils.CollectionUtils

import columnlistcontract.ColumnListHost

import app.column.list.ColumnListPresenter
import app.mvp.Presenter
import news.column.adapter.AuthorColumnAdapter

import org.greenrobot.eventbus.ThreadMode

@Route(key = "NEWS_COLUMNIST_WRITER_FRAGMENT", type = 1)
class WriterListFragment : BaseLazyBindingFragment<WriterFragmentListBinding>(), ColumnListHost {
    @JvmField
    val presenter: ColumnListPresenter = ColumnListPresenter(this)
    @JvmField
    val itemBinder: AuthorColumnAdapter = AuthorColumnAdapter()

    override fun readArguments(arguments: Bundle?) {

    }

    override fun onPrepareData() {
        // The author row layout is the only binder registered, so every adapter item is a
        // ColumnBaseBean when followStatusEvent casts it.
        binding.rvData.adapter.addItemBinder(ColumnBaseBean::class.java.hashCode(), ColumnListItemAuthorBinding::class.java, itemBinder, true)
        // The binder gets the same presenter, so actions taken from a row reach the instance that
        // owns the list.
        itemBinder.presenter = presenter
        binding.rvData.setCanLoadMore(true)
        binding.rvData.binding.refreshLayout.setOnRefreshListener(WriterRefreshListener(binding.rvData, this))
        binding.rvData.binding.refreshLayout.setOnLoadMoreListener(CommentListCallbacks(this, 1))
        binding.rvData.setOnRetryListener(WriterRetryCallback(this))
    }

    override fun onLazyLoad() {
        // Set before loadColumns so the first request uses listType 2 and pageSize 1.
        presenter.listType = 2
        presenter.pageSize = 1
        presenter.loadColumns()
    }

    override fun getPresenter(): Presenter? {
        return presenter
    }

    override fun showPreviewImage(cover: CoverImageBean?) {
        ImageLoader.loadImage(mActivity, cover!!.getImageUrl(), binding.ivPre, 0)
    }

    override fun onPageSelected(position: Int) {

    }

    override fun onDataLoaded(status: HttpStatusBean, items: MutableList<ColumnBaseBean>?) {
        if (status.isSuccess) {
            // pageIndex 1 means a first load or a refresh, and those results replace the list. An
            // empty result clears the old rows and shows the empty state.
            if (presenter.pageIndex == 1) {
                if (CollectionUtils.isNotEmpty(items)) {
                    binding.rvData.setList(items)
                    binding.rvData.finishLoad()
                } else {
                    binding.rvData.clearList()
                    binding.rvData.showEmpty()
                }
            } else {
                // For a later page the load-more footer is finished whether or not rows arrived.
                // An empty page then marks the end of the data.
                binding.rvData.finishLoad()
                if (CollectionUtils.isNotEmpty(items)) {
                    if (items != null) {
                        binding.rvData.addList(items)
                    }
                } else {
                    binding.rvData.showNoMoreData()
                }
            }
        } else {
            // Errors on any page show the error state, and retry reloads the same page.
            binding.rvData.showError()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun followStatusEvent(event: FollowStatusEvent) {
        val activity = ActivityTracker.getCurrentActivity()
        // No update happens while this fragment's host is the tracked current activity. Otherwise
        // the loop runs to the end, so duplicate ids all get the new status and are redrawn.
        if (activity != mActivity) {
            for ((index, item) in binding.rvData.getAdapter().items.withIndex()) {
                val bean = item as ColumnBaseBean
                if (bean.id == event.id) {
                    bean.subscriptionStatus = event.followStatus
                    binding.rvData.getAdapter().notifyItemChanged(index)
                }
            }
        }
    }
}
