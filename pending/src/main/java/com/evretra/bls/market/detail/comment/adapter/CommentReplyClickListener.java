/*
 * Click handler bound to one comment row. On click it passes the comment's id and the constant 2
 * to AllCommentFragment.handleCommentClick, taking the fragment from the adapter's wrapper field
 * `a`.
 */
package com.evretra.bls.market.detail.comment.adapter;

import android.view.View;

import com.evretra.bls.market.detail.comment.view.AllCommentFragment;
import com.evretra.bls.uilib.module.news.entity.CommentBean;

/**
 * 名称：CommentReplyClickListener
 * 描述：评论点击事件的封装类
 */
public final class CommentReplyClickListener implements View.OnClickListener {

    public final CommentAdapter adapter;
    public final CommentBean comment;

    public CommentReplyClickListener(CommentAdapter adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        com.airbnb.lottie.c wrapper = adapter.wrapper;
        // With a null wrapper there is no fragment to call, so the click does nothing.
        if (wrapper != null) {
            String id = comment.getId();
            AllCommentFragment.handleCommentClick((AllCommentFragment) wrapper.a, 2, id);
        }
    }
}
