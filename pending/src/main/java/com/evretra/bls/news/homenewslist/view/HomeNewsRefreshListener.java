package com.evretra.bls.news.homenewslist.view;

import androidx.annotation.NonNull;

import com.evretra.bls.news.homenewslist.presenter.ImpHomeNewsListPresenter;
import com.evretra.bls.uilib.utils.DateUtils;

import refreshlayout.RefreshLayout;
import refreshlistener.LoadMoreListener;
import refreshlistener.RefreshListener;

/**
 * Bridges the refresh layout's pull-to-refresh and load-more callbacks to the fragment's
 * presenter.
 */
public final class HomeNewsRefreshListener implements LoadMoreListener, RefreshListener {

    public final HomeNewsListFragment fragment;

    public HomeNewsRefreshListener(HomeNewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        ImpHomeNewsListPresenter presenter = fragment.presenter;
        // Load-more asks for one above the presenter's current loadType (3 becomes 4) and passes
        // lastPubTime along.
        int loadType = presenter.loadType + 1;
        String lastPubTime = presenter.lastPubTime;
        presenter.loadNews(loadType, lastPubTime);
    }

    @Override
    public final void onRefresh(@NonNull RefreshLayout refreshLayout) {
        ImpHomeNewsListPresenter presenter = fragment.presenter;
        // Top news is reloaded only when showNewsType is 0. The list itself always restarts at 1
        // with the current time.
        if (presenter.showNewsType == 0) {
            presenter.loadTopNews();
        }
        presenter.loadNews(1, DateUtils.getCurrentTime());
    }

}
