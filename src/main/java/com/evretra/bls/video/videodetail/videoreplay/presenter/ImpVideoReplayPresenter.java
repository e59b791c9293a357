/*
 * Runs the reply list under one video comment: it loads paged replies through the model, turns
 * taps on replies, likes, images, delete and close into model calls or events, and opens the
 * activity's shared comment input. commentType chooses what a post answers: 2 is the top comment
 * and 3 is a reply. Each target keeps its unsent draft in commentEditBean, replyBean or
 * previousReplyBean, so switching targets keeps the text. A post with an image goes to
 * p2mUploadImage, and a text-only post goes to postCommentWithImage with empty URLs.
 */
package com.evretra.bls.video.videodetail.videoreplay.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.mvp.BasePresenter2;

import aop.advice2.AppUtils;

import com.evretra.bls.uilib.utils.ImageScaleUtils;
import com.evretra.bls.uilib.utils.BlankCheckUtils;
import com.evretra.bls.video.R;
import com.evretra.bls.video.videodetail.main.entity.CommentEvent;
import com.evretra.bls.video.videodetail.main.entity.OpenReplayListEvent;
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity;
import com.evretra.bls.video.videodetail.videocomment.entity.CommentBean;
import com.evretra.bls.video.videodetail.videocomment.entity.CommentEditBean;
import com.evretra.bls.video.videodetail.videocomment.entity.CommentImageBean;
import com.evretra.bls.video.videodetail.videocomment.entity.CommentUserBean;
import com.evretra.bls.video.videodetail.videocomment.entity.ReplayBean;
import com.evretra.bls.video.videodetail.videoreplay.model.ImpVideoReplayModel;
import com.evretra.bls.video.videodetail.videoreplay.view.VideoReplayFragment;
import com.evretra.commonlib.utils.BitmapUtils;
import com.galvenia.common.fastcheck.BLFastClickLimit;
import com.galvenia.common.utils.FileUtils;
import com.galvenia.common.utils.BitmapUtil;
import com.galvenia.common.utils.ResourceUtils;

import ct4.common.utils.aspect.CheckLogin;

import org.greenrobot.eventbus.EventBus;

import input.CommentInputCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


import imageviewer.ViewerConfig;
import imageviewer.ImagePreview;
public class ImpVideoReplayPresenter extends BasePresenter2 implements CommentInputCallback {

    /**
     * Page of the reply list last requested. initReplayList sets it to 1, and onReplayListError
     * steps it back after a failed load.
     */
    public int replayPage;
    public CommentEditBean commentEditBean;
    public ArrayList replayCache;
    public CommentBean comment;
    /**
     * The model gets this presenter so it can report results back.
     */
    public final ImpVideoReplayModel model = new ImpVideoReplayModel(this);
    public final VideoReplayFragment fragment;
    public int likeState = 0;
    //评论类型
    public int commentType = 2;
    public CommentEditBean replyBean;
    //上一次回复的备份
    public CommentEditBean previousReplyBean;
    /**
     * List position sent with CommentEvent on close so the parent list can update that row. It
     * stays -1 unless set from outside.
     */
    public int commentIndex = -1;
    public CommentUserBean replyUser;
    //子项评论列表
    public List<ReplayBean> replayList;
    public boolean isLoading = false;
    //被禁言用户
    public boolean isMuted = false;
    public String targetId;
    public boolean isExpanded = false;
    /**
     * Pixel size of the original image, measured in v2pClickBottomSendComment and put into the
     * CommentImageBean of the next post. Both stay 0 if no image was measured.
     */
    public int imageWidth = 0;
    public int imageHeight = 0;
    /**
     * When set, closing sends a CommentEvent with a null comment instead of the trimmed comment.
     */
    public boolean isReplyOnly = false;

    public ImpVideoReplayPresenter(VideoReplayFragment fragment) {
        super(fragment, 0);
        this.fragment = fragment;
    }

    /**
     * Needs comment to be set. A draft is created only when none exists, so text typed earlier for
     * the top comment survives reopening the input.
     */
    public final void prepareComment() {
        commentType = 2;
        String specialId = comment.getId();
        replyUser = null;
        if (commentEditBean == null)
            commentEditBean = new CommentEditBean(specialId);
        showCommentDialog(comment.getCommentUser().getNickName());
    }

    /**
     * Stops early when the view is detached, so no fragment widget is touched.
     */
    public final void onReplayListError(String message, boolean success) {
        if (!isAttached()) {
            return;
        }
        //回退页码，首页时结束刷新，否则提示并结束加载更多
        if (replayPage-- <= 1) {
            fragment.refreshLayout.finishRefresh(success);
            fragment.loadingView.setVisibility(View.GONE);
            return;
        }
        fragment.showToast(message);
        fragment.refreshLayout.finishLoadMore();
    }

