/*
 * Binds each MessageCommentBean in the inherited dataList to one comment row. A row shows the
 * sender's avatar, nickname and time, the comment text, the comment it replies to, and the cover
 * and title of the video. Images attached to either comment become a clickable "show image" link
 * that calls the presenter's v2pClickImage, and the video area gets an ItemClickListener. Binding
 * reads context and presenter, so the fragment must set both before the first row binds.
 */
package com.evretra.bls.video.seldeno.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.uilib.utils.SpanUtils;
import com.evretra.bls.uilib.utils.ImageLoader;
import com.evretra.bls.uilib.utils.BlankCheckUtils;
import com.evretra.bls.uilib.widget.expression.util.BlExpressionTextView;
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter;
import com.evretra.bls.video.R;
import com.evretra.bls.video.seldeno.entity.MessageCommentBean;
import com.evretra.bls.video.seldeno.presenter.ImpSeldeNoPresenter;
import com.galvenia.common.utils.ResourceUtils;

import dateformat.DateRangeUtil;

import ct4.common.user.UserSession;


import json.JsonHelper;

/**
 * Both fields are public and assigned after construction; a null value at bind time fails inside
 * onBindViewHolder.
 */
public class SeldeNoAdapter extends ListDataAdapter {
    public Context context;
    public ImpSeldeNoPresenter presenter;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_comment_interact, parent, false);
        return new CommentItemHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        CommentItemHolder commentItemHolder = (CommentItemHolder) holder;
        // The cast assumes every entry in dataList is a MessageCommentBean.
        MessageCommentBean messageCommentBean = (MessageCommentBean) dataList.get(position);
        MessageCommentBean.CommentBodyModelBean commentBodyModel = messageCommentBean.getCommentBodyModel();
        MessageCommentBean.CommentBodyModelBean.FromUserBean fromUser = commentBodyModel.getFromUser();
        //头像
        ImageLoader.loadAvatar(context, fromUser.getHeadImg(), fromUser.getNickName(), commentItemHolder.headImage);
        //昵称
        commentItemHolder.nickNameView.setText(fromUser.getNickName());
        //时间
        commentItemHolder.timeView.setText(DateRangeUtil.formatTime(messageCommentBean.getCreateTime()));
        //内容
        commentItemHolder.contentView.setText(messageCommentBean.getContent());
        //回复那条评论
        commentItemHolder.replyContentView.setText(commentBodyModel.getComment());
        //有图片时显示查看图片入口
        if (!BlankCheckUtils.isBlank(messageCommentBean.getImg())) {
            String imgUrl;
            // img holds either a full http or https URL, which is used directly, or a JSON string
            // whose "bImg" value is taken as the URL.
            if (URLUtil.isNetworkUrl(messageCommentBean.getImg())) {
                imgUrl = messageCommentBean.getImg();
            } else {
                String json = messageCommentBean.getImg();
                imgUrl = JsonHelper.instance.getValuefromJson(json, "bImg");
            }
            // The lambda captures this row's imgUrl, so each link previews its own image; it is
            // appended after setText, so the link follows the comment text.
            SpanUtils.appendExpressionClickable(commentItemHolder.contentView, context.getResources().getString(R.string.video_comment_show_image), ResourceUtils.getColor(R.color.font_9), () -> presenter.v2pClickImage(imgUrl));
        }
        //判断是否含有评论图片并显示
        if (!BlankCheckUtils.isBlank(commentBodyModel.getCommentImage())) {
            String imgUrl = commentBodyModel.getCommentImage();
            SpanUtils.appendExpressionClickable(commentItemHolder.replyContentView, context.getResources().getString(R.string.video_comment_show_image), ResourceUtils.getColor(R.color.font_9), () -> presenter.v2pClickImage(imgUrl));
        }
        //回复谁
        commentItemHolder.replyUserView.setText("@" + UserSession.INSTANCE.getCurrentUser().getNickName());
        //视频封面
        ImageLoader.loadRoundedImage(context, commentBodyModel.getVideoImage(), commentItemHolder.videoImageView, 2.0F);
        //视频标题
        commentItemHolder.videoTitleView.setText(commentBodyModel.getVideoName());
        // With 5 items, only position 4 hides the divider; visibility is set in both cases because
        // holders are reused across positions.
        commentItemHolder.dividerView.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);

        // Each bind attaches a new listener that carries the current position, so reused holders
        // do not keep a stale one.
        commentItemHolder.videoContainer.setOnClickListener(new ItemClickListener(position, 1, commentItemHolder));
    }

    /**
     * Looks up every view once when the holder is created, so binding does no further findViewById
     * calls.
     */
    public final class CommentItemHolder extends RecyclerView.ViewHolder {

        public final ImageView headImage;
        public final TextView nickNameView;
        public final TextView timeView;
        public final BlExpressionTextView contentView;
        public final BlExpressionTextView replyContentView;
        public final ImageView videoImageView;
        public final TextView videoTitleView;
        public final TextView replyUserView;
        public final View dividerView;
        public final ConstraintLayout videoContainer;

        public CommentItemHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_user_head);
            nickNameView = itemView.findViewById(R.id.tv_user_name);
            timeView = itemView.findViewById(R.id.tv_comment_time);
            contentView = itemView.findViewById(R.id.tv_comment_context);
            replyContentView = itemView.findViewById(R.id.tv_replay_context);
            videoImageView = itemView.findViewById(R.id.iv_video_image);
            videoTitleView = itemView.findViewById(R.id.tv_video_title);
            replyUserView = itemView.findViewById(R.id.tv_replay_user);
            dividerView = itemView.findViewById(R.id.view_line);
            videoContainer = itemView.findViewById(R.id.cl_video_contain);
        }
    }
}
