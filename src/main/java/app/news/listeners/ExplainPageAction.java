/*
 * Wraps a CalendarDetailActivity as a Kotlin function that, through the activity's presenter,
 * shows state 0 on the activity and then asks the model for the explanation of the presenter's
 * calendarData. It returns null.
 */
package app.news.listeners;

import kotlin.jvm.functions.Function0;
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity;
import app.calendar.detail.CalendarDetailPresenter2;

public final class ExplainPageAction implements Function0 {

    public final CalendarDetailActivity activity;

    public ExplainPageAction(CalendarDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        CalendarDetailPresenter2 presenter = activity.presenter;
        presenter.activity.showStateLayout(0);
        presenter.model.p2mGetExplain(presenter.calendarData);
        return null;
    }
}