    /**
     * Always asks for page 1 with 20 items. It uses targetId when no comment object is present
     * yet.
     */
    public final void initReplayList() {
        replayPage = 1;
        replayCache = null;
        if (comment == null) {
            model.p2mGetReplayList(1, 20, targetId);
        } else {
            model.p2mGetReplayList(1, 20, comment.getId());
        }
    }

    @Override
    public final void sendComment(String imagePath, String result, CommentEditBean commentEditBean) {
        // An image path beats the text check: with an image, the text may be empty. The path is
        // passed as both the upload file and the scaled file.
        if (!imagePath.isEmpty()) {//如果要上传的图片path不为空
            fragment.showLoading();
            model.p2mUploadImage(imagePath, commentEditBean, imagePath);
        } else if (result.isEmpty()) {
            fragment.showToast(ResourceUtils.getString3(R.string.video_comment_empty));
        } else {
            postCommentWithImage("","",commentEditBean);
        }
    }

    public final void postCommentWithImage(String imageUrl, String s_imageUrl, CommentEditBean commentEditBean) {
        // For type 1, if the activity is gone or its input container is hidden, the stored draft
        // replaces the bean that was passed in.
        if(commentType == 1){
            VideoDetailActivity activity = ((VideoDetailActivity) fragment.getActivity());
            if (activity == null || activity.inputContainer.getVisibility() != View.VISIBLE) {
                commentEditBean = this.commentEditBean;
            }
        }
        // With no draft, nothing is posted and no loading is shown.
        if(commentEditBean != null){
            fragment.showLoading();

            CommentImageBean imageBean = new CommentImageBean();
            imageBean.setImageUrl(imageUrl);
            imageBean.setSmallImageUrl(s_imageUrl);
            imageBean.setWidth(imageWidth);
            imageBean.setHeight(imageHeight);
            model.p2mPostComment(commentType, commentEditBean.getId(), commentEditBean.getContext(), imageBean);
        }
    }

    @Override
    public final void updateCommentInput(CommentEditBean commentEditBean, String s) {
        // Callback from the input. For a top-level comment, the text is copied into the fragment's
        // own input, and the send button shows only when the text is not blank. For a reply, only
        // the draft is stored.
        if (commentType == 2) {
            this.commentEditBean = commentEditBean;
            fragment.commentInput.setText(s);
            if (BlankCheckUtils.isBlank(s)) fragment.sendView.setVisibility(View.GONE);
            else fragment.sendView.setVisibility(View.VISIBLE);
        } else {
            replyBean = commentEditBean;
        }
    }

    public final void showCommentDialog(String name) {
        Context context = fragment.getActivity();
        // Passes the draft that matches the current target, so the input opens with that target's
        // unsent text.
        CommentEditBean item = commentType == 2 ? commentEditBean : replyBean;
        String hint = String.format(context.getResources().getString(R.string.video_comment_dialog_hint), name);
        VideoDetailActivity activity = (VideoDetailActivity) fragment.getActivity();
        if (activity == null) return;
        activity.showCommentInput(item, hint, fragment.inputListener);
    }

