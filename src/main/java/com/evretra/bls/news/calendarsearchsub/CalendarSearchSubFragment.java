/*
 * Supplies the calendar-specific pieces of a sub search screen: a presenter, a
 * CalendarSearchAdapter for SearchCalendarBean rows, and the title, which is read from a string
 * resource on each call.
 */
package com.evretra.bls.news.calendarsearchsub;

import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.R;
import com.evretra.bls.news.calendarsearch.view.CalendarSearchAdapter;
import com.evretra.bls.uilib.module.common.basesubsearch.view.BaseSearchAdapter;
import com.evretra.bls.uilib.module.common.basesubsearch.view.BaseSubSearchFragment;
import com.galvenia.common.utils.ResourceUtils;

import ct4.common.simpleRouter.Route;
import ct4.module.news.common.bean.calendar.SearchCalendarBean;

import app.mvp.Presenter;

import x1.CalendarSearchSubPresenter;

@Route(key = "CALENDAR_SEARCH_FRAGMENT_SUB_KEY", type = 1)
public class CalendarSearchSubFragment extends BaseSubSearchFragment {

    public final CalendarSearchSubPresenter presenter = new CalendarSearchSubPresenter(this);

    @Override
    public Presenter getPresenter() {
        return this.presenter;
    }

    @Override
    public BaseSearchAdapter<RecyclerView.ViewHolder, SearchCalendarBean> createAdapter() {
        // A new adapter is returned on every call, so each caller gets its own instance.
        return new CalendarSearchAdapter();
    }

    @Override
    public String getSearchTitle() {
        return ResourceUtils.getString(R.string.share_calendar_news_title);
    }
}
