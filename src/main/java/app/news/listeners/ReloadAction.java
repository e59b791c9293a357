/*
 * Wraps a CalendarDetailActivity as a Kotlin function that shows the loading state, asks the
 * presenter to query data again and returns null.
 */
package app.news.listeners;

import kotlin.jvm.functions.Function0;
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity;

public final class ReloadAction implements Function0 {

    public final CalendarDetailActivity activity;

    public ReloadAction(CalendarDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        activity.showLoading();
        activity.presenter.queryData();
        return null;
    }

}
