package app.news.listeners;

import callback.Invokable;
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity;

public final class ReloadAction implements Invokable {

    public final CalendarDetailActivity activity;

    public ReloadAction(CalendarDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // The activity is prepared before the presenter loads again; invoke always returns null.
        activity.prepareReload();
        activity.presenter.loadData();
        return null;
    }

}
