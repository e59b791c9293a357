package com.evretra.bls.news.flashlist.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import date.DateFormatHelper;

public final class FlashScrollListener extends RecyclerView.OnScrollListener {
    public final FlashListFragment fragment;

    public FlashScrollListener(FlashListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Stays 0 when there is no recycler view or it lacks a LinearLayoutManager, so the date
        // tag then shows item 0.
        int firstVisiableChildPostiion = 0;
        if (fragment.mBinding.dataListView.getRecyclerView() != null) {
            if ((fragment.mBinding.dataListView.getRecyclerView().getLayoutManager() != null &&
                    fragment.mBinding.dataListView.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager
            )) {
                LinearLayoutManager manager = (LinearLayoutManager) fragment.mBinding.dataListView.getRecyclerView().getLayoutManager();
                firstVisiableChildPostiion = manager.findFirstVisibleItemPosition();
            }
        }
        // The back-to-top view is toggled only while dataLoaded is false. It is hidden at the
        // first item and shown otherwise.
        if (!fragment.dataLoaded) {
            fragment.mBinding.top.vTop.setVisibility(
                    firstVisiableChildPostiion==0?View.GONE:View.VISIBLE
            );
        }

        // 1 is RecyclerView.SCROLL_STATE_DRAGGING. The follow-up task is posted 50 ms after
        // dragging starts.
        if (newState == 1) {
            fragment.mBinding.dataListView.postDelayed(new androidx.appcompat.app.a_2(this, 4), 50L);
        }

        // The header date tag shows the release date of the first visible item, in
        // DateFormatHelper's pattern.
        fragment.mBinding.top.dataTag.setText(DateFormatHelper.format(
                fragment.adapter.items.get(firstVisiableChildPostiion).getReleasedDate(),
                DateFormatHelper.getPattern()));
    }
}
