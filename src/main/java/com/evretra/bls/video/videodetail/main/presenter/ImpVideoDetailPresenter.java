/*
 * Drives the video detail screen: it starts the shut-up and detail requests through
 * ImpVideoDetailModel, and the model's callbacks write loadedness flags and data straight into its
 * public fields. showIfReady checks those flags and tells the activity either to build the player
 * or, while refreshing, only to update member info. While attached, it listens on EventBus for
 * login, member and reply-list events and reacts on the main thread.
 */
package com.evretra.bls.video.videodetail.main.presenter;

import android.os.Bundle;

import androidx.room.c;
import androidx.room.d;

import ct4.common.user.UserSession;
import app.mvp.BasePresenter2;
import app.mvp.View2;
import app.contract.ContractBase;
import app.thread.ThreadUtils;

import com.evretra.bls.uilib.module.common.event.LoginChangeEvent;
import com.evretra.bls.uilib.module.vip.event.MemberChangeEvent;
import com.evretra.bls.video.seldeno.entity.MessageCommentBean;
import com.evretra.bls.video.videodetail.main.entity.CommentEvent;
import com.evretra.bls.video.videodetail.main.entity.OpenReplayListEvent;
import com.evretra.bls.video.videodetail.main.model.ImpVideoDetailModel;
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity;
import com.evretra.bls.video.videolist.main.entity.VideoDetailBean;
import com.galvenia.common.fastcheck.BLFastClickLimit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** presenter实现类
 */
public class ImpVideoDetailPresenter extends BasePresenter2 implements ContractBase {

    /**
     * Passing this during field initialisation is fine because the model only stores the reference
     * until a callback fires.
     */
    public final ImpVideoDetailModel model = new ImpVideoDetailModel(this);
    public final VideoDetailActivity activity;
    public int videoId = -1;
    public boolean shutLoaded = false;
    public boolean detailLoaded = false;
    public boolean refreshing = false;
    public MessageCommentBean messageComment;
    public int favour = 0;
    public VideoDetailBean videoDetail;

    public ImpVideoDetailPresenter(VideoDetailActivity ac) {
        super(ac,0);
        activity = ac;
    }

    @Override
    public final void attachView(View2 view) {
        this.view = view;
        // The guard keeps repeated attach calls from registering twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void detachView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        view = null;
    }

    /**
     * 加载数据
    */
    public final void loadData() {
        // A logged-out user needs no shut-up lookup, so that flag is set true at once and only the
        // detail request gates display.
        if(UserSession.isLoggedIn()){
            shutLoaded = false;
            model.p2mGetShut((int) UserSession.INSTANCE.getUserId());
        }else{
            shutLoaded = true;
        }
        // Both flags are cleared before the requests go out, so a true left over from an earlier
        // load cannot let showIfReady run with stale data.
        detailLoaded = false;
        model.p2mGetVideoDetail(videoId,favour);
    }

    /**
     * 展示数据
     */
    public final void showIfReady() {
        if (!(shutLoaded && detailLoaded)) {
            return;
        }

        // While refreshing, only member info is pushed to the activity and the player is not
        // rebuilt.
        if (refreshing) {
            activity.onMemberInfo(videoDetail);
            return;
        }

        if (messageComment == null) {
            activity.initPlayerView(videoDetail);
        }else{
            activity.initPlayerView(videoDetail);
            // With a pending comment, a task built from this presenter is posted 500 ms after the
            // player is initialised.
            ThreadUtils.postDelayed2(new d(this,8),500);
        }
    }


    /**
     * 登陆状态改变 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginChange(LoginChangeEvent event) {
        if (!isAttached()) {
            return;
        }
        // Setting refreshing before loadData means failures during this reload keep the current
        // content instead of showing the error layout.
        refreshing = true;
        loadData();

        if (!event.isLogin()) {
            activity.pauseAndStop();
        }
    }


    /**
     * 打开或关闭回复列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void replayListChange(OpenReplayListEvent event){
        if (!isAttached()) {
            return;
        }
        boolean open = event.isOpen();
        if(open){
            // The event's open flag picks the branch: when it is true the reply view is hidden,
            // and when it is false the comment is wrapped in a Bundle under "action_tag" and
            // shown.
            activity.hideReplay();
        }else{
            CommentEvent commentBean = event.getCommentBean();
            Bundle bundle = new Bundle();
            bundle.putSerializable("action_tag", commentBean);
            activity.showReplay(bundle);
        }
    }

    /**
     * 点击返回
     */
    @BLFastClickLimit
    public void v2pClickBack() {
        activity.onBackPressed();
    }

    /**
     * 会员信息更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginChange(MemberChangeEvent event) {
        if (!isAttached()) {
            return;
        }
        // This needs videoDetail to have been set by a successful detail load; before that,
        // setMember would be called on null.
        videoDetail.setMember(event.member);
        ThreadUtils.postDelayed2(new c(this,4),500);
    }
}
