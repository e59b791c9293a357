/*
 * Connects the refresh layout's two gestures to the home news list. A load-more gesture is passed
 * to the fragment, and a pull-to-refresh is answered through the fragment's presenter. The
 * listener keeps only the fragment reference it was built with.
 */
package com.evretra.bls.news.homenewslist.view;

import androidx.annotation.NonNull;

import com.evretra.bls.news.homenewslist.presenter.ImpHomeNewsListPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class HomeNewsRefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {

    public final HomeNewsListFragment fragment;

    public HomeNewsRefreshListener(HomeNewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The next page continues from the time of the last news shown.
        fragment.loadMore();
    }

    @Override
    public final void onRefresh(@NonNull RefreshLayout refreshLayout) {
        ImpHomeNewsListPresenter presenter = fragment.presenter;
        // Top news are fetched only when the presenter's show type is 0, while page 1 of the list
        // is requested for every show type.
        if (presenter.getShowNewsType() == 0) {
            presenter.loadTopNews();
        }
        // The current time is the anchor, so the refreshed first page starts from now rather than
        // from an older item.
        presenter.loadNews(1, System.currentTimeMillis());
    }
}
