/*
 * Long-press handler for a calendar row in the paged flash list that joins the row's title, time,
 * content and actual value into one string and hands it to the adapter callback's copyText.
 */
package com.evretra.bls.news.flashlist.view;

import android.view.View;

public final class CalendarCopyListener implements View.OnLongClickListener {

    public final FlashPageListAdapter.CalendarViewHolder holder;

    public CalendarCopyListener(FlashPageListAdapter.CalendarViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        StringBuilder copyContent = new StringBuilder();
        // Example: title T, time 09:30, content C and actual 1.2 give "T:09:30,C,1.2。 ", ending in
        // a full-width stop and a space.
        copyContent.append(holder.item.getNewsTitle()).append(":")
                .append(holder.calendarHelper.timeView.getText().toString()).append(",")
                .append(holder.calendarHelper.calendarContentView.getText().toString()).append(",")
                .append(holder.calendarActualView.getText().toString())
                .append("\u3002").append(" ");
        holder.adapter.callback.copyText(copyContent.toString());
        // Returning true consumes the long press.
        return true;
    }
}
