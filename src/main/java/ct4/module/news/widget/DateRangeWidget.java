/*
 * Shows a start and an end date as "yyyy/MM/dd" texts with a dash between them, in a horizontal
 * row built in code rather than inflated. Each setter stores its epoch-millisecond time and
 * rewrites the matching text at once, so the stored time and the shown text stay in step. The
 * Calendar getters fall back to the current moment when a time is unset, so a date picker opened
 * through the click setters starts on today.
 */
package ct4.module.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Two dates, start and end, shown side by side; each is tappable so the page can open a date
 * picker for it.
 */
public class DateRangeWidget extends LinearLayout {

    private final TextView startView;
    private final TextView endView;
    /**
     * Epoch milliseconds; the default 0, or any negative value, counts as unset and shows "- -".
     */
    private long startTime;
    private long endTime;

    public DateRangeWidget(Context context) {
        this(context, null);
    }

    public DateRangeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        startView = new TextView(context);
        TextView dash = new TextView(context);
        dash.setText(" - ");
        endView = new TextView(context);
        addView(startView);
        addView(dash);
        addView(endView);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        startView.setText(format(startTime));
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        endView.setText(format(endTime));
    }

    /** The start as a Calendar, for the date picker. */
    public Calendar getStartTimeToCalendar() {
        Calendar calendar = Calendar.getInstance();
        // An unset time leaves the calendar at the current moment, so startTime 0 gives today
        // rather than 1970.
        if (startTime > 0) calendar.setTimeInMillis(startTime);
        return calendar;
    }

    public Calendar getEndTimeToCalendar() {
        Calendar calendar = Calendar.getInstance();
        if (endTime > 0) calendar.setTimeInMillis(endTime);
        return calendar;
    }

    public void setStartTimeClick(View.OnClickListener listener) {
        startView.setOnClickListener(listener);
    }

    public void setEndTimeClick(View.OnClickListener listener) {
        endView.setOnClickListener(listener);
    }

    /**
     * A new formatter is made on each call with the default locale; e.g. time 0 or -5 gives "- -"
     * without formatting.
     */
    private static String format(long time) {
        return time <= 0 ? "- -" : new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(time);
    }
}
