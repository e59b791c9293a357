/*
 * Scroll-change listener for the flash list fragment; on each change it looks up the first visible
 * item position through the list's layout manager. The layout manager must be a
 * LinearLayoutManager, or the cast throws ClassCastException.
 */
package com.evretra.bls.news.flashlist.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final FlashListFragment fragment;

    public ScrollChangeListener(FlashListFragment flashListFragment) {
        this.fragment = flashListFragment;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ((LinearLayoutManager) fragment.binding.dataListView.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
    }
}
