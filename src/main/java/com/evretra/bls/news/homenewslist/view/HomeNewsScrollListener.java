package com.evretra.bls.news.homenewslist.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page a little before the end of the list: when scrolling stops with one of
 * the last {@link #PREFETCH} rows in view.
 */
public final class HomeNewsScrollListener extends RecyclerView.OnScrollListener {

    static final int PREFETCH = 3;

    public final HomeNewsListFragment fragment;

    public HomeNewsScrollListener(HomeNewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int count = fragment.adapter.getItemCount();
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (count > 0 && last >= count - PREFETCH) {
            fragment.loadMore();
        }
    }
}
