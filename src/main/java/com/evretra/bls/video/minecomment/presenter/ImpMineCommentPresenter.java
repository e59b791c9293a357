/*
 * Connects the comment screen to its model. It owns the model and keeps the paging state that the
 * model's callback writes into. It opens a video or an image preview when a row is tapped, and it
 * turns load failures into the matching error display on the activity.
 */
package com.evretra.bls.video.minecomment.presenter;

import com.evretra.bls.video.minecomment.model.ImpMineCommentModel;
import com.evretra.bls.video.minecomment.view.MineCommentActivity;
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity;
import com.galvenia.common.fastcheck.BLFastClickLimit;

import app.mvp.BasePresenter2;

import java.util.ArrayList;

import contract.MineCommentPresenter;

import preview.ImagePreviewHelper;
public class ImpMineCommentPresenter extends BasePresenter2 implements MineCommentPresenter {

    
    /**
     * Built with this presenter so that the model's callback can reach showError and the paging
     * fields.
     */
    public final ImpMineCommentModel model = new ImpMineCommentModel(this);
    public final MineCommentActivity activity;

    public int pageIndex;

    public ArrayList comments;
    

    public boolean firstLoad = true;
    public ImpMineCommentPresenter(MineCommentActivity view) {
        super(view, 0);
        activity = view;
    }

    @Override
    @BLFastClickLimit
    public void p2vClickVideo(int videoId){
        VideoDetailActivity.launch(activity, videoId);
    }

    @Override
    @BLFastClickLimit
    public void v2pClickImage(String url){
        ImagePreviewHelper.getInstance().showImage(activity, url);
    }

    
    /**
     * Does nothing once detached. Otherwise it steps pageIndex back by one, then shows a full-list
     * load error while firstLoad is still true, or a toast plus a load-more failure once a page
     * has arrived.
     */
    public final void showError(String error, boolean isNetError){

        if (!isAttached()){
            return;
        }
        pageIndex--;
        if (firstLoad){
            activity.listView.showLoadError(isNetError);
        }else{
            activity.showToast(error);
            activity.listView.loadMoreFail();
        }
    }

}
