/*
 * Long-press handler for a calendar row in the non-paged flash list that copies the row's title,
 * time, content and actual value straight to the clipboard, one per line.
 */
package com.evretra.bls.news.flashlist.view;

import android.view.View;
import ct4.common.utils.ClipboardUtils;

public final class CalendarLongClickListener implements View.OnLongClickListener {
    public final FlashListAdapter.CalendarViewHolder holder;

    public CalendarLongClickListener(FlashListAdapter.CalendarViewHolder calendarViewHolder) {
        this.holder = calendarViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        FlashListAdapter.CalendarViewHolder holder = this.holder;
        // Example: T, 09:30, C and 1.2 become four lines with no trailing separator.
        String text = holder.bean.getNewsTitle()
                + "\n" + holder.calendarTagHelper.timeView.getText().toString()
                + "\n" + holder.calendarTagHelper.contentView.getText().toString()
                + "\n" + holder.actualView.getText().toString();
        // Copies the row's text to the clipboard.
        ClipboardUtils.copy(view.getContext(), text);
        // Returning true consumes the long press.
        return true;
    }
}