    @CheckLogin
    @BLFastClickLimit
    @Override
    public void v2pClickBottomSendComment(){
        // Always posts to the top comment. An empty image path on the draft means a text-only
        // post.
        commentType = 2;
        String url = commentEditBean.getImagePath();
        if (!url.isEmpty()) {
            fragment.showLoading();
            //原图
            File file = new File(url);
            // If the file cannot be decoded, the loading is hidden and nothing is sent.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) {
                fragment.hideLoading();
                return;
            }
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            //缩小的
            Bitmap scaleBitmap = ImageScaleUtils.scaleBitmap(bitmap);
            String localScaleFile = AppUtils.getApplication().getCacheDir().getAbsolutePath() + "/uploadScale" + "/" + System.currentTimeMillis() + "." + FileUtils.getExtension(url);
            boolean scale = BitmapUtil.saveBitmap(scaleBitmap, localScaleFile);

            //上传的大图
            Bitmap decodeBitmap = ImageScaleUtils.decodeBitmap(url);
            if (decodeBitmap != null) {
                decodeBitmap = BitmapUtils.uploadCompressImage(decodeBitmap, 700F, 1024 * 1024 * 2);
            }
            String localFile = AppUtils.getApplication().getCacheDir().getAbsolutePath() + "/upload" + "/" + System.currentTimeMillis() + "." + FileUtils.getExtension(url);
            boolean success = BitmapUtil.saveBitmap(decodeBitmap, localFile);

            // The upload starts only when both copies were saved. Otherwise the loading is hidden
            // and the draft stays as it is.
            if (success && scale) {
                model.p2mUploadImage(localFile, commentEditBean,localScaleFile);
            } else {
                fragment.hideLoading();
            }
        }else {
            // Text-only path: a missing draft or empty text gives the empty-comment toast.
            if(commentEditBean ==null || commentEditBean.getContext().isEmpty()){
                fragment.showToast(ResourceUtils.getString3(R.string.video_comment_empty));
            }else {
                postCommentWithImage("","",commentEditBean);
            }
        }
    }

    @Override
    @BLFastClickLimit
    public void v2pClickClose() {
        //关闭回复列表
        EventBus.getDefault().post(new OpenReplayListEvent(null,true));
        //只保留第一条回复并同步到原评论列表
        if(isReplyOnly){
            EventBus.getDefault().post(new CommentEvent(commentIndex, null));
        }else {
            if (comment != null) {
                // Shrinks the comment's replies to only the first loaded one before sending it
                // back. With no loaded replies, no CommentEvent is posted.
                if (replayList != null && replayList.size() > 0) {
                    ArrayList<ReplayBean> replayBeans = new ArrayList<>();
                    ReplayBean replayBean = this.replayList.get(0);
                    replayBeans.add(replayBean);
                    this.comment.setReplyList(replayBeans);
                    EventBus.getDefault().post(new CommentEvent(commentIndex, comment));
                }
            }
        }
    }

    //预览评论界面里的图片
    @BLFastClickLimit
    @Override
    public void v2pClickCommentImage(String url, View view) {
        // Opens a preview of the single tapped URL. The tapped view is the source view, so it must
        // be an ImageView or the cast fails.
        ImagePreview.Companion mImagePreview = ImagePreview.getInstance();
        FragmentActivity activity = fragment.getActivity();
        ImageView imageView = (ImageView) view;

        ViewerConfig.Builder builder = mImagePreview.newBuilder(activity);
        builder.sourceView = imageView;
        ArrayList<String> imagePaths = new ArrayList<>();
        builder.urls = imagePaths;
        imagePaths.add(url);
        ViewerConfig build = builder.build();
        ImagePreview viewer = ImagePreview.with(activity);
        viewer.setConfig(build);
        viewer.show();
    }

    @Override
    @BLFastClickLimit
    public void v2pClickCommentList(CommentBean commentBean, int index) {
        if (isMuted) {
            String string = ResourceUtils.getString3(R.string.video_shut_up);
            fragment.showToast(string);
        } else {
            // The tapped commentBean and index are ignored; the reply always goes to this screen's
            // comment.
            prepareComment();
        }
    }

    @Override
    @BLFastClickLimit
    public void v2pClickBottomComment() {
        prepareComment();
    }

    @Override
    @CheckLogin
    @BLFastClickLimit
    public void v2pClickLike(boolean liked, String id, int commentIndex, int type, int i) {
        // Stores the caller's i so it is still there when the like result comes back.
        likeState = i;
        fragment.showLoading();
        model.p2mPostLike(liked, id, type);
    }

    @BLFastClickLimit
    @Override
    public void v2pClickReplay(ReplayBean bean, int commentIndex) {
        if (isMuted) {
            String string = ResourceUtils.getString3(R.string.video_shut_up);
            fragment.showToast(string);
        } else {//允许回复
            String id = bean.getId();
            // Switches to reply mode and creates both draft slots on first use.
            commentType = 3;
            if (replyBean == null) {
                replyBean = new CommentEditBean();
            }
            if (previousReplyBean == null) {
                previousReplyBean = new CommentEditBean();
            }
            // Example: reply to A, then B. B is new, so A's draft moves to previous and B gets a
            // fresh one. Tapping A again matches previous, so the two swap back and A's text
            // returns. Tapping the current target keeps its draft.
            if (id.equals(previousReplyBean.getId()) ) {
                CommentEditBean t = replyBean;
                replyBean = previousReplyBean;
                previousReplyBean = t;
            } else if (!id.equals(replyBean.getId()) ) {
                previousReplyBean = replyBean;
                replyBean = new CommentEditBean();
            }
            replyBean.setId(id);
            replyUser = bean.getCommentUser();
            showCommentDialog(replyUser.getNickName());
        }
    }

    @Override
    @CheckLogin
    public void v2pDeleteComment(String id, int commentIndex, int i) {
        // The id and both indexes are passed on so the model can locate the deleted item.
        fragment.showLoading();
        model.p2mDeleteComment(id, commentIndex, i);
    }
}
