/*
 * Drives the comment-interaction notice list. loadNotices resets the page to 1 and asks the model
 * for notices of type 2, 20 per page, for the logged-in user; with nobody logged in it hands the
 * fragment an empty list instead. onLoadFinished handles an error message coming back from
 * loading: it steps the page counter back and either shows the message over existing rows or
 * switches the list to its failed state. Each of the three click entry points builds a
 * MethodInvoker once and sends every click through it, while the matching final methods do the
 * actual navigation or image preview.
 */
package com.evretra.bls.video.seldeno.presenter;

import app.callback.LanguageUtils;

import android.app.Activity;
import android.content.Intent;

import com.evretra.bls.video.R;
import com.evretra.bls.video.seldeno.entity.MessageCommentBean;
import com.evretra.bls.video.seldeno.model.ImpSeldeNoModel;
import com.evretra.bls.video.seldeno.view.SeldeNoFragment;
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity;
import com.galvenia.common.fastcheck.BLFastClickLimit;
import com.galvenia.common.utils.ResourceUtils;

import app.mvp.BasePresenter2;

import java.util.ArrayList;
import java.util.List;

import ct4.common.user.UserSession;

import app.seldeno.view.MessageCommentListener;

import aop.MethodInvoker;

import aop.advice2.AppUtils;

import aop.model.ShareBundleHelper;

import preview.ImagePreviewHelper;
import ct4.common.utils.ToastUtils;

public class ImpSeldeNoPresenter extends BasePresenter2 implements MessageCommentListener {

    /**
     * Field initialisers run before the constructor body, so the model receives this presenter
     * while fragment is still unset.
     */
    public final ImpSeldeNoModel model = new ImpSeldeNoModel(this);
    public final SeldeNoFragment fragment;
    /**
     * pageSize and noticeType are passed unchanged to the model on every load.
     */
    public final int pageSize = 20;
    public final int noticeType = 2;
    /**
     * Set to 1 by loadNotices and decremented by onLoadFinished.
     */
    public int currentPage;

    public boolean hasMore = true;
    /**
     * Checked in onLoadFinished, where null or empty counts as "nothing shown yet".
     */
    public ArrayList commentList;

    /**
     * volatile is what makes the double-checked locking below work: a thread that reads a non-null
     * invoker also sees all the fields set on it before publication.
     */
    public volatile MethodInvoker clickVideoInvoker;
    public volatile MethodInvoker clickImageInvoker;
    public volatile MethodInvoker clickReplayInvoker;

    public ImpSeldeNoPresenter(SeldeNoFragment fragment) {
        super(fragment, 0);
        this.fragment = fragment;
    }

    public final void loadNotices() {
        currentPage = 1;
        if (UserSession.isLoggedIn()) {
            // The cast keeps only the low 32 bits of the user id.
            model.p2mGetNotice(noticeType, pageSize, -1L, (int) UserSession.INSTANCE.getUserId());
        } else {
            // An empty list still goes through showComments, so the adapter gets created and the
            // list shows its empty view.
            ArrayList<MessageCommentBean> list = new ArrayList<>();
            fragment.showComments(list);
        }
    }

    public final void onLoadFinished(String errorMessage, boolean hasMore) {
        // Returning early keeps a detached view's listView from being touched.
        if (!isAttached()) return;
        currentPage--;
        List commentList = this.commentList;
        // With rows already on screen the error is only shown as a message and the refresh is
        // ended; with no rows the whole list switches to its load-failed view, which receives the
        // hasMore flag.
        if (commentList != null && commentList.size() > 0) {
            fragment.showMessage(errorMessage);
            fragment.listView.finishRefresh();
        } else {
            fragment.listView.showLoadFailed(hasMore);
        }
    }

    // Click handlers go through the AOP join point so @BLFastClickLimit applies;
    // the actual work is in the matching $$AndroidAOP method, looked up by name.
    @Override
    @BLFastClickLimit
    public void p2vClickVideo(MessageCommentBean messageCommentBean) {
        try {
            // The unlocked check keeps later clicks fast, and the second check inside the lock
            // stops two racing threads from each building an invoker.
            if (clickVideoInvoker == null) {
                synchronized (this) {
                    if (clickVideoInvoker == null) {
                        MethodInvoker invoker = new MethodInvoker("com_evretra_bls_video_seldeno_presenter_ImpSeldeNoPresenter$Invoke386b2c794ed116b16d3486c6ce731b11",
                                ImpSeldeNoPresenter.class, "p2vClickVideo",
                                "p2vClickVideo$$a40485900e678fa108a43163fd47a8a4$$AndroidAOP", this);
                        invoker.matchClassNames = new String[0];
                        // argClasses and argNames describe the single parameter and must match the
                        // target method named above.
                        invoker.argClasses = new Class[]{MessageCommentBean.class};
                        invoker.argNames = new String[]{"messageCommentBean"};
                        invoker.returnType = void.class;
                        invoker.setInvokeMethod(new AppUtils(17));
                        clickVideoInvoker = invoker;
                    }
                }
            }
            // The array order must follow argClasses.
            clickVideoInvoker.proceed(new Object[]{messageCommentBean});
        } catch (Throwable throwable) {
            // rethrow lets a checked Throwable from proceed escape unwrapped, so callers see the
            // original exception type.
            throw rethrow(throwable);
        }
    }

