/*
 * Long-press handler attached to a news row of FlashListAdapter; it holds that row's view holder
 * and reads its bean's news title when pressed.
 */
package com.evretra.bls.news.flashlist.view;

import android.view.View;

public final class NewsLongClickListener implements View.OnLongClickListener {
    public final FlashListAdapter.NewsViewHolder holder;

    public NewsLongClickListener(FlashListAdapter.NewsViewHolder newsViewHolder) {
        this.holder = newsViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        holder.bean.getNewsTitle();
        // Always throws a NullPointerException.
        throw null;
    }
}
