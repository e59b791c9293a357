package chartpresenter;

import com.evretra.bls.news.calendardetail.calendardetailchart.view.CalendarDetailChartFragment;

import app.mvp.BasePresenter2;

/**
 * State of the calendar detail charts: which chart shows (chartType 0 bar, 1 line; -1 before the
 * first switch) and the range picked on the seek bar (startIndex to endIndex, in percent of the
 * history), which both charts share.
 */
public class CalendarDetailChartPresenter extends BasePresenter2 {

    public final CalendarDetailChartFragment fragment;
    public int chartType = -1;
    public int startIndex = 0;
    public int endIndex = 100;

    public CalendarDetailChartPresenter(CalendarDetailChartFragment fragment) {
        super(fragment, 0);
        this.fragment = fragment;
    }
}