    public final void p2vClickVideo$$a40485900e678fa108a43163fd47a8a4$$AndroidAOP(MessageCommentBean messageCommentBean) {
        // A null bean is ignored silently.
        if (messageCommentBean == null) return;
        // The video opens only when the app's current language id equals the comment's langId;
        // otherwise the user gets a "language not supported" toast.
        if (LanguageUtils.getLanguageId() == messageCommentBean.getLangId()) {
            VideoDetailActivity.launch(fragment.activity, messageCommentBean.getCommentBodyModel().getVideoId());
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.video_language_not_support));
        }
    }

    /**
     * Same lazy-invoker pattern as p2vClickVideo, with the replay method below as its target.
     */
    @BLFastClickLimit
    public void v2pClickReplay(MessageCommentBean messageCommentBean) {
        try {
            if (clickReplayInvoker == null) {
                synchronized (this) {
                    if (clickReplayInvoker == null) {
                        MethodInvoker invoker = new MethodInvoker("com_evretra_bls_video_seldeno_presenter_ImpSeldeNoPresenter$Invoke58d1004ffe12a45b71787656dcdf8cc5",
                                ImpSeldeNoPresenter.class, "v2pClickReplay",
                                "v2pClickReplay$$a40485900e678fa108a43163fd47a8a4$$AndroidAOP", this);
                        invoker.matchClassNames = new String[0];
                        invoker.argClasses = new Class[]{MessageCommentBean.class};
                        invoker.argNames = new String[]{"messageCommentBean"};
                        invoker.returnType = void.class;
                        invoker.setInvokeMethod(new ShareBundleHelper(10));
                        clickReplayInvoker = invoker;
                    }
                }
            }
            clickReplayInvoker.proceed(new Object[]{messageCommentBean});
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Null and language checks match the video-click path.
     */
    public final void v2pClickReplay$$a40485900e678fa108a43163fd47a8a4$$AndroidAOP(MessageCommentBean messageCommentBean) {
        if (messageCommentBean == null) return;
        if (LanguageUtils.getLanguageId() == messageCommentBean.getLangId()) {
            Activity activity = fragment.activity;
            int videoId = messageCommentBean.getCommentBodyModel().getVideoId();
            // The Intent is built by hand so it can carry the video id under "action_tag", the
            // whole bean under "replay" and "openDialog" set to true.
            Intent intent = new Intent(activity, VideoDetailActivity.class);
            intent.putExtra("action_tag", videoId);
            intent.putExtra("replay", messageCommentBean);
            intent.putExtra("openDialog", true);
            activity.startActivity(intent);
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.video_language_not_support));
        }
    }

    /**
     * Same lazy-invoker pattern; this click has no language check.
     */
    @Override
    @BLFastClickLimit
    public void v2pClickImage(String commentImage) {
        try {
            if (clickImageInvoker == null) {
                synchronized (this) {
                    if (clickImageInvoker == null) {
                        MethodInvoker invoker = new MethodInvoker("com_evretra_bls_video_seldeno_presenter_ImpSeldeNoPresenter$Invokeeee67a50f11633e517c6e1a615ee7a1c",
                                ImpSeldeNoPresenter.class, "v2pClickImage",
                                "v2pClickImage$$d9ace7afafd2144ab1397a9eb3d9096b$$AndroidAOP", this);
                        invoker.matchClassNames = new String[0];
                        invoker.argClasses = new Class[]{String.class};
                        invoker.argNames = new String[]{"commentImage"};
                        invoker.returnType = void.class;
                        invoker.setInvokeMethod(new ShareBundleHelper(16));
                        clickImageInvoker = invoker;
                    }
                }
            }
            clickImageInvoker.proceed(new Object[]{commentImage});
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final void v2pClickImage$$d9ace7afafd2144ab1397a9eb3d9096b$$AndroidAOP(String commentImage) {
        // commentImage is passed as is, with no null or blank check here.
        ImagePreviewHelper.getInstance().preview(fragment.activity, commentImage);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable escape without being declared. The
        // RuntimeException return type lets callers write "throw rethrow(...)" so that branch
        // counts as ending; the method never actually returns.
        throw (T) thrown;
    }
}
