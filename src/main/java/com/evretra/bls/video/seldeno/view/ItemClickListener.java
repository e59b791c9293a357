package com.evretra.bls.video.seldeno.view;

import android.view.View;

import com.evretra.bls.video.seldeno.entity.MessageCommentBean;

/**
 * Row click of the comment-interaction list, by type. Type 1: the video part of a row
 * ([target] its SeldeNoAdapter.CommentItemHolder) opens the video of the comment at [position].
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final int type;
    public final Object target;

    public ItemClickListener(int position, int type, Object target) {
        this.position = position;
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (type == 1) {
            SeldeNoAdapter adapter = (SeldeNoAdapter) ((SeldeNoAdapter.CommentItemHolder) target).getBindingAdapter();
            if (adapter == null) return;
            adapter.presenter.p2vClickVideo((MessageCommentBean) adapter.dataList.get(position));
        }
    }
}
