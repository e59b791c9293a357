/*
 * Builds GET requests for one page of topic or author columns, and a body request that follows or
 * unfollows a column. Every response is checked against the success sub-code "1000000". A parsed
 * page is handed to the presenter together with a no-more-data flag and the page index that was
 * requested. Results reach the presenter only when it implements ColumnListView; any other
 * presenter receives nothing from these requests.
 */
package com.evretra.bls.news.column.columnlist.model;

import android.text.TextUtils;

import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean;
import com.evretra.bls.uilib.module.common.entity.HttpStatusBean;
import com.evretra.bls.uilib.module.common.entity.PageByIndexReturnBean;
import com.evretra.bls.uilib.module.news.entity.SubscriptionNewsColumnModel;
import com.evretra.bls.uilib.utils.RequestUtils;
import com.evretra.commonlib.net.ReturnModel;
import com.evretra.commonlib.net.SimpleCallBack;
import com.galvenia.common.xutils.http.HttpRequestParam;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import columnlistcontract.ColumnListView;
import config.AppConfigHolder;
import json.JsonHelper;

/**
 * Loads pages of topic or author columns and sends follow changes. Results go to the presenter
 * when it is a {@link ColumnListView}; subclasses add their own requests for other presenters.
 */
public class ImpColumnListModel {

    /**
     * Typed as Object, so each callback checks that it is a ColumnListView before calling it.
     */
    private final Object listPresenter;

    public ImpColumnListModel(Object presenter) {
        this.listPresenter = presenter;
    }

    /**
     * Topic pages take only the page index.
     */
    public void m2pGetTopicList(int pageIndex) {
        HttpRequestParam param = new HttpRequestParam(AppConfigHolder.getInstance().config.urls.columnTopicListUrl, 2);
        param.addQuery("pageIndex", String.valueOf(pageIndex));
        requestPage(param, pageIndex);
    }

    /**
     * Same paging as the topic list, with the list kind added as a query.
     */
    public void m2pGetAuthorList(int pageIndex, int listType) {
        HttpRequestParam param = new HttpRequestParam(AppConfigHolder.getInstance().config.urls.columnAuthorListUrl, 2);
        param.addQuery("pageIndex", String.valueOf(pageIndex));
        // The writers (1) or the analysts' ranking (2), as the list fragments set it.
        param.addQuery("listType", String.valueOf(listType));
        requestPage(param, pageIndex);
    }

    /**
     * Follows or unfollows a column. A failure is reported like a failed page.
     */
    public void m2pSubscriptionNewsColumn(SubscriptionNewsColumnModel model) {
        // The model is sent as a JSON body.
        HttpRequestParam param = new HttpRequestParam(AppConfigHolder.getInstance().config.urls.subscriptionColumnUrl, 1);
        param.addBody(JsonHelper.Gson2.toJson(model));
        RequestUtils.request(param, null, new SimpleCallBack() {
            @Override
            public void onSuccess(ReturnModel returnModel) {
                // Only a non-success sub-code is reported, passing the response code. A successful
                // follow sends nothing back, so the presenter keeps whatever follow state it set
                // itself.
                if (!TextUtils.equals(returnModel.getSubCode(), "1000000") && listPresenter instanceof ColumnListView) {
                    ((ColumnListView) listPresenter).onRequestError(returnModel.getCode());
                }
            }

            @Override
            public void onError(boolean isServerError, int errCode, String strErrMsg) {
                if (listPresenter instanceof ColumnListView) {
                    ((ColumnListView) listPresenter).onRequestError(errCode);
                }
            }
        });
    }

    /**
     * Shared by both list requests; pageIndex is captured so the result carries the page that was
     * asked for.
     */
    private void requestPage(HttpRequestParam param, final int pageIndex) {
        RequestUtils.request(param, null, new SimpleCallBack() {
            @Override
            public void onSuccess(ReturnModel returnModel) {
                if (!(listPresenter instanceof ColumnListView)) {
                    return;
                }
                ColumnListView view = (ColumnListView) listPresenter;
                // A response without the success sub-code is reported as a failed page with the
                // server's message and a null list.
                if (!TextUtils.equals(returnModel.getSubCode(), "1000000")) {
                    view.onColumnsLoaded(new HttpStatusBean(true, returnModel.getMessage()), null);
                    return;
                }
                PageByIndexReturnBean<ColumnBaseBean> page = new com.google.gson.Gson().fromJson(returnModel.getBodyMessage(),
                        new TypeToken<PageByIndexReturnBean<ColumnBaseBean>>() {
                        }.getType());
                ArrayList<ColumnBaseBean> list = new ArrayList<>();
                // Starts true, so an empty or unparsable body ends paging and delivers an empty
                // list.
                boolean noMoreData = true;
                if (page != null) {
                    if (page.getPageDatas() != null) {
                        list.addAll(page.getPageDatas());
                    }
                    // For example, pageIndex 3 with totalPage 3 gives true; pageIndex 2 with
                    // totalPage 3 gives false.
                    noMoreData = page.getPageIndex() >= page.getTotalPage();
                }
                // The requested index is passed, not the server's, so the presenter can tell a
                // first page from a later one.
                view.onColumnsLoaded(new HttpStatusBean(true, noMoreData, pageIndex), list);
            }

            @Override
            public void onError(boolean isServerError, int errCode, String strErrMsg) {
                // Network or server failures arrive as a failed page with a null list, keeping the
                // server-error flag.
                if (listPresenter instanceof ColumnListView) {
                    ((ColumnListView) listPresenter).onColumnsLoaded(new HttpStatusBean(isServerError, strErrMsg), null);
                }
            }
        });
    }
}
