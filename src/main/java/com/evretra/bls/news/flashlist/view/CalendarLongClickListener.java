package com.evretra.bls.news.flashlist.view;

import android.view.View;

/**
 * Long-click listener for calendar rows of FlashListAdapter, bound to one view holder and the
 * row's calendar tag helper.
 */
public final class CalendarLongClickListener implements View.OnLongClickListener {
    public final FlashListAdapter.CalendarViewHolder holder;

    public CalendarLongClickListener(FlashListAdapter.CalendarViewHolder calendarViewHolder) {
        this.holder = calendarViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        FlashListAdapter.CalendarViewHolder holder = this.holder;
        holder.bean.getNewsTitle();
        holder.calendarTagHelper.timeView.getText().toString();
        holder.calendarTagHelper.contentView.getText().toString();
        holder.actualView.getText().toString();
        // Always throws a NullPointerException.
        throw null;
    }
}
