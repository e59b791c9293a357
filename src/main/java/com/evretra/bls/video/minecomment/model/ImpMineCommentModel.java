/*
 * Fetches one page of the signed-in user's comments over HTTP and writes the result straight into
 * the presenter's state and the activity's list view. p2mGetDetailList builds the query and hands
 * a CallBack to RequestUtils. The callback reads and writes the presenter's comments and firstLoad
 * fields, and it sends every failure through the presenter's showError. The presenter passed in
 * must be an ImpMineCommentPresenter, because each callback path casts to it.
 */
package com.evretra.bls.video.minecomment.model;

import android.text.TextUtils;

import com.evretra.bls.uilib.utils.RequestUtils;
import com.evretra.bls.video.minecomment.entity.MineCommentReturnBean;
import com.evretra.bls.video.minecomment.interfaces.MineCommentMVP;
import com.evretra.bls.video.minecomment.presenter.ImpMineCommentPresenter;
import com.evretra.bls.video.minecomment.view.MineCommentActivity;
import com.evretra.commonlib.net.CallBack;
import com.evretra.commonlib.net.ReturnModel;
import com.galvenia.common.xutils.http.HttpRequestParam;

import java.util.ArrayList;

import config.AppConfigHolder;
import contract.MineCommentPresenter;

import json.JsonHelper;

import ct4.common.user.UserSession;

public class ImpMineCommentModel implements MineCommentMVP.IModel{
    /**
     * The callback below shares this presenter, and its comments and firstLoad fields decide which
     * list update a response triggers.
     */
    private final MineCommentPresenter iPresenter;

    public ImpMineCommentModel(MineCommentPresenter iPresenter) {
        this.iPresenter = iPresenter;
    }


    @Override
    public  void p2mGetDetailList(int pageIndex, int pageSize) {
        // The user ID is read once, when the request is built, and is sent as the userId query
        // value.
        final int userId = (int) UserSession.INSTANCE.getUserId();
        final CallBack callBack = new CallBack() {
            @Override
            public void onCompleted() {

            }

            /**
             * 请求失败
             */
            @Override
            public void onError(boolean isNetWorkError, int errorCode, String errorMessage) {
                ((ImpMineCommentPresenter) iPresenter).showError(errorMessage, isNetWorkError);
            }

            /**
             * 请求成功
             */
            @Override
            public void onSuccess(ReturnModel model) {
                // Only a sub-code equal to "1000000" counts as success. Any other sub-code passes
                // the model's message to showError, flagged as a network error.
                if (TextUtils.equals(model.getSubCode(), "1000000")) {
                    String json = model.getBodyMessage();
                    MineCommentReturnBean result = JsonHelper.INSTANCE.fromJson(json, MineCommentReturnBean.class);
                    if (result != null) {
                        ArrayList pageDatas = result.getPageDatas();
                        ImpMineCommentPresenter presenter = (ImpMineCommentPresenter) iPresenter;
                        // A missing page list or a detached presenter ends the callback with no
                        // list update and no error, and firstLoad keeps its value.
                        if (pageDatas == null) {
                            return;
                        }
                        if (!presenter.isAttached()) {
                            return;
                        }
                        MineCommentActivity activity = presenter.activity;
                        // A null comments field marks the first page, since the activity resets it
                        // before the first request, so that page fills the list. Later pages are
                        // appended, and an empty later page marks the end of data.
                        // presenter.comments keeps only the first page's list.
                        if (presenter.comments == null) {
                            presenter.comments = pageDatas;
                            activity.listView.setFirstData(pageDatas);
                        } else if (pageDatas.size() == 0) {
                            activity.listView.setNoMoreData();
                        } else {
                            activity.listView.addData(pageDatas);
                        }
                        // From here on, showError treats failures as load-more failures rather
                        // than as an initial load error.
                        presenter.firstLoad = false;
                    }else {
                        ((ImpMineCommentPresenter) iPresenter).showError(model.getMessage(), true);
                    }
                }else {
                    final String msg = model.getMessage();
                    ((ImpMineCommentPresenter) iPresenter).showError(msg, true);
                }
            }
        };

        // The page index, page size and user ID are all sent as string query parameters.
        HttpRequestParam requestParam = new HttpRequestParam(AppConfigHolder.getInstance().apiService.videoService.minCommentDetails, 2);
        requestParam.addQuery("pageIndex", String.valueOf(pageIndex));
        requestParam.addQuery("pageSize", String.valueOf(pageSize));
        requestParam.addQuery("userId", String.valueOf(userId));
        RequestUtils.request(requestParam, null, callBack);



    }
}
