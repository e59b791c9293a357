/*
 * Shows news search results from the inherited dataList, one layout for every row.
 * onCreateViewHolder inflates news_item_home_news and NewsViewHolder looks up its four text views
 * once. onBindViewHolder fills them from the bean at that position, highlighting the inherited
 * keyword in the title, and a tap opens the news detail.
 */
package com.evretra.bls.news.homenewssearch.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.R;
import com.evretra.bls.uilib.module.common.basesubsearch.view.BaseSearchAdapter;
import com.evretra.bls.uilib.module.market.db.MarketNewsBean;
import com.evretra.bls.uilib.utils.PageJumpUtil;
import com.evretra.bls.uilib.widget.textlink.TextHighLight;

import dateformat.DateFormatHelper;

/**
 * Rows of the news search results: title (the keyword highlighted), summary, author and time; a
 * tap opens the news.
 */
public class HomeNewsSearchAdapter extends BaseSearchAdapter<RecyclerView.ViewHolder, MarketNewsBean> {

    /**
     * Every viewType gets the same holder, so the cast in onBindViewHolder holds.
     */
    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_home_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        NewsViewHolder holder = (NewsViewHolder) viewHolder;
        MarketNewsBean bean = dataList.get(position);
        // keyword is inherited state, so rows bound after it changes highlight the new term.
        holder.titleView.setText(TextHighLight.highlight(bean.getTitle(), keyword));
        holder.summaryView.setText(bean.getSummary());
        holder.authorView.setText(bean.getAuthorName());
        // Publish time is shown year first, down to the minute.
        holder.timeView.setText(DateFormatHelper.INSTANCE.format(bean.getPubTime(), "yyyy-MM-dd HH:mm"));
        // The lambda captures this position's bean, so a recycled holder gets a fresh listener on
        // each bind.
        holder.itemView.setOnClickListener(v -> PageJumpUtil.INSTANCE.toNewsDetail(bean));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView summaryView;
        public final TextView authorView;
        public final TextView timeView;

        /**
         * Views are found once per holder rather than on every bind.
         */
        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            summaryView = itemView.findViewById(R.id.tv_summary);
            authorView = itemView.findViewById(R.id.tv_author);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
