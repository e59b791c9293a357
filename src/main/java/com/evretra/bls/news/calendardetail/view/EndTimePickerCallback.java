/*
 * Checks and applies the end date picked in the calendar dialog that CalendarDetailActivity opens.
 * isDateValid runs first and may reject the pick with a message. onDateSet then writes the
 * presenter's endDate, shows it in tvDateEnd and runs the query for the new range.
 */
package com.evretra.bls.news.calendardetail.view;


import com.evretra.bls.news.R;
import com.evretra.bls.uilib.utils.DateUtils;
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarComponentDialog;
import com.galvenia.common.utils.ResourceUtils;

import dateformat.DateFormatHelper;

import java.util.Calendar;

public final class EndTimePickerCallback implements CalendarComponentDialog.Listener {

    public final CalendarDetailActivity activity;

    public EndTimePickerCallback(CalendarDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isDateValid(Calendar calendar) {
        long endDate = calendar.getTimeInMillis();
        long startDate = activity.presenter.startDate;
        // Accepted unless DateUtils.isBefore(picked end, presenter's startDate) holds; a rejected
        // pick shows the limit message and returns false.
        if (!DateUtils.isBefore(endDate, startDate)) {
            return true;
        } else {
            String limit = ResourceUtils.getString3(R.string.uilib_end_time_limit_str);
            activity.presenter.view.showMessage(limit);
            return false;
        }
    }

    @Override
    public final void onDateSet(Calendar calendar) {
        long date = calendar.getTimeInMillis();
        // An unchanged date returns early, skipping the label update and the query.
        if (activity.presenter.endDate == date) {
            return;
        }
        // Stored before queryData runs, so the query reads the new range.
        activity.presenter.endDate = date;
        String dateStr = DateUtils.format(date, DateFormatHelper.getDefaultPattern());
        CalendarDetailActivity view = activity.presenter.view;
        // runOnUiThread sets the label on the UI thread.
        view.runOnUiThread(() -> view.tvDateEnd.setText(dateStr));
        activity.presenter.queryData();
    }
}
