/*
 * Shows the user's collected news as a refreshable vertical list. The fragment owns one presenter,
 * which it hands to the base class through createPresenter and to the adapter. It reloads the
 * first page of 20 items both on its lazy load and on every resume. List callbacks go through a
 * CollectNewsCallback bound to this fragment.
 */
package com.evretra.bls.news.collectnewslist.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.listener.CollectNewsCallback;

import com.evretra.bls.news.R;
import com.evretra.bls.news.collectnewslist.presenter.ImpCollectNewsListPresenter;
import com.evretra.bls.uilib.base.BaseLazyFragment;
import com.evretra.bls.uilib.widget.BlsDataListView;

import ct4.common.simpleRouter.Route;

import app.mvp.Presenter;

/**
 * 收藏资讯列表页面
 */
@Route(key = "collect_list_news", type = 1)
public class CollectNewsListFragment extends BaseLazyFragment {

    /**
     * Built with the fragment itself, so the presenter can reach the view; the same instance is
     * returned by createPresenter and given to the adapter.
     */
    public final ImpCollectNewsListPresenter presenter = new ImpCollectNewsListPresenter(this);

    public CollectNewsListAdapter adapter;
    public BlsDataListView dataListView;

    @Override
    public final Presenter createPresenter() {
        return presenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.news_fragment_collect_news;
    }

    @Override
    public final void initView(View parentView, Object savedInstanceState) {
        dataListView = parentView.findViewById(R.id.blv_news_list);
    }

    @Override
    public final void lazyLoad() {
        // Resetting pageIndex to 1 keeps the presenter's page counter in line with the page-1
        // request sent next.
        presenter.pageIndex = 1;
        presenter.model.p2mGetDetailList(1, 20);
    }

    @Override
    public final void onResume() {
        super.onResume();
        presenter.pageIndex = 1;
        presenter.model.p2mGetDetailList(1, 20);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // dataListView must already be assigned by initView here, or every call below fails.
        adapter = new CollectNewsListAdapter();
        adapter.setPresenter(presenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataListView.setLayoutManager(layoutManager);
        dataListView.setAdapter(adapter);
        dataListView.initRefreshLayout(getContext());
        dataListView.setListener(new CollectNewsCallback(this));
        dataListView.setEmpty(0);
    }
}
