/*
 * Sends a column search request and turns the reply into a page result for the presenter's host.
 * m2pSearchColumn builds a callback, serializes the request bean as the body of a request to the
 * configured column search URL, and passes both to RequestUtils. Each callback acts only while the
 * presenter is still attached. It gives the host's onDataLoaded either a failure status with a
 * null list or the decoded page of columns.
 */
package com.evretra.bls.news.column.columnsearch.model;

import android.text.TextUtils;

import app.column.list.ColumnListPresenter;

import com.evretra.bls.news.column.columnlist.model.ImpColumnListModel;
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean;
import com.evretra.bls.news.column.columnsearch.interfaces.ColumnSearchMVP;
import com.evretra.bls.uilib.module.common.entity.HttpStatusBean;
import com.evretra.bls.uilib.module.common.entity.PageByIndexReturnBean;
import com.evretra.bls.uilib.module.common.entity.SearchReqBean;
import com.evretra.bls.uilib.utils.RequestUtils;
import com.evretra.commonlib.net.ReturnModel;
import com.evretra.commonlib.net.SimpleCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvenia.common.xutils.http.HttpRequestParam;

import json.JsonHelper;

import app.mvp.Presenter;
import config.AppConfigHolder;

public class ImpColumnSearchModel extends ImpColumnListModel implements ColumnSearchMVP.IModel {
    /**
     * Stored as the base type; every callback casts it to ColumnListPresenter and answers its
     * host, so any other presenter type throws on the first response.
     */
    private final Presenter iPresenter;

    public ImpColumnSearchModel(Presenter iPresenter) {
        super(iPresenter);
        this.iPresenter = iPresenter;
    }

    @Override
    public void m2pSearchColumn(SearchReqBean params) {
        SimpleCallBack callBack = new SimpleCallBack() {
            @Override
            public void onError(boolean isServerError, int code, String msg) {
                // Replies that arrive after the presenter has detached are dropped, so the host is
                // not called.
                if (!iPresenter.isAttached()) {
                    return;
                }
                ((ColumnListPresenter) iPresenter).host.onDataLoaded(new HttpStatusBean(isServerError, msg), null);
            }

            @Override
            public void onSuccess(ReturnModel bean) {
                if (!iPresenter.isAttached()) {
                    return;
                }
                // Only sub code 1000000 counts as success. Any other code reaches the host with
                // the reply's message, a null list and true in the flag slot that onError fills
                // with isServerError.
                if (TextUtils.equals(bean.getSubCode(), "1000000")) {
                    PageByIndexReturnBean<ColumnBaseBean> pageByIndexReturnBean = new Gson().fromJson(bean.getBodyMessage(), new TypeToken<PageByIndexReturnBean<ColumnBaseBean>>() {
                    }.getType());
                    // The last page is reached when the returned index is at or past the total:
                    // index 3 of 3 pages gives noMoreData true. The status records the requested
                    // page index, not the returned one.
                    boolean noMoreData = pageByIndexReturnBean.getPageIndex() >= pageByIndexReturnBean.getTotalPage();
                    ((ColumnListPresenter) iPresenter).host.onDataLoaded(new HttpStatusBean(true, noMoreData, params.getPageIndex()), pageByIndexReturnBean.getPageDatas());
                } else {
                    ((ColumnListPresenter) iPresenter).host.onDataLoaded(new HttpStatusBean(true, bean.getMessage()), null);
                }
            }
        };
        HttpRequestParam param = new HttpRequestParam(AppConfigHolder.getInstance().apiConfig.newsApi.columnSearchUrl, 1);
        // The whole request bean is serialized as the JSON body; the callers set it up with the
        // keyword and page index.
        param.addBody(JsonHelper.Gson2.toJson(params));
        RequestUtils.request(param, null, callBack);
    }

}
