/*
 * Smooth scroller that always lands the target item's start on the container's start, ignoring the
 * end edges and the snap preference.
 */
package app.task;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 改变item显示效果
 *
 */

public final class StartSnapScroller extends LinearSmoothScroller {


    public StartSnapScroller(Context context) {
        super(context);
    }


    // SNAP_TO_START目标View应对齐的位置
    @Override
    public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Example: an item starting at 250 in a box starting at 0 gives -250.
        return boxStart - viewStart;
    }
}
