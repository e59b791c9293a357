/*
 * Fetches the calendar country list over HTTP, parses it into groups of countries, marks which
 * countries are checked and hands the result to CalendarCountryPresenter. p2mGetDataFromNet sends
 * the request. On a success subcode the body goes to dealData and is also cached on a background
 * thread. dealData writes the presenter's noData and typeList fields, then asks it to show the
 * list and refresh the checked state. Errors and non-success subcodes show the empty view when the
 * presenter's noData flag is set, and otherwise a toast with the message.
 */
package com.evretra.bls.news.calendarcountry.model;

import android.text.TextUtils;

import com.evretra.bls.news.calendarcountry.entity.CalendarCountryBean;
import com.evretra.bls.news.calendarcountry.entity.CalendarCountryTypeBean;
import com.evretra.bls.news.calendarcountry.interfaces.CalendarCountryMVP$IModel;
import com.evretra.bls.news.calendarcountry.view.CalendarCountryActivity;
import com.evretra.bls.uilib.module.common.db.CacheBean;
import com.evretra.bls.uilib.utils.RequestUtils;
import com.evretra.commonlib.net.CallBack;
import com.evretra.commonlib.net.ReturnModel;
import com.galvenia.common.xutils.http.HttpRequestParam;

import java.util.List;

import cache.CacheManager;
import config.AppConfigHolder;
import countrycontract.ICalendarCountryPresenter;
import countrypresenter.CalendarCountryPresenter;
import json.JsonHelper;
import app.thread.ThreadUtils;

public class ImpCalendarCountryModel implements CalendarCountryMVP$IModel {
    /**
     * Typed as the interface but always cast to CalendarCountryPresenter before use, because its
     * fields are read and written directly. Any other implementation throws ClassCastException.
     */
    private final ICalendarCountryPresenter iPresenter;

    public ImpCalendarCountryModel(ICalendarCountryPresenter iPresenter) {
        this.iPresenter = iPresenter;
    }

    /**
     * Parses the body into country groups and sets each country's checked flag, from the
     * presenter's selectedIds if it has any and from each bean's default status if not.
     */
    private void dealData(String bodymsg) {

        List<CalendarCountryTypeBean> myNewsTypeBeans = JsonHelper.Gson2.fromJsonToList(bodymsg, CalendarCountryTypeBean.class);

        CalendarCountryPresenter presenter = (CalendarCountryPresenter) this.iPresenter;
        // Parsing runs first, but no presenter state is touched once the view has been detached.
        if (!presenter.isViewAttached()) {
            return;
        }
        // A null or empty list skips all of this and shows the empty view, leaving noData
        // unchanged.
        if (myNewsTypeBeans != null && myNewsTypeBeans.size() >= 1) {
            presenter.noData = false;
            presenter.typeList = myNewsTypeBeans;
            List<Integer> selectedIds = presenter.selectedIds;
            if (selectedIds != null && selectedIds.size() >= 1) {
                // 已有选中的国家时，按选中id勾选
                for (int i1 = 0; i1 < presenter.typeList.size(); i1++) {
                    List<CalendarCountryBean> countryList = presenter.typeList.get(i1).getList();
                    for (int i2 = 0; i2 < countryList.size(); i2++) {
                        CalendarCountryBean bean = countryList.get(i2);
                        // A country is checked when its id appears in selectedIds. Countries that
                        // are not found keep the checked value they were parsed with, because
                        // nothing here sets them to false.
                        for (Integer countryId : presenter.selectedIds) {
                            if (countryId.intValue() == bean.getCountryId()) {
                                bean.setChecked(true);
                                break;
                            }
                        }
                    }
                }
            } else {
                // 没有选中的国家时，按默认状态勾选
                for (int i1 = 0; i1 < presenter.typeList.size(); i1++) {
                    List<CalendarCountryBean> countryList = presenter.typeList.get(i1).getList();
                    for (int i2 = 0; i2 < countryList.size(); i2++) {
                        CalendarCountryBean bean = countryList.get(i2);
                        // Example: defaultStatus 1 makes the country checked, and any other value
                        // such as 0 or 2 leaves it unchecked.
                        bean.setChecked(bean.getDefaultStatus() == 1);
                    }
                }
            }
            // Both calls come after every flag in typeList is set, so they see the final checked
            // state.
            presenter.showCountryList(null);
            presenter.updateCheckedState();
            return;
        }
        presenter.view.showEmptyView();

    }

    /**
     * Builds the callback first and then sends the request. All handling happens asynchronously in
     * that callback.
     */
    @Override
    public void p2mGetDataFromNet() {
        CallBack callBack = new CallBack() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(boolean isNetError, int code, String aError) {
                CalendarCountryPresenter presenter = (CalendarCountryPresenter) iPresenter;
                if (!presenter.isViewAttached()) {
                    return;
                }
                // When noData is set the empty view is shown. When it is false, which dealData
                // sets after a non-empty load, the error text appears only as a toast.
                boolean noData = presenter.noData;
                CalendarCountryActivity view = presenter.view;
                if (noData) {
                    view.showEmptyView();
                    return;
                }
                view.showToast(aError);
            }

            @Override
            public void onSuccess(ReturnModel result) {
                // Only subcode "1000000" counts as success. Any other subcode gets the same
                // empty-view-or-toast handling as onError, using the server's message.
                if (TextUtils.equals(result.getSubCode(), "1000000")) {
                    String dataStr = result.getBodyMessage();
                    dealData(dataStr);
                    // The raw body is cached, not the parsed list. It is cached even when dealData
                    // returned early because the view was detached or the list was empty.
                    ThreadUtils.execute(() -> {
                        CacheManager.saveCache(new CacheBean(CacheBean.getCalendarCountry(), result.getBodyMessage()));
                    });


                } else {
                    String message = result.getMessage();
                    CalendarCountryPresenter presenter = (CalendarCountryPresenter) iPresenter;
                    if (!presenter.isViewAttached()) {
                        return;
                    }
                    boolean noData = presenter.noData;
                    CalendarCountryActivity view = presenter.view;
                    if (noData) {
                        view.showEmptyView();
                        return;
                    }
                    view.showToast(message);

                }
            }
        };


        // No body is added. The request uses the configured country URL and the constant 2, and
        // its result arrives in callBack.
        HttpRequestParam httpRequestParam = new HttpRequestParam(AppConfigHolder.getInstance().config.calendarUrls.countryUrl, 2);
        RequestUtils.send(httpRequestParam, null, callBack);
    }


}
