/*
 * Fetches two things for the video detail screen and reports each result back into the presenter's
 * state: the user's "shutUp" value and the video detail itself. Each call builds an
 * HttpRequestParam, sends it through RequestUtils.request, and hands the reply to an anonymous
 * CallBack. On success a callback sets the matching loaded flag on the presenter and calls
 * showIfReady. On failure it clears that flag and, unless a refresh is in progress, hides the
 * loading view and shows an error state. The two requests run independently, so whichever finishes
 * last is the one that lets showIfReady go on.
 */
package com.evretra.bls.video.videodetail.main.model;

import android.text.TextUtils;

import com.evretra.bls.uilib.utils.RequestUtils;
import com.evretra.bls.video.R;
import com.evretra.bls.video.videodetail.main.interfaces.VideoDetailMVP;
import com.evretra.bls.video.videodetail.main.presenter.ImpVideoDetailPresenter;
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity;
import com.evretra.bls.video.videolist.main.entity.VideoDetailBean;
import com.evretra.commonlib.net.CallBack;
import com.evretra.commonlib.net.ReturnModel;
import com.galvenia.common.utils.ResourceUtils;
import com.galvenia.common.xutils.http.HttpRequestParam;

import config.AppConfigHolder;
import json.JsonHelper;
import app.login.PersonalInfoHolder;
import ct4.common.user.UserSession;
import prefs.PreferenceStore;
import org.json.JSONException;
import org.json.JSONObject;

import app.contract.ContractBase;

/**
 * Every callback casts the stored ContractBase back to ImpVideoDetailPresenter, so it must be
 * built with that presenter or the callbacks throw ClassCastException.
 */
public class ImpVideoDetailModel implements VideoDetailMVP.IModel{
    private final ContractBase iPresenter;

    public ImpVideoDetailModel(ContractBase iPresenter) {
        this.iPresenter = iPresenter;
    }

    @Override
    public void p2mGetShut(int userId) {
        CallBack http = new CallBack() {
            @Override
            public void onSuccess(ReturnModel returnModel) {
                // Only subCode "1000000" counts as success; any other subCode takes the failure
                // path below, even though the HTTP call itself completed.
                if (TextUtils.equals(returnModel.getSubCode(), "1000000")) {
                    try {
                        String bodyMessage = returnModel.getBodyMessage();
                        JSONObject jsonObject = new JSONObject(bodyMessage);
                        // getInt throws JSONException if "shutUp" is absent or not numeric; the
                        // catch below then only prints it, leaving shutLoaded as loadData set it
                        // (false) with no error shown.
                        int shutUp = jsonObject.getInt("shutUp");
                        // The value is written to the static holder and the preference store
                        // before the attach check, so it is kept even when the screen has already
                        // gone.
                        PersonalInfoHolder.shutUp = shutUp;
                        PreferenceStore.Holder.INSTANCE.putInt("SP_NAME_PERSON", "PERSONAL_SHUT", shutUp);
                        ImpVideoDetailPresenter presenter = (ImpVideoDetailPresenter) iPresenter;
                        if (presenter.isAttached()) {
                            presenter.shutLoaded = true;
                            presenter.showIfReady();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    //获取失败
                    returnModel.getMessage();
                    ImpVideoDetailPresenter presenter = (ImpVideoDetailPresenter) iPresenter;
                    if (presenter.isAttached()) {
                        presenter.shutLoaded = false;
                        // During a refresh the existing content stays on screen, so the error
                        // layout is shown only on a first load.
                        if (!presenter.refreshing) {
                            VideoDetailActivity activity = presenter.activity;
                            activity.hideLoading();
                            activity.stateLayout.showError(true);
                        }
                    }
                }

            }

            @Override
            public void onError(boolean isNetWorkError, int errCode, String errMsg) {
                //获取失败
                ImpVideoDetailPresenter presenter = (ImpVideoDetailPresenter) iPresenter;
                if (presenter.isAttached()) {
                    presenter.shutLoaded = false;
                    if (!presenter.refreshing) {
                        VideoDetailActivity activity = presenter.activity;
                        activity.hideLoading();
                        // Unlike the subCode failure above, which always passes true, this passes
                        // the network-error flag straight from the transport.
                        activity.stateLayout.showError(isNetWorkError);
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        };
        HttpRequestParam param = new HttpRequestParam(AppConfigHolder.getInstance().urls.user.shutUpUrl, 2);
        param.addQuery("uid", String.valueOf(userId));
        RequestUtils.request(param, null, http);
    }

    @Override
    public void p2mGetVideoDetail(int videoId,int favour) {
        /**
         * 获取详情
         * userId /用户id(非0时传)
         * videoId /视频id
         */
        int userId = (int) UserSession.INSTANCE.getUserId();
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(ReturnModel returnModel) {
                if (TextUtils.equals(returnModel.getSubCode(), "1000000")) {
                    String bodyMessage = returnModel.getBodyMessage();
                    // If parsing yields null, the attach check below fails and nothing else
                    // happens: detailLoaded stays false and the loading view is not hidden.
                    VideoDetailBean videoDetailBean = JsonHelper.Gson2.fromJson(bodyMessage, VideoDetailBean.class);
                    ImpVideoDetailPresenter presenter = (ImpVideoDetailPresenter) iPresenter;
                    if (presenter.isAttached() && videoDetailBean!=null) {
                        presenter.detailLoaded = true;
                        presenter.videoDetail = videoDetailBean;
                        presenter.showIfReady();
                    }
                }else if(TextUtils.equals(returnModel.getSubCode(), "1009D02")){
                    returnModel.getMessage();
                    ImpVideoDetailPresenter presenter = (ImpVideoDetailPresenter) iPresenter;
                    if (presenter.isAttached()) {
                        ResourceUtils.showToast(R.string.video_detail_empty);
                        VideoDetailActivity activity = presenter.activity;
                        activity.hideLoading();
                        activity.stateLayout.showStatus(5);
                        presenter.detailLoaded = false;
                    }
                }else {
                    returnModel.getMessage();
                    ImpVideoDetailPresenter presenter = (ImpVideoDetailPresenter) iPresenter;
                    if (presenter.isAttached()) {
                        presenter.detailLoaded = false;
                        if (!presenter.refreshing) {
                            VideoDetailActivity activity = presenter.activity;
                            activity.hideLoading();
                            activity.stateLayout.showError(true);
                        }
                    }
                }
            }

            @Override
            public void onError(boolean isNetWorkError, int errCode, String errMsg) {
                ImpVideoDetailPresenter presenter = (ImpVideoDetailPresenter) iPresenter;
                if (presenter.isAttached()) {
                    presenter.detailLoaded = false;
                    if (!presenter.refreshing) {
                        VideoDetailActivity activity = presenter.activity;
                        activity.hideLoading();
                        activity.stateLayout.showError(isNetWorkError);
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        };
        String getVideoDetailUrl = AppConfigHolder.getInstance().urls.video.videoDetailUrl;
        HttpRequestParam param = new HttpRequestParam(getVideoDetailUrl, 2);
        // Query order is type, then the optional userId and favour, then videoId; for example
        // videoId 42 with userId 0 and favour 0 sends just type=0 and videoId=42.
        param.addQuery("type", String.valueOf(0));
        if(userId!=0){
            param.addQuery("userId",String.valueOf(userId));
        }
        if(favour!=0){
            param.addQuery("favour",String.valueOf(favour));
        }
        param.addQuery("videoId", String.valueOf(videoId));

        RequestUtils.request(param, null, callBack);
    }
}
