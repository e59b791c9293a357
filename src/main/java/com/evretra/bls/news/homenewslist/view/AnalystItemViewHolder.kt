/*
 * Binds one analyst news item: author, time, read colour, VIP badge and collection icon, plus
 * click handlers for collect, share and the whole row. Collect clicks go to the presenter, so the
 * icon changes only when the item is bound again with a new favourStatus.
 */
package com.evretra.bls.news.homenewslist.view

import aop.advice.AppHelper
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import dateformat.DateRangeUtil
import com.evretra.bls.market.detail.comment.adapter.CommentActionClickListener2
import com.evretra.bls.market.detail.comment.adapter.NewsItemClickListener
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsItemAnalystV2Binding
import com.evretra.bls.news.homenewslist.presenter.ImpHomeNewsListPresenter
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.uilib.helper.ItemHelper
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.galvenia.common.utils.ResourceUtils
import ct4.common.utils.aspect.CheckLogin

class AnalystItemViewHolder(parent: ViewGroup, val presenter: ImpHomeNewsListPresenter) :
    BindingAdapter.BindingViewHolder<NewsItemAnalystV2Binding>(
        NewsItemAnalystV2Binding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) {
    companion object {const val ANALYST_TYPE = 0 }
 private val itemHelper:ItemHelper = AppHelper.createTradeViewHolder(binding)
    @SuppressLint("SetTextI18n")
    fun bind(bean: MarketNewsBean) {
        // Written into the bean itself, before itemHelper.bind gets it.
        bean.optType="1"
        itemHelper.bind(bean)
        binding.tvAuthor.text = bean.authorName
        binding.tvTime.text = DateRangeUtil.formatTime(bean.pubTime)
        if (bean.favourStatus == 1) {
            binding.ivHomeNewsCollection.setImageResource(R.drawable.news_ic_home_news_collection_sel)
        } else {
            binding.ivHomeNewsCollection.setImageResource(R.drawable.news_ic_home_news_collection_def)
        }
        // Listeners are set again on every bind because holders are reused, and each closure holds
        // the bean of this bind. favourStatus 1 sends a cancel; any other value sends an add.
        binding.ivHomeNewsCollection.setOnClickListener(object :View.OnClickListener{
            @CheckLogin
            override fun onClick(v: View?) {
                presenter.v2pAddCollect(bean.favourStatus != 1,bean)
            }
        })
        binding.ivHomeNewsShare.setOnClickListener(
            NewsItemClickListener(
                1, this, bean
            )
        )
        // Read titles use font_3 and unread ones font_1. Both branches set a colour, so a reused
        // holder never keeps the previous item's.
        if (bean.isRead){
            binding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.font_3))
        }else{
            binding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.font_1))
        }
        binding.root.setOnClickListener(CommentActionClickListener2(2,bean,this))
        binding.ivVipStatus.isVisible = bean.isMember

    }


}
