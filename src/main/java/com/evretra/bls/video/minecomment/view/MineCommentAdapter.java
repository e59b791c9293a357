/*
 * RecyclerView adapter for the user's comment list, drawing each MineCommentBean from dataList
 * into a MineCommentViewHolder. Each row shows the signed-in session's avatar and name rather than
 * anything from the item. It also shows the comment text, with an optional highlighted reply
 * target and image label, a quoted reply block, and the linked video. Image labels call back into
 * the presenter for a preview, so the activity and presenter fields must be set before binding.
 */
package com.evretra.bls.video.minecomment.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evretra.bls.uilib.utils.SpanUtils;
import com.evretra.bls.uilib.utils.ImageLoader;
import com.evretra.bls.uilib.widget.expression.util.BlExpressionTextView;
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter;
import com.evretra.bls.video.R;
import com.evretra.bls.video.minecomment.entity.MineCommentBean;
import com.evretra.bls.video.minecomment.presenter.ImpMineCommentPresenter;
import com.evretra.bls.news.calendartab.base.RouteClickListener;
import com.evretra.bls.news.mergeCalendarList.dialog.widget.ActionClickListener;
import com.galvenia.common.utils.ResourceUtils;

import dateformat.DateRangeUtil;

import ct4.common.user.UserSession;

import json.JsonHelper;

public class MineCommentAdapter extends ListDataAdapter {
    public ImpMineCommentPresenter presenter;
    public MineCommentActivity activity;

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MineCommentViewHolder holder = (MineCommentViewHolder) viewHolder;
        // dataList is expected to hold only MineCommentBean items, and any other type fails this
        // cast.
        final MineCommentBean item = (MineCommentBean) dataList.get(position);

        // Only the last row hides its divider. Both branches set the visibility because holders
        // are reused for other positions.
        if (position == dataList.size() - 1){
            holder.dividerLine.setVisibility(View.INVISIBLE);
        }else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }
        String url = UserSession.INSTANCE.getAliAvatar();
        // The same session avatar URL is used either way. When the user is logged in, the load
        // also gets the user name.
        if (UserSession.isLoggedIn()) {
            ImageLoader.loadAvatarWithName(activity, url, UserSession.INSTANCE.getUserName(), holder.headImage);
        } else {
            ImageLoader.loadAvatar(activity, url, holder.headImage);
        }
        // Every row shows the session user's name, not a name from the item.
        holder.userName.setText(UserSession.INSTANCE.getUserName());
        holder.commentTime.setText(DateRangeUtil.formatTime(item.getCommentTime()));
        if (item.getReply() == null) {
            holder.replyGroup.setVisibility(View.GONE);
            holder.commentContent.setText(item.getComment());
        }else {
            holder.replyGroup.setVisibility(View.VISIBLE);
            String other = activity.getResources().getString(R.string.video_comment_replay_count);
            // The full text is the prefix string, then " @name", then " : " and the comment.
            String targetText = " @" + item.getReply().getUserName();
            String strAll = other + targetText + " : " + item.getComment();
            SpannableString spannableString = new SpannableString(strAll);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.font_3));
            // Only the " @name" part is coloured. For a 2-character prefix and a reply user named
            // Ann, targetText is " @Ann" (5 characters), so the span covers indices 2 to 7 and
            // leaves the colon and the comment uncoloured.
            spannableString.setSpan(colorSpan, other.length(), targetText.length() + other.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.commentContent.setTextEmoji(spannableString);
            holder.replyUser.setText("@" + item.getReply().getUserName());
            holder.replyContent.setText(item.getReply().getCommentContent());
            // A reply image may be a plain http(s) URL. Otherwise the value is read as a JSON
            // string whose "bImg" field holds the URL.
            String url1 = item.getReply().getCommentImage();
            if (!URLUtil.isNetworkUrl(url1)) {
                url1 = JsonHelper.INSTANCE.getValuefromJson(url1, "bImg");
            }
            // A null or empty value (no URL, or no bImg value) means no image label is added to
            // the reply.
            if (url1 != null && !url1.isEmpty()) {

                // Copied into a final local because the lambda below needs an effectively final
                // value, and url1 is reassigned above.
                final String imageUrl = url1;
                SpanUtils.appendExpressionClickable(holder.replyContent,activity.getResources().getString(R.string.video_comment_show_image), ResourceUtils.getColor(R.color.font_9), () -> presenter.v2pClickImage(imageUrl));
            }

        }

        // The comment's own image label is added to commentContent after its text has been set in
        // either branch above.
        if (item.getImage() != null && !item.getImage().isEmpty()) {
            String urlImage = item.getImage();
            SpanUtils.appendExpressionClickable(holder.commentContent,activity.getResources().getString(R.string.video_comment_show_image), ResourceUtils.getColor(R.color.font_9), () -> presenter.v2pClickImage(urlImage));
        }

        if (item.getVideo() != null){
            ImageLoader.loadRoundImage(activity, item.getVideo().getVideoImage(), holder.videoImage, 2f);
            holder.videoTitle.setText(item.getVideo().getVideoName());

        } else {
            // A row without a video clears the image request and the title, so a reused holder
            // does not keep showing the previous row's video.
            Glide.with(activity).clear(holder.videoImage);
            holder.videoTitle.setText("");
        }
        holder.videoContainer.setOnClickListener(new ActionClickListener(2, holder, item));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached, because RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_mine_comment, parent, false);
        return new MineCommentViewHolder(v);
    }

    public final class MineCommentViewHolder extends RecyclerView.ViewHolder{

        public final ImageView headImage;
        public final TextView userName;
        public final TextView commentTime;
        public final BlExpressionTextView commentContent;
        public final Group replyGroup;
        public final TextView replyUser;
        public final BlExpressionTextView replyContent;
        public final ConstraintLayout videoContainer;
        public final ImageView videoImage;
        public final TextView videoTitle;
        public final View dividerLine;

        /** The adapter this row belongs to. */
        public MineCommentAdapter getOuter() {
            return MineCommentAdapter.this;
        }
        /**
         * Views are looked up once per holder here, so binding only updates them.
         */
        public MineCommentViewHolder(@NonNull View itemView) {
            super(itemView);


            headImage = itemView.findViewById(R.id.iv_user_head);
            userName = itemView.findViewById(R.id.tv_user_name);
            commentTime = itemView.findViewById(R.id.tv_comment_time);
            commentContent = itemView.findViewById(R.id.tv_comment_context);
            replyUser = itemView.findViewById(R.id.tv_replay_user);
            replyContent = itemView.findViewById(R.id.tv_replay_context);
            videoTitle = itemView.findViewById(R.id.tv_video_title);
            videoImage = itemView.findViewById(R.id.iv_video_image);
            replyGroup = itemView.findViewById(R.id.group_replay);
            videoContainer = itemView.findViewById(R.id.cl_video_contain);
            dividerLine = itemView.findViewById(R.id.view_line);

            // The avatar click listener is set once per holder, not on each bind.
            headImage.setOnClickListener(new RouteClickListener(2));



        }

    }

}
