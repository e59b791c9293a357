/*
 * Sits between the video summary fragment and its model. The like and collect click handlers pass
 * the video's id and current state to the model. The two refresh methods redraw the like and
 * collect controls from the liked and followed flags. The fragment sets videoDetail and both flags
 * in its bindData before it calls the refresh methods, so every method here expects videoDetail to
 * be non-null.
 */
package com.evretra.bls.video.videodetail.videosummary.presenter;

import com.evretra.bls.video.R;
import com.evretra.bls.video.videodetail.videosummary.model.ImpVideoSummaryModel;
import com.evretra.bls.video.videodetail.videosummary.view.VideoSummaryFragment;
import com.evretra.bls.video.videolist.main.entity.VideoDetailBean;
import com.galvenia.common.fastcheck.BLFastClickLimit;
import com.galvenia.common.utils.ResourceUtils;

import ct4.common.utils.aspect.CheckLogin;

import app.mvp.BasePresenter2;

import app.contract.VideoSummaryActions;

import app.format2.FormatUtils;

public class ImpVideoSummaryPresenter extends BasePresenter2 implements VideoSummaryActions {

    public final VideoSummaryFragment view6;
    public final ImpVideoSummaryModel model;
    /**
     * Assigned by the fragment's bindData, and left null when the fragment has no detail argument.
     */
    public VideoDetailBean videoDetail;
    public boolean liked = false;
    public boolean followed = false;


    public ImpVideoSummaryPresenter(VideoSummaryFragment view) {
        super(view, 0);
        this.view6 = view;
        model=new ImpVideoSummaryModel(this);
    }

    @Override
    @BLFastClickLimit
    @CheckLogin
    public void v2pClickLike() {
        view6.showLoading();
        // Sends the current liked flag with the id, so the model receives the state as it stood
        // before this tap.
        model.p2mPostLike(videoDetail.getVideoId(), liked);
    }

    @Override
    @BLFastClickLimit
    @CheckLogin
    public void v2pClickCollect() {
        // The followed flag picks the request: true cancels the collection and false adds it; the
        // id is sent as a string in both cases.
        if (followed) {
            model.p2mCancelCollect(String.valueOf(videoDetail.getVideoId()));
        } else {
            model.p2mAddCollect(String.valueOf(videoDetail.getVideoId()));
        }
    }

    public void refreshCollectIcon() {
        if (followed) {
            view6.collectIcon.setImageResource(R.drawable.uilib_ic_top_inter_video_uncollect);
        } else {
            view6.collectIcon.setImageResource(R.drawable.uilib_ic_top_inter_uncollect);
        }
    }


    /**
     * Both branches show the same formatted like count; only the icon and the text color depend on
     * liked.
     */
    public void refreshLikeView() {
        if (liked) {
            long total = videoDetail.getLikeCount();
            view6.likeIcon.setImageResource(R.drawable.video_ic_video_like);
            int color = ResourceUtils.getColor(R.color.font_5);
            view6.likeCountText.setText(FormatUtils.formatShortCount(String.valueOf(total)));
            view6.likeCountText.setTextColor(color);
        } else {
            long total = videoDetail.getLikeCount();
            view6.likeIcon.setImageResource(R.drawable.video_ic_easy_un_like);
            int color = ResourceUtils.getColor(R.color.font_1);
            view6.likeCountText.setText(FormatUtils.formatShortCount(String.valueOf(total)));
            view6.likeCountText.setTextColor(color);
        }
    }
}
