package contract;

import com.evretra.bls.uilib.widget.share.ShareBean;

/**
 * View side of the calendar event detail screen, driven by its presenter: the start and end date
 * pickers of the chart range and the share dialog.
 */
public interface CalendarDetailContract {
    void p2vOpenStartTimeDialog(long startDate);

    void p2vOpenEndTimeDialog(long endDate);

    void p2vShowShareDialog(ShareBean shareBean);
}
