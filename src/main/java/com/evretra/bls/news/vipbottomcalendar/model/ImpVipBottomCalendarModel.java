/*
 * Fetches the calendar list for the VIP bottom calendar screen and hands the result to the
 * presenter given to the constructor. p2mGetData first builds a callback, then sends a request to
 * the configured calendarList URL. A successful sub-code with a body is parsed into
 * CalendarDataBean items and passed to the presenter's setData. A failing sub-code or a transport
 * error goes straight to the presenter's attached view, which marks a running refresh as failed
 * and shows the message. The presenter is cast to ImpVipBottomCalendarPresenter each time a
 * response arrives.
 */
package com.evretra.bls.news.vipbottomcalendar.model;

import android.text.TextUtils;

import com.evretra.bls.news.entity.CalendarDataBean;
import com.evretra.bls.news.vipbottomcalendar.interfaces.VipBottomCalendarMVP;
import com.evretra.bls.news.vipbottomcalendar.presenter.ImpVipBottomCalendarPresenter;
import com.evretra.bls.news.vipbottomcalendar.view.VipBottomCalendarFragment;
import com.evretra.bls.uilib.utils.RequestUtils;
import com.evretra.commonlib.net.CallBack;
import com.evretra.commonlib.net.ReturnModel;
import com.galvenia.common.xutils.http.HttpRequestParam;

import java.util.List;

import config.AppConfigHolder;
import json.JsonHelper;
import app.mvp.Presenter;

public class ImpVipBottomCalendarModel implements VipBottomCalendarMVP.IModel{

    /**
     * Set once by the constructor; every callback path casts it to ImpVipBottomCalendarPresenter,
     * so another Presenter type fails with a ClassCastException when a response comes in.
     */
    private final Presenter iPresenter;
    public ImpVipBottomCalendarModel(Presenter iPresenter) {
        this.iPresenter = iPresenter;
    }

    @Override
    public void p2mGetData() {
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(ReturnModel returnModel) {
                // Only the sub-code string "1000000" counts as success; any other value, null
                // included, takes the failure branch with the server's message.
                if (TextUtils.equals(returnModel.getSubCode(), "1000000")) {
                    // An empty or null body is not parsed but passed on as setData(null), so the
                    // presenter has to accept a null list.
                    if (!TextUtils.isEmpty(returnModel.getBodyMessage())) {
                        String bodyMessage = returnModel.getBodyMessage();
                        List<CalendarDataBean> messageList = JsonHelper.INSTANCE.fromJsonToList(bodyMessage, CalendarDataBean.class);
                        ((ImpVipBottomCalendarPresenter) iPresenter).setData(messageList);
                    } else {
                        ((ImpVipBottomCalendarPresenter) iPresenter).setData(null);
                    }
                } else {
                    String message = returnModel.getMessage();
                    ImpVipBottomCalendarPresenter presenter = (ImpVipBottomCalendarPresenter) iPresenter;
                    // Once the view is detached the response is dropped and no UI is touched.
                    if (!presenter.isViewAttached()) {
                        return;
                    }
                    VipBottomCalendarFragment view = presenter.view;
                    // The list is told of the failure only while a refresh is running; loadFail
                    // gets false here because this path has no pull-down flag.
                    if (presenter.isRefresh) {
                        view.dataListView.loadFail(false);
                    }
                    view.showMessage(message);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(boolean isPullDown, int status, String errorMsg) {
                ImpVipBottomCalendarPresenter presenter = (ImpVipBottomCalendarPresenter) iPresenter;
                if (!presenter.isViewAttached()) {
                    return;
                }
                VipBottomCalendarFragment view = presenter.view;
                if (presenter.isRefresh) {
                    // Unlike the sub-code failure, this path forwards the transport's own
                    // pull-down flag.
                    view.dataListView.loadFail(isPullDown);
                }
                view.showMessage(errorMsg);
            }

        };

        // The 2 is passed to HttpRequestParam as it stands, and the callback built above is handed
        // to RequestUtils.send with a null second argument.
        HttpRequestParam requestParam = new HttpRequestParam(AppConfigHolder.getInstance().config.urls.calendarList, 2);
        RequestUtils.send(requestParam, null, callBack);
    }

}
