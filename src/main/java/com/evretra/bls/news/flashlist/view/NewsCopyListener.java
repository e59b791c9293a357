/*
 * Long-press handler for a news row in the paged flash list that passes the row item's title to
 * the adapter callback's copyText and consumes the event.
 */
package com.evretra.bls.news.flashlist.view;

import android.view.View;

public final class NewsCopyListener implements View.OnLongClickListener {
    public final FlashPageListAdapter.NewsViewHolder holder;

    public NewsCopyListener(FlashPageListAdapter.NewsViewHolder holder) {
        this.holder = holder;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View v) {
        holder.adapter.callback.copyText(holder.item.getNewsTitle());
        return true;
    }
}
