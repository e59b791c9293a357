/*
 * Grid layout manager whose canScrollVertically always returns false, so a RecyclerView using it
 * never scrolls vertically itself.
 */
package com.evretra.bls.news.homenewslist.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class NoVerticalScrollGridLayoutManager extends GridLayoutManager {
    public NoVerticalScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
