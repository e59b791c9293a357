/*
 * Hosts the calendar search result list. initView finds the list view, and onViewCreated attaches
 * a vertical layout, a CalendarSearchAdapter and a CalendarSearchCallback listener. The presenter
 * reaches the base fragment through getPresenter.
 */
package com.evretra.bls.news.calendarsearch.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evretra.bls.news.R;
import com.evretra.bls.uilib.base.BaseLazyFragment;
import com.evretra.bls.uilib.widget.BlsDataListView;
import com.evretra.bls.uilib.widget.listdataview.ListDataConfig;

import ct4.common.simpleRouter.Route;

import app.mvp.Presenter;

import news.calendar.search.CalendarSearchCallback;

import v1.CalendarSearchPresenter;

@Route(key = "CALENDAR_SEARCH_FRAGMENT_KEY", type = 1)
public class CalendarSearchFragment extends BaseLazyFragment {
    public BlsDataListView listView;
    public CalendarSearchAdapter adapter;

    /**
     * Created as a field initializer, so the presenter exists before any view is built.
     */
    public final CalendarSearchPresenter presenter = new CalendarSearchPresenter(this);

    @Override
    public void initView(View rootView, Object args) {
        listView = rootView.findViewById(R.id.data_list_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.calendar_search_fragment_list;
    }

    @Override
    public Presenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // listView must already have been set by initView at this point, or these calls fail on
        // null.
        adapter = new CalendarSearchAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);

        // The config is read, changed and written back, so its other settings are kept while
        // loadMode is set to 4.
        ListDataConfig config = listView.getConfig();
        config.loadMode = 4;
        listView.setConfig(config);
        listView.setListener(new CalendarSearchCallback(this));
        listView.setEmpty(2);
    }

    @Override
    public void lazyLoad() {
        //不加载数据
        if (!TextUtils.isEmpty(null)) {
            presenter.model.p2mSearch(1, null);
        }
    }
}
