package com.evretra.bls.news.homenewssearch.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.R;
import com.evretra.bls.uilib.module.market.db.MarketNewsBean;
import com.evretra.bls.uilib.utils.PageJumpUtil;
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter;

import dateformat.DateFormatHelper;

/**
 * Rows of the news search results: title, summary, author and time; a tap opens the news.
 */
public class HomeNewsSearchAdapter extends ListDataAdapter<HomeNewsSearchAdapter.NewsViewHolder, MarketNewsBean> {

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_home_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        MarketNewsBean bean = dataList.get(position);
        holder.titleView.setText(bean.getTitle());
        holder.summaryView.setText(bean.getSummary());
        holder.authorView.setText(bean.getAuthorName());
        holder.timeView.setText(DateFormatHelper.INSTANCE.format(bean.getPubTime(), "yyyy-MM-dd HH:mm"));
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

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            summaryView = itemView.findViewById(R.id.tv_summary);
            authorView = itemView.findViewById(R.id.tv_author);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
