/*
 * Requests K-line data for a range and merges the two parts of the reply before handing them to
 * the ZalriDexLoadListener. The request bean is sent as a JSON body. A success reply with a body
 * is parsed into forward and backward HistoryReturnBean parts. When both parts carry close data,
 * the backward series are appended onto the forward ones in place, and the result goes to
 * onLoadResult. Errors call onLoadStateChanged with true. A non-success subcode, a null body or
 * two null parts call onLoadFinished.
 */
package com.evretra.bls.market.zalriDexEvent.model;

import android.text.TextUtils;

import com.evretra.bls.market.zalriDexEvent.interfaces.ZalriDexEventMVP;
import com.evretra.bls.market.zalridex.entity.TempZalriDexBean;
import com.evretra.bls.uilib.R;
import ct4.module.news.common.bean.news.HistoryReturnBean;
import ct4.module.news.common.bean.calendar.MarketKlineByBothWayReqBean;
import com.evretra.bls.uilib.entity.market.MarketKlineByBothWayReturnBean;
import com.evretra.bls.uilib.utils.RequestUtils;
import com.evretra.commonlib.net.ReturnModel;
import com.evretra.commonlib.net.SimpleCallBack;
import com.galvenia.common.utils.ResourceUtils;
import com.galvenia.common.xutils.http.HttpRequestParam;

import java.util.ArrayList;

import config.AppConfigHolder;
import zalridex.listener.ZalriDexLoadListener;
import json.JsonHelper;

public class ImpZalriDexEventModel implements ZalriDexEventMVP.IModel {
    private final ZalriDexLoadListener iPresenter;

    public ImpZalriDexEventModel(ZalriDexLoadListener iPresenter) {
        this.iPresenter = iPresenter;
    }


    /**
     * 获取k线
     */
    @Override
    public void p2mGetKlineByRange(final TempZalriDexBean tempBean, MarketKlineByBothWayReqBean reqBean) {

        // Serialized once here and attached as the request body just before sending.
        String content = JsonHelper.Gson2.toJson(reqBean);


        SimpleCallBack callBack = new SimpleCallBack() {
            @Override
            public void onError(boolean isNetError, int code, String aError) {
                // Network and server errors alike report the state change with true and deliver no
                // data.
                iPresenter.onLoadStateChanged(tempBean, true);
            }

            @Override
            public void onSuccess(ReturnModel result) {

                if (TextUtils.equals(result.getSubCode(), "1000000")) {
                    String dataStr = result.getBodyMessage();
                    // A null body ends the load through onLoadFinished without parsing.
                    if (dataStr == null) {
                        ResourceUtils.getString(R.string.uilib_no_data);
                        iPresenter.onLoadFinished(tempBean);
                        return;
                    }
                    MarketKlineByBothWayReturnBean mMarketKlineReturnBean = JsonHelper.Gson2.fromJson(dataStr, MarketKlineByBothWayReturnBean.class);
                    // Only when both parts are missing is there nothing to deliver. If just one is
                    // present, it is used below.
                    if (mMarketKlineReturnBean.getBackwardNKline() == null && mMarketKlineReturnBean.getForwardNKline() == null) {
                        ResourceUtils.getString(R.string.uilib_no_data);
                        iPresenter.onLoadFinished(tempBean);
                        return;
                    }
                    HistoryReturnBean forwardNKline = mMarketKlineReturnBean.getForwardNKline();
                    HistoryReturnBean backwardNKline = mMarketKlineReturnBean.getBackwardNKline();


                    // 两段k线都有数据时拼接到一起，否则只用后一段
                    if (backwardNKline != null && backwardNKline.getC() != null) {
                        if (forwardNKline != null && forwardNKline.getC() != null) {
                            // The forward lists are extended in place, with c, t, h, l and o each
                            // appended together so their indices stay aligned. Example: forward
                            // c=[a,b] plus backward c=[x] gives [a,b,x].
                            forwardNKline.getC().addAll(backwardNKline.getC());
                            forwardNKline.getT().addAll(backwardNKline.getT());
                            forwardNKline.getH().addAll(backwardNKline.getH());
                            forwardNKline.getL().addAll(backwardNKline.getL());
                            forwardNKline.getO().addAll(backwardNKline.getO());

                            // Volume is optional and merged only when the backward part has it,
                            // creating an empty forward list first. Example: forward v null plus
                            // backward v=[5,6] gives [5,6].
                            if (backwardNKline.getV() != null) {
                                if (forwardNKline.getV() == null) {
                                    forwardNKline.setV(new ArrayList<>());
                                }
                                forwardNKline.getV().addAll(backwardNKline.getV());
                            }


                        } else {
                            // When forward is missing or has no close data, the backward part is
                            // passed on alone.
                            forwardNKline = backwardNKline;
                        }
                    }

                    // Precision is set from backward first, then overwritten from the forward part
                    // as received, not the merged local. So forward's precision wins when both
                    // exist.
                    if (backwardNKline != null) tempBean.getCurBaseBean().setPrecision(backwardNKline.getPrecision());
                    if (mMarketKlineReturnBean.getForwardNKline() != null)
                        tempBean.getCurBaseBean().setPrecision(mMarketKlineReturnBean.getForwardNKline().getPrecision());
                    // forwardNKline is null here when forward is absent and backward has no close
                    // data, and it is passed on as null.
                    iPresenter.onLoadResult(tempBean, forwardNKline);


                } else {
                    ResourceUtils.getString(R.string.uilib_no_data);
                    iPresenter.onLoadFinished(tempBean);

                }
            }
        };


        // Uses the configured kline URL with the constant 1, and the JSON from above becomes the
        // body.
        HttpRequestParam requestParam = new HttpRequestParam(AppConfigHolder.getInstance().config.marketUrls.klineUrl, 1);

        requestParam.addBody(content);
        RequestUtils.send(requestParam, null, callBack);
    }


}
