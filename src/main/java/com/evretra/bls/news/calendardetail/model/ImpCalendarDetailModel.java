/*
 * Fetches three kinds of data for one calendar item through the request helpers: its up/down
 * symbol info, its explanation text and its history records. Each request uses an anonymous
 * SimpleCallBack. A reply counts as valid only when its sub-code equals "1000000". The JSON body
 * is then parsed with JsonHelper and written into the presenter's calendarData, the activity's
 * views or the presenter's history display. The up/down and explain replies both set
 * calendarData's upDowns, so when both are in flight the later reply wins. Load state on the
 * activity is driven by the explain and history callbacks, not by the up/down one.
 */
package com.evretra.bls.news.calendardetail.model;

import android.text.TextUtils;

import com.evretra.bls.news.R;
import com.evretra.bls.news.calendardetail.interfaces.CalendarDetailMVP;
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity;
import com.evretra.bls.news.entity.CalendarDataBean;
import com.evretra.bls.news.entity.CalendarExplainBean;
import ct4.module.news.common.bean.calendar.CalendarHistoryBean;
import com.evretra.bls.uilib.module.news.entity.UpDownBean;
import com.evretra.bls.uilib.utils.DateUtils;
import com.evretra.bls.uilib.utils.RequestUtils;
import com.evretra.commonlib.net.ReturnModel;
import com.evretra.commonlib.net.SimpleCallBack;
import com.galvenia.common.utils.ResourceUtils;
import com.galvenia.common.xutils.http.HttpRequestParam;

import aop.advice2.AppUtils;
import config.AppConfigHolder;
import calendardetailcontract.CalendarDetailView;
import explain.ExplainPanel;
import json.JsonHelper;
import app.calendar.detail.CalendarDetailPresenter2;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the calendar detail requests. Every callback casts iPresenter to CalendarDetailPresenter2,
 * so the constructor argument must be one.
 */
public class ImpCalendarDetailModel implements CalendarDetailMVP.IModel {

    private final CalendarDetailView iPresenter;

    public ImpCalendarDetailModel(CalendarDetailView iPresenter){
        this.iPresenter = iPresenter;
    }


    /**
     * Loads the up/down entry for calendarId and stores it as the sole element of calendarData's
     * upDowns, along with its symbol as the shown symbol.
     */
    @Override
    public void p2mGetDefaultCalendarUpDownInfo(String calendarId) {
        SimpleCallBack callBack = new SimpleCallBack() {
            @Override
            public void onError(boolean isNetError, int stId, String debugMsg) {
                // Failures leave the current data unchanged.
            }

            @Override
            public void onSuccess(ReturnModel returnModel) {
                if (TextUtils.equals(returnModel.getSubCode(), "1000000")) {
                    String bodyMessage = returnModel.getBodyMessage();
                    UpDownBean data = JsonHelper.INSTANCE.fromJson(bodyMessage, UpDownBean.class);
                    CalendarDetailPresenter2 presenter = (CalendarDetailPresenter2) iPresenter;
                    // Skipped when the presenter is detached or the body parsed to null; a
                    // non-matching sub-code is ignored the same way.
                    if (presenter.isAttached() && data != null) {
                        presenter.calendarData.setShowSymbol(data.getSymbol());
                        // A fresh one-element list replaces whatever upDowns held, for example
                        // entries set earlier by the explain reply.
                        ArrayList<UpDownBean> upDowns = new ArrayList<>();
                        upDowns.add(data);
                        presenter.calendarData.setUpDowns(upDowns);
                    }
                }
            }
        };

        HttpRequestParam param = new HttpRequestParam(AppConfigHolder.getInstance().apiConfig.newsApi.calendarUpDownUrl,
                2);
        param.addQuery("calendarId", calendarId);
        RequestUtils.request(param, null, callBack);

    }

