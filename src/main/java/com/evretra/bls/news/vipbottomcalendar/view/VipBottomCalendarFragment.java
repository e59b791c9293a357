/*
 * Fragment registered under the route key VIP_MARKET_NEWS_CALENDAR that shows the calendar list
 * and owns its presenter. onViewCreated sets up dataListView with pulling disabled in both
 * directions. lazyLoad, called through the lazy base class or again through loadData, puts the
 * list into its refresh state and asks the presenter's model for data. lazyLoad uses dataListView,
 * so it has to run after onViewCreated.
 */
package com.evretra.bls.news.vipbottomcalendar.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evretra.bls.market.detail.comment.view.CommentFragmentHolder;
import com.evretra.bls.news.R;
import com.evretra.bls.news.calendarlist.view.CalendarDataAdapter;
import com.evretra.bls.news.vipbottomcalendar.presenter.ImpVipBottomCalendarPresenter;
import com.evretra.bls.uilib.base.BaseLazyFragment;
import com.evretra.bls.uilib.widget.BlsDataListView;

import app.mvp.BasePresenter2;
import ct4.common.simpleRouter.Route;

@Route(key = "VIP_MARKET_NEWS_CALENDAR", type = 1)
public class VipBottomCalendarFragment extends BaseLazyFragment {
    /**
     * Built at field initialisation with this fragment, so it exists before any view is created.
     */
    public final ImpVipBottomCalendarPresenter presenter=new ImpVipBottomCalendarPresenter(this);
    public CalendarDataAdapter calendarAdapter;

    public BlsDataListView dataListView;



    @Override
    public final int getLayoutId() {
        return R.layout.news_fragment_vip_bottom_calendar;
    }

    @Override
    public final BasePresenter2 getPresenter() {
        return presenter;
    }

    @Override
    public final void lazyLoad() {
        // The list enters its refresh state before the request starts, ahead of the callbacks that
        // report a failure to it.
        dataListView.refresh();
        presenter.model.p2mGetData();
    }

    /** Loads the list again (the retry of a failed first load). */
    public final void loadData() {
        lazyLoad();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataListView = view.findViewById(R.id.list_data);
        dataListView.init(requireActivity());
        // Both pull gestures are off, so data is loaded only through lazyLoad and loadData.
        dataListView.getConfig().canPullDown = false;
        dataListView.getConfig().canPullUp = false;
        dataListView.setListener(new CommentFragmentHolder(this, 6));

    }


}
