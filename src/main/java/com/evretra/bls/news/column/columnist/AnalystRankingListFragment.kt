/*
 * Shows the ranking list of column authors as a paged, pull-to-refresh list driven by a
 * ColumnListPresenter. onPrepareData connects the row binder and the refresh, load-more and retry
 * handlers to the list view, and onLazyLoad starts the first request. The presenter answers
 * through onDataLoaded, which uses pageIndex to decide whether to replace or extend the list.
 * Follow-status events from the event bus update matching rows in place.
 */
package com.evretra.bls.news.column.columnist

import android.os.Bundle

import com.evretra.bls.news.calendartab.eventeffect.EventEffectFragmentBridge
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.news.databinding.ColumnListItemRankingBinding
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
import news.column.adapter.RankingColumnAdapter

import org.greenrobot.eventbus.ThreadMode

@Route(key = "NEWS_COLUMNIST_RANKING_FRAGMENT", type = 1)
class AnalystRankingListFragment : BaseLazyBindingFragment<WriterFragmentListBinding>(), ColumnListHost {
    @JvmField
    val presenter: ColumnListPresenter = ColumnListPresenter(this)
    @JvmField
    val itemBinder: RankingColumnAdapter = RankingColumnAdapter()

    override fun readArguments(arguments: Bundle?) {

    }

    override fun onPrepareData() {
        // Rows are registered only for ColumnBaseBean items, which is why followStatusEvent can
        // cast every adapter item to that type.
        binding.rvData.adapter.addItemBinder(ColumnBaseBean::class.java.hashCode(), ColumnListItemRankingBinding::class.java, itemBinder, true)
        // Rows call back into the same presenter instance that loads the list.
        itemBinder.presenter = presenter
        binding.rvData.setCanLoadMore(true)
        binding.rvData.binding.refreshLayout.setOnRefreshListener(AnalystRefreshListener(binding.rvData, this))
        binding.rvData.binding.refreshLayout.setOnLoadMoreListener(EventEffectFragmentBridge(this))
        binding.rvData.setOnRetryListener(AnalystRetryCallback(this))
    }

    override fun onLazyLoad() {
        // These must be set before loadColumns so the first request carries them. The ranking list
        // uses pageSize 2 and the writer list uses 1.
        presenter.listType = 2
        presenter.pageSize = 2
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
            // Page 1 covers both the first load and a refresh, since the refresh listener resets
            // pageIndex. An empty page 1 clears any old rows before showing the empty state.
            if (presenter.pageIndex == 1) {
                if (CollectionUtils.isNotEmpty(items)) {
                    binding.rvData.setList(items)
                    binding.rvData.finishLoad()
                } else {
                    binding.rvData.clearList()
                    binding.rvData.showEmpty()
                }
            } else {
                // On later pages the load-more footer is finished first, then rows are appended or
                // the end-of-data state is shown.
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
            // A failure on any page shows the error state, and retry reloads that same page.
            binding.rvData.showError()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun followStatusEvent(event: FollowStatusEvent) {
        val activity = ActivityTracker.getCurrentActivity()
        // Nothing happens while this fragment's own host is the tracked current activity.
        // Otherwise every row with the event's id takes the new status and is redrawn, not just
        // the first match.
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
