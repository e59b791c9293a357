/*
 * Long-press handler for one comment row. It opens a DeleteConfirmDialog wired to a
 * DeleteCommentAction for the same adapter and comment, but only when the comment author's uid
 * equals the signed-in UserSession id.
 */
package com.evretra.bls.market.detail.comment.adapter;

import android.content.Context;
import android.view.View;

import com.evretra.bls.market.qa.DeleteConfirmDialog;
import com.evretra.bls.uilib.module.news.entity.CommentBean;

import ct4.common.user.UserSession;

/**
 * 名称：CommentLongClickListener
 * 描述：评论item的长按监听封装类
 */
public final class CommentLongClickListener implements View.OnLongClickListener {

    public final CommentBean comment;
    public final CommentAdapter adapter;

    public CommentLongClickListener(CommentAdapter adapter, CommentBean comment) {
        this.comment = comment;
        this.adapter = adapter;
    }

    /**
     * Returning true consumes the long press. For other users' comments it returns false, so no
     * dialog opens and the event is left unhandled.
     */
    @Override
    public final boolean onLongClick(View v) {
        CommentAdapter adapter = this.adapter;
        CommentBean comment = this.comment;
        long commentUid = comment.getCommentUser().getUid();
        // 只有自己的评论才可删除
        if (commentUid == UserSession.INSTANCE.getUserId()) {
            DeleteCommentAction action = new DeleteCommentAction(adapter, comment);
            Context context = adapter.context;
            new DeleteConfirmDialog(context, action).show();
            return true;
        } else {
            return false;
        }
    }
}