    /**
     * Loads the explanation for the bean's calendar id, website and source type. It copies the
     * figures into calendarData and fills the title, tab and explain panel before marking the load
     * done.
     */
    @Override
    public void p2mGetExplain(CalendarDataBean mChartBean) {
        SimpleCallBack callBack = new SimpleCallBack() {
            @Override
            public void onError(boolean isNetError, int stId, String debugMsg) {
                CalendarDetailPresenter2 presenter = (CalendarDetailPresenter2) iPresenter;
                // A network error sets state 3; any other failure sets state 2.
                presenter.activity.setLoadState(isNetError ? 3 : 2);
            }

            @Override
            public void onSuccess(ReturnModel returnModel) {
                if (TextUtils.equals(returnModel.getSubCode(), "1000000")) {
                    String bodyMessage = returnModel.getBodyMessage();
                    CalendarExplainBean data = JsonHelper.INSTANCE.fromJson(bodyMessage, CalendarExplainBean.class);
                    CalendarDetailPresenter2 presenter = (CalendarDetailPresenter2) iPresenter;
                    CalendarDetailActivity activity = presenter.activity;
                    if (data == null) {
                        // A null parse result sets the same state as a non-matching sub-code.
                        activity.setLoadState(3);
                        return;
                    }
                    // Most figures come from the nested detail model, but unit and upDowns come
                    // from the outer bean.
                    CalendarExplainBean.CalenderDetailModelBean detailModel = data.getCalenderDetailModel();
                    presenter.calendarData.setActual(detailModel.getActual());
                    presenter.calendarData.setConsensus(detailModel.getConsensus());
                    presenter.calendarData.setPrevious(detailModel.getPrevious());
                    presenter.calendarData.setReleasedDate(detailModel.getReleasedDate());
                    presenter.calendarData.setTitle(detailModel.getTitle());
                    presenter.calendarData.setUnit(data.getUnit());
                    presenter.calendarData.setRevised(detailModel.getRevised());
                    presenter.calendarData.setUpDowns(data.getUpDowns());
                    // Runs after setUnit, so it works from the unit just stored.
                    presenter.updateUnitLabel();
                    activity.titleView.setText(data.getTitle());
                    // Selects the first tab each time an explanation arrives.
                    activity.tabIndicator.select(0);
                    ExplainPanel explainPanel = activity.explainPanel;
                    // When the panel has no content view yet, init() builds it before the fields
                    // below are filled.
                    if (explainPanel.contentView == null) {
                        explainPanel.init();
                    }
                    explainPanel.titleBar.setTitle(data.getTitle());
                    explainPanel.paraphraseView.setText(data.getParaphrase());
                    explainPanel.methodView.setText(data.getMethod());
                    // publicTime must be a numeric string; otherwise Long.parseLong throws
                    // NumberFormatException, which stops before the remaining fields and the load
                    // state are set.
                    explainPanel.publicTimeView.setText(DateUtils.format(Long.parseLong(data.getPublicTime()), "MM\u6708dd\u65e5 HH:mm"));
                    explainPanel.frequencyView.setText(data.getFrequency());
                    explainPanel.dataImpactView.setText(data.getDataImpact());
                    explainPanel.institutionsView.setText(data.getInstitutions());
                    // Set only after every panel field is filled.
                    activity.setLoadState(1);
                } else {
                    CalendarDetailPresenter2 presenter = (CalendarDetailPresenter2) iPresenter;
                    presenter.activity.setLoadState(3);
                }
            }
        };
        AppUtils.requestCalendarEvents(mChartBean.getCalendarId(),mChartBean.getWebsite(),mChartBean.getFromType(),callBack);

    }

    /**
     * Requests history records for calendarId between beginTime and endTime over spanDays. It
     * passes the parsed list to showHistory, or null when the body is empty.
     */
    @Override
    public void p2vQueryData(long beginTime, long endTime, int spanDays, String calendarId) {
        SimpleCallBack callBack = new SimpleCallBack() {
            // Passes isNetError through, whereas a non-matching sub-code below always reports
            // true.
            @Override
            public void onError(boolean isNetError, int stId, String debugMsg) {
                ((CalendarDetailPresenter2) iPresenter).updateLoadingState(isNetError);
            }

            @Override
            public void onSuccess(ReturnModel returnModel) {
                if (TextUtils.equals(returnModel.getSubCode(), "1000000")) {
                    String bodyMessage = returnModel.getBodyMessage();
                    if (TextUtils.isEmpty(bodyMessage)) {
                        ((CalendarDetailPresenter2) iPresenter).showHistory(null);
                        return;
                    }
                    String to = ResourceUtils.getString(R.string.news_to);
                    // Every occurrence of the localized news_to string is removed from the raw
                    // body before parsing, so a value of the form "A<to>B" becomes "AB".
                    if (bodyMessage.contains(to)) {
                        bodyMessage = bodyMessage.replace(to, "");
                    }
                    List<CalendarHistoryBean> data = JsonHelper.INSTANCE.fromJsonToList(bodyMessage, CalendarHistoryBean.class);
                    ((CalendarDetailPresenter2) iPresenter).showHistory(data);
                } else {
                    ((CalendarDetailPresenter2) iPresenter).updateLoadingState(true);
                }
            }
        };
        AppUtils.requestUnscrambleRecords(calendarId, beginTime, endTime, spanDays, callBack);

    }
}
