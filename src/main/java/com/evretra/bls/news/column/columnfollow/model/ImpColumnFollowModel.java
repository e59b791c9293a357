/*
 * Requests the user's subscribed columns and passes the result to the view of a
 * ColumnFollowPresenter. The query is sent as a JSON body to the configured subscription list URL.
 * The callback parses the reply and picks the author list, or the topic list when the author list
 * is null. Failures reach the same view method with a null list.
 */
package com.evretra.bls.news.column.columnfollow.model;

import android.text.TextUtils;

import com.evretra.bls.news.column.columnfollow.entity.SubscriptionListModel;
import com.evretra.bls.news.column.columnfollow.interfaces.ColumnFollowMVP;
import com.evretra.bls.news.column.columnlist.model.ImpColumnListModel;
import com.evretra.bls.uilib.module.common.entity.HttpStatusBean;
import com.evretra.bls.uilib.module.news.entity.QuerySubscriptionModel;
import com.evretra.bls.uilib.utils.RequestUtils;
import com.evretra.commonlib.net.ReturnModel;
import com.evretra.commonlib.net.SimpleCallBack;
import com.galvenia.common.xutils.http.HttpRequestParam;

import contract.ColumnFollowPresenterApi;

import followpresenter.ColumnFollowPresenter;

import json.JsonHelper;

import config.AppConfigHolder;

/**
 * 专栏-我关注model实现
 */
public class ImpColumnFollowModel extends ImpColumnListModel implements ColumnFollowMVP.IModel {

    /**
     * Kept besides the copy given to the parent model; callbacks cast it to ColumnFollowPresenter,
     * so a presenter of any other type fails with ClassCastException when a reply arrives.
     */
    private final ColumnFollowPresenterApi iPresenter;

    public ImpColumnFollowModel(ColumnFollowPresenterApi iPresenter) {
        super(iPresenter);
        this.iPresenter = iPresenter;
    }

    @Override
    public void p2mPostSubscriptionList(QuerySubscriptionModel queryModel) {
        SimpleCallBack myCallback = new SimpleCallBack() {
            @Override
            public void onSuccess(ReturnModel model) {
                // Only a sub code equal to "1000000" counts as a usable reply; any other code
                // sends the server message with a null list.
                if (TextUtils.equals(model.getSubCode(), "1000000")) {
                    String result = model.getBodyMessage();
                    final SubscriptionListModel listModel = JsonHelper.Gson2.fromJson(result, SubscriptionListModel.class);
                    ///如果对应的作者关注列表不为空
                    if (listModel.authorNewsColumnList != null) {
                        ((ColumnFollowPresenter) iPresenter).view.showColumnList(new HttpStatusBean(true), listModel.authorNewsColumnList);
                    } else {///作者关注列表为空时使用主题专栏列表
                        ((ColumnFollowPresenter) iPresenter).view.showColumnList(new HttpStatusBean(true), listModel.topicNewsColumnList);
                    }
                } else {
                    ((ColumnFollowPresenter) iPresenter).view.showColumnList(new HttpStatusBean(true, model.getMessage()), null);
                }
            }

            @Override
            public void onError(boolean isServerError, int errorCode, String msg) {
                ((ColumnFollowPresenter) iPresenter).view.showColumnList(new HttpStatusBean(isServerError, msg), null);
            }
        };

        HttpRequestParam param = new HttpRequestParam(AppConfigHolder.getInstance().config.urls.subscriptionListUrl, 1);
        // The whole query object is serialized with the same Gson2 instance that parses the reply.
        param.addBody(JsonHelper.Gson2.toJson(queryModel));
        RequestUtils.request(param, null, myCallback);
    }
}
