/*
 * Runnable that parses a response body into a news detail list and stores each news item twice: in
 * NewsCacheManager's memory cache keyed by its news id, and through NewsCacheStore's writeCache.
 */
package com.evretra.bls.uilib.module.news;

import com.evretra.bls.uilib.module.market.db.MarketNewsBean;
import com.evretra.commonlib.net.ReturnModel;

import json.JsonHelper;

/**
 * 接口返回 -> 本地缓存
 */
public final class NewsListHandler implements Runnable {

    public final ReturnModel response;

    public NewsListHandler(ReturnModel response) {
        this.response = response;
    }

    @Override
    public void run() {
        String content = response.getBodyMessage();
        // Nothing here catches a parse failure, so a bad body ends run with an exception before
        // any item is cached.
        NewsCacheManager.NewsDetailListBean newsDetailListBean =
                JsonHelper.gson.fromJson(content, NewsCacheManager.NewsDetailListBean.class);

        for (MarketNewsBean marketNewsBean : newsDetailListBean.getQuotesNewsDetailModelList()) {
            //  缓存至内存
            String key = marketNewsBean.getNewsId();
            NewsCacheManager.INSTANCE.getMemoryCache().put(key, marketNewsBean);

            NewsCacheStore.INSTANCE.writeCache(marketNewsBean);
        }
    }
}
