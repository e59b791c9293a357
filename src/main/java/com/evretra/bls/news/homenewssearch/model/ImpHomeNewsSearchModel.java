/*
 * Posts keyword searches for news and for analyst items and hands each reply to the
 * NewsLoadListener given at construction. Each method serializes the page index and keyword into a
 * JSON body and posts it to an endpoint taken from the app config. Its callback treats sub-code
 * "1000000" as success, parses the body as a HomeNewsReturnBean and passes it to onPageLoaded. Any
 * other sub-code, or a request error, goes to onStatus with a message. The two methods differ only
 * in the endpoint.
 */
package com.evretra.bls.news.homenewssearch.model;

import android.text.TextUtils;

import com.evretra.bls.news.homenewslist.entity.HomeNewsReturnBean;
import com.evretra.bls.news.homenewssearch.interfaces.HomeNewsSearchMVP;
import com.evretra.bls.uilib.module.common.entity.PageByIndexReturnBean;
import com.evretra.bls.uilib.module.common.entity.SearchReqBean;
import com.evretra.bls.uilib.utils.RequestUtils;
import com.evretra.commonlib.net.CallBack;
import com.evretra.commonlib.net.ReturnModel;
import com.galvenia.common.xutils.http.HttpRequestParam;

import config.AppConfigHolder;

import json.JsonHelper;

import app.news.loader.NewsLoadListener;

public class ImpHomeNewsSearchModel implements HomeNewsSearchMVP.IModel {

    /**
     * Every outcome of both searches is reported here, so one listener sees news and analyst
     * results alike.
     */
    private final NewsLoadListener iPresenter;

    public ImpHomeNewsSearchModel(NewsLoadListener iPresenter) {
        this.iPresenter = iPresenter;
    }

    @Override
    public void p2mSearch(int pageIndex, String keyword) {
        SearchReqBean searchReqBean = new SearchReqBean();
        searchReqBean.setPageIndex(pageIndex);
        searchReqBean.setKeyword(keyword);
        // The shared Gson instance writes the body, so the JSON field names follow SearchReqBean,
        // for example page 2 with a keyword gives one object holding both values.
        String bodyParam = JsonHelper.gson.toJson(searchReqBean);
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(ReturnModel model) {
                // Only this exact sub-code counts as success; any other value, including a null
                // sub-code, falls to the else branch.
                if (TextUtils.equals(model.getSubCode(), "1000000")) {
                    String bodyMessage = model.getBodyMessage();
                    PageByIndexReturnBean bodyBean = JsonHelper.gson.fromJson(bodyMessage, HomeNewsReturnBean.class);
                    iPresenter.onPageLoaded(bodyBean);
                } else {
                    // A server-side rejection is reported with the second argument fixed to true,
                    // the same flag position onError fills from netError.
                    iPresenter.onStatus(model.getMessage(), true);
                }
            }

            @Override
            public void onError(boolean netError, int code, String message) {
                // The netError flag and message are forwarded as given; the numeric code is not
                // passed on.
                iPresenter.onStatus(message, netError);
            }

            @Override
            public void onCompleted() {

            }
        };
        // The URL is read from the config singleton at call time, so a changed config applies to
        // the next search.
        HttpRequestParam paramHelper = new HttpRequestParam(AppConfigHolder.getInstance().urlConfig.blsNewUrl.searchNews, 1);
        paramHelper.addBody(bodyParam);
        // The result only comes back through the callback; this call does not return it.
        RequestUtils.post(paramHelper, null, callBack);
    }

    @Override
    public void p2mSearchAnalyst(int pageIndex, String keyword) {
        SearchReqBean searchReqBean = new SearchReqBean();
        searchReqBean.setPageIndex(pageIndex);
        searchReqBean.setKeyword(keyword);
        String bodyParam = JsonHelper.gson.toJson(searchReqBean);

        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(ReturnModel model) {
                if (TextUtils.equals(model.getSubCode(), "1000000")) {
                    String bodyMessage = model.getBodyMessage();
                    PageByIndexReturnBean bodyBean = JsonHelper.gson.fromJson(bodyMessage, HomeNewsReturnBean.class);
                    iPresenter.onPageLoaded(bodyBean);
                } else {
                    iPresenter.onStatus(model.getMessage(), true);
                }
            }

            @Override
            public void onError(boolean netError, int code, String message) {
                iPresenter.onStatus(message, netError);
            }

            @Override
            public void onCompleted() {

            }
        };
        // The analyst search follows the same flow as p2mSearch apart from this endpoint, so a
        // change to reply handling has to be made in both callbacks.
        HttpRequestParam paramHelper = new HttpRequestParam(AppConfigHolder.getInstance().urlConfig.blsNewUrl.searchAnalyst, 1);
        paramHelper.addBody(bodyParam);
        RequestUtils.post(paramHelper, null, callBack);
    }
}
