/*
 * Wraps a CalendarDetailActivity as a no-argument Kotlin function that calls the activity's
 * initData and returns null.
 */
package app.news.listeners;

import kotlin.jvm.functions.Function0;
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity;

public final class ActivityCallback implements Function0 {

    public final CalendarDetailActivity activity;

    public ActivityCallback(CalendarDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        activity.initData();
        return null;
    }
}
