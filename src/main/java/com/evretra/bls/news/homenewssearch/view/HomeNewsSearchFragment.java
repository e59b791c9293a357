/*
 * Routed fragment that lists news search results in a vertical list view backed by a search
 * adapter. It owns a HomeNewsSearchPresenter created with itself at construction. initView finds
 * the list view, and onViewCreated then attaches the layout manager and adapter, sets the paging
 * size and installs the list callback and empty state.
 */
package com.evretra.bls.news.homenewssearch.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support2.CallbackAdapter;

import com.evretra.bls.news.R;
import com.evretra.bls.uilib.base.BaseLazyFragment;
import com.evretra.bls.uilib.widget.BlsDataListView;
import com.evretra.bls.uilib.widget.listdataview.ListDataConfig;

import ct4.common.simpleRouter.Route;

import app.mvp.Presenter;

import newssearch.HomeNewsSearchPresenter;

@Route(key = "HOME_NEWS_SEARCH_FRAGMENT_KEY", type = 1)
public class HomeNewsSearchFragment extends BaseLazyFragment {

    public HomeNewsSearchAdapter adapter;
    public BlsDataListView listView;
    /**
     * The presenter is built along with the fragment, so getPresenter returns this one instance
     * for the fragment's whole life.
     */
    public final HomeNewsSearchPresenter presenter = new HomeNewsSearchPresenter(this);

    @Override
    public final int getLayoutId() {
        return R.layout.news_fragment_home_news_search;
    }

    @Override
    public final void initView(View contentView, Object extras) {
        // onViewCreated configures this view, so it depends on this lookup having run first.
        listView = contentView.findViewById(R.id.data_list_view);
    }

    @Override
    public final Presenter getPresenter() {
        return presenter;
    }

    @Override
    public final void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        adapter = new HomeNewsSearchAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The list is vertical with one item per row.
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        // The config object is read, changed and written back, so the page size of 6 applies to
        // the list's paging.
        ListDataConfig config = listView.getConfig();
        config.pageSize = 6;
        listView.setConfig(config);
        listView.setListener(new CallbackAdapter(this, 1));
        listView.setEmpty(2);
    }

    @Override
    public final void lazyLoad() {
        HomeNewsSearchPresenter presenter = this.presenter;
        if (TextUtils.isEmpty(null)) {
            return;
        }
        presenter.model.p2mSearch(1, null);
    }
}
