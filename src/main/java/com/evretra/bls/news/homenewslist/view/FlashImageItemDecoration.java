/*
 * Spaces the images in a flash item's image grid. In a two-column grid the right column gets a 6dp
 * gap on its left, and every row after the first gets a 9dp gap on top.
 */
package com.evretra.bls.news.homenewslist.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.commonlib.utils.ScreenUtil;

public class FlashImageItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Holds the column count passed as spanCount; it must be nonzero because positions are divided
     * by it.
     */
    public final int spacing;
    public final HomeNewsListAdapter.NewFlashViewHolder holder;
    public FlashImageItemDecoration(HomeNewsListAdapter.NewFlashViewHolder holder, int spanCount) {
        this.holder = holder;
        this.spacing = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The position comes from the holder's rvFlashImage, so the decoration must be attached to
        // that RecyclerView. With 2 columns, position 3 gives 3 % 2 = 1, the right column, so left
        // is 6dp, and 3 / 2 = 1, so top is 9dp; position 0 gets neither. A NO_POSITION of -1 gives
        // -1 % 2 = -1 and -1 / 2 = 0, so it gets no offsets.
        int itemPosition = holder.binding.rvFlashImage.getChildAdapterPosition(view);
        int column = spacing;
        if (spacing == 2 && itemPosition % column == column - 1) {
            outRect.left = ScreenUtil.dp2px(6);
        } else {
            // Any column count other than 2 leaves every left offset at 0.
            outRect.left = 0;
        }
        if (itemPosition / column >= 1) {// 不是第一行
            outRect.top = ScreenUtil.dp2px(9);
        }
    }
}
