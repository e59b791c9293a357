/*
 * Handles a tap on a flash list row. It marks the news as read, turns its title to the read color,
 * and stores the record locally if no record with its news id exists. It then opens
 * FlashShareActivity as not pushed.
 */
package com.evretra.bls.news.homenewslist.view;

import android.view.View;

import com.evretra.bls.news.R;
import com.evretra.bls.news.flashshare.view.FlashShareActivity;
import com.evretra.bls.uilib.entity.FlashBean;
import com.evretra.bls.uilib.module.market.db.MarketNewsBean;
import com.galvenia.common.utils.ResourceUtils;

import app.newsdb.MarketNewsApi;

/**
 * 快讯点击监听
 */
public class NewFlashClickListener implements View.OnClickListener {

    /**
     * The holder and both beans are captured when the listener is created, so a click acts on the
     * row as it was bound then.
     */
    public final HomeNewsListAdapter.NewFlashViewHolder holder;
    public final MarketNewsBean marketNews;
    public final FlashBean flashBean;

    public NewFlashClickListener(HomeNewsListAdapter.NewFlashViewHolder holder, MarketNewsBean marketNews, FlashBean flashBean) {

        this.holder = holder;
        this.marketNews = marketNews;
        this.flashBean = flashBean;
    }

    @Override
    public void onClick(View v) {
        //item的点击事件（查看）
        int VALUE_TYPE = HomeNewsListAdapter.NewFlashViewHolder.VIEW_TYPE;
        marketNews.setRead(true);

        holder.binding.tvTitle
                .setTextColor(ResourceUtils.getColor(R.color.font_3));
        // The record is looked up by news id first, so a row that was already stored is not saved
        // again.
        if (MarketNewsApi.findById(marketNews.getNewsId()) == null) {
            MarketNewsApi.save(marketNews);
        }

        if (marketNews.isRead()) {
            holder.binding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.font_3));
        } else {
            holder.binding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.font_1));
        }

        // isPush false means the share screen opens without the close icon.
        FlashShareActivity.start(flashBean, false);
    }
}
