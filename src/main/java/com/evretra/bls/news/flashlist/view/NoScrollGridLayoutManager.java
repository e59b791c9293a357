/*
 * Grid layout manager that reports it cannot scroll vertically, so the RecyclerView using it does
 * not scroll vertically on its own.
 */
package com.evretra.bls.news.flashlist.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public final class NoScrollGridLayoutManager extends GridLayoutManager {

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
