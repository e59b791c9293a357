/*
 * Scroll listener for the flash list fragment. On every scroll-state change it finds the first
 * visible row and uses it to update the fragment's top bar: the back-to-top view and the date tag
 * showing that row's release date. When a drag starts, it also schedules the new-message bar to
 * collapse. It reads the fragment's binding and adapter directly, so both must exist before it is
 * attached.
 */
package com.evretra.bls.news.flashlist.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dateformat.DateFormatHelper;

public final class FlashScrollListener extends RecyclerView.OnScrollListener {
    public final FlashListFragment fragment;

    public FlashScrollListener(FlashListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Stays 0 when the recycler or a linear layout manager is missing, and the code below then
        // treats the list as being at the top.
        int firstVisiableChildPostiion = 0;
        if (fragment.binding.dataListView.getRecyclerView() != null) {
            if ((fragment.binding.dataListView.getRecyclerView().getLayoutManager() != null &&
                    fragment.binding.dataListView.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager
            )) {
                LinearLayoutManager manager = (LinearLayoutManager) fragment.binding.dataListView.getRecyclerView().getLayoutManager();
                // May be -1 (RecyclerView.NO_POSITION) when no item is visible; the range check
                // below then skips the date update.
                firstVisiableChildPostiion = manager.findFirstVisibleItemPosition();
            }
        }
        // Hidden at position 0 and shown further down, but adjusted only while dataLoaded is
        // false.
        if (!fragment.dataLoaded) {
            fragment.binding.top.vTop.setVisibility(
                    firstVisiableChildPostiion==0?View.GONE:View.VISIBLE
            );
        }

        // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the bar collapses only on a user drag,
        // not when the list settles or goes idle.
        if (newState == 1) {
            fragment.binding.dataListView.postDelayed(this::collapseNewMessageBar, 50L);
        }

        // Skips -1 and positions past the end of the adapter's item list.
        if (firstVisiableChildPostiion >= 0 && firstVisiableChildPostiion < fragment.adapter.getItems().size()) {
            fragment.binding.top.dataTag.setText(DateFormatHelper.format(
                    fragment.adapter.getItems().get(firstVisiableChildPostiion).getReleasedDate(),
                    DateFormatHelper.getPattern()));
        }
    }

    /** Collapses the new-messages bar once the user drags the list; its count is then stale. */
    private void collapseNewMessageBar() {
        android.view.ViewGroup.LayoutParams params = fragment.binding.tvNewMsg.getLayoutParams();
        // Height 0 hides the bar without changing its visibility, so NewMsgRunnable can grow it
        // back from 0.
        params.height = 0;
        fragment.binding.tvNewMsg.setLayoutParams(params);
    }
}
