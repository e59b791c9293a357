package com.evretra.bls.news.homenewslist.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class HomeNewsScrollListener extends RecyclerView.OnScrollListener {

    public final HomeNewsListFragment fragment;


    public HomeNewsScrollListener(HomeNewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        androidx.lifecycle.a_2 pendingAction = fragment.pendingAction;
        // pendingAction runs 200 ms after scrolling stops, and only when the list holds more than
        // 10 items. Any other state cancels a queued run, so it never fires mid-scroll.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.adapter.getItemCount() > 10) {
            fragment.handler.postDelayed(pendingAction, 200);
        } else {
            fragment.handler.removeCallbacks(pendingAction);
        }
    }


}
