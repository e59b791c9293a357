/*
 * Fragment that draws an indicator's history as either a bar chart or a line chart. A third line
 * chart and a two-thumb seek bar choose the visible index range. onViewBound finds the views, and
 * onViewCreated builds one config per chart that ties the chart, its renderer, formatter and
 * gesture listener to the shared seek bar. updateData later fills all three charts from the same
 * list. presenter6 holds the shared state: the chart type shown and the range's start and end
 * indexes, which the seek bar writes and switchChart reapplies when the other chart is shown.
 */
package com.evretra.bls.news.calendardetail.calendardetailchart.view;

import app.callback.ClickDispatcher2;

import app.mvp.Presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import chart.BarChartConfig;
import chart.BarChartGestureListener;
import chart.BarXAxisFormatter;
import chart.CalendarBarRenderer;
import chart.CalendarLineRenderer;
import chart.LineChartConfig;
import chart.LineChartGestureListener;
import chart.LineChartUtils;
import chart.LineXAxisFormatter;
import chart.LineXAxisRenderer;
import chart.SelectorChartHelper;

import chartcheck.ForecastCheckedListener;
import chartcheck.PublishCheckedListener;

import chartpresenter.CalendarDetailChartPresenter;

import com.evretra.bls.market.choicenewsdetail.view.ClickDispatchListener;
import com.evretra.bls.news.R;
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity;
import com.evretra.bls.news.databinding.NewsFragmentCalendarDetailChartBinding;
import ct4.module.news.common.bean.calendar.CalendarHistoryBean;
import com.evretra.bls.uilib.base.BaseFragment;
import com.evretra.bls.uilib.chart.BidirectionalSeekBar;
import com.evretra.bls.uilib.utils.BlankCheckUtils;
import com.evretra.bls.uilib.utils.ChartUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.galvenia.common.utils.ResourceUtils;

import calendar.CalendarConfig;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.data.LineDataSet;


import aop.model.ShareBundleHelper;

@SuppressLint("ValidFragment")
public class CalendarDetailChartFragment extends BaseFragment {

    /**
     * Created together with the fragment, so it exists before any view callback runs.
     */
    public final CalendarDetailChartPresenter presenter6 = new CalendarDetailChartPresenter(this);
    public LineChartConfig lineChartConfig;
    public BarChartConfig barChartConfig;
    /**
     * Wraps barLineChart, the selector chart, not lineChart.
     */
    public SelectorChartHelper lineChartHelper;
    public BarChart barChart;
    public LineChart lineChart;
    public LineChart barLineChart;
    public CheckBox publishCheckBox;
    public CheckBox forecastCheckBox;
    public TextView unitView;
    public BidirectionalSeekBar seekBar;


    @Override
    public final Presenter getPresenter() {
        return presenter6;
    }

    // -------------init-------------
    @Override
    public final void onViewBound(View view, Object savedInstanceState) {
        // These fields are used by onViewCreated, switchChart and updateData, so they must be
        // found before any of them runs.
        barChart = view.findViewById(R.id.bar_chart_new_calendar_detail);
        lineChart = view.findViewById(R.id.line_chart_new_calendar_detail);
        barLineChart = view.findViewById(R.id.bar_line_chart_selector);
        publishCheckBox = view.findViewById(R.id.cb_data_publish);
        forecastCheckBox = view.findViewById(R.id.cb_data_forecast);
        seekBar = view.findViewById(R.id.bid_sb_over_all);
        unitView = view.findViewById(R.id.tv_unit);
        view.findViewById(R.id.ll_publish).setOnClickListener(new ClickDispatcher2(this, 22));
        view.findViewById(R.id.ll_forecast).setOnClickListener(new ClickDispatchListener(this, 16));

        // The binding's result is not kept; the code reads views only through the fields found
        // above.
        NewsFragmentCalendarDetailChartBinding.bind(view);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.news_fragment_calendar_detail_chart;
    }

    // -------------bind-------------
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ---------------------------------------------- barChart
        BarChartConfig barChartConfig = new BarChartConfig();
        // minValue 4 and maxValue -1 are only starting values; updateData replaces both with the
        // real bounds.
        barChartConfig.currentIndex = 0;
        barChartConfig.showPublish = true;
        barChartConfig.showForecast = false;
        barChartConfig.minValue = 4f;
        barChartConfig.maxValue = -1f;
        barChartConfig.chart = barChart;
        barChartConfig.seekBar = seekBar;
        barChartConfig.activity = getActivity();
        ChartUtils.initChart(barChart);
        // The renderer, formatter and gesture listener are all built around the same config
        // object, so changes to its fields reach each of them.
        barChart.setRenderer(new CalendarBarRenderer(barChartConfig, barChart, barChart.getAnimator(), barChart.getViewPortHandler()));
        barChart.getXAxis().setValueFormatter(new BarXAxisFormatter(barChartConfig));
        barChart.setExtraBottomOffset(10f);
        barChart.setOnChartValueSelectedListener(new ShareBundleHelper(1));
        barChart.setOnChartGestureListener(new BarChartGestureListener(barChartConfig));
        this.barChartConfig = barChartConfig;

        // ---------------------------------------------- lineChart
        LineChartConfig lineChartConfig = new LineChartConfig();
        lineChartConfig.showPublish = true;
        lineChartConfig.showForecast = false;
        lineChartConfig.minValue = 4f;
        lineChartConfig.maxValue = -1f;
        lineChartConfig.itemList = new ArrayList<>();
        lineChartConfig.chart = lineChart;
        lineChartConfig.seekBar = seekBar;
        lineChartConfig.activity = getActivity();
        ChartUtils.initChart(lineChart);
        lineChart.setXAxisRenderer(new LineXAxisRenderer(lineChartConfig, lineChart.getViewPortHandler(), lineChart.getXAxis(), lineChart.getTransformer(YAxis.AxisDependency.LEFT)));
        lineChart.setRenderer(new CalendarLineRenderer(lineChartConfig, lineChart, lineChart.getAnimator(), lineChart.getViewPortHandler()));
        lineChart.getXAxis().setValueFormatter(new LineXAxisFormatter(lineChartConfig));
        lineChart.setOnChartValueSelectedListener(new ShareBundleHelper(1));
        lineChart.setOnChartGestureListener(new LineChartGestureListener(lineChartConfig));
        this.lineChartConfig = lineChartConfig;

        // ---------------------------------------------- barLineChart
        lineChartHelper = new SelectorChartHelper(barLineChart);

        // Checkbox states come from showPublish and showForecast, declared at the end of the class
        // with the same defaults as the two configs.
        publishCheckBox.setChecked(showPublish);
        forecastCheckBox.setChecked(showForecast);
        publishCheckBox.setOnCheckedChangeListener(new PublishCheckedListener(this));
        forecastCheckBox.setOnCheckedChangeListener(new ForecastCheckedListener(this));

        // The range is stored in presenter6 and applied only to the chart now shown. Dragging to
        // 3..8 while the line chart is up calls lineChartConfig.showRange(3, 8); switching to bars
        // later calls barChartConfig.showRange(3, 8) from the stored indexes.
        seekBar.setOnRangeChangeListener((from, to) -> { presenter6.startIndex = from; presenter6.endIndex = to; if (presenter6.chartType == 1) lineChartConfig.showRange(from, to); else barChartConfig.showRange(from, to); });
        // A "%" action_tag argument shows "(%)" at once; a non-empty unit passed to updateData
        // later overwrites it.
        if(getActivity() != null && getArguments() != null && BlankCheckUtils.textEquals("%", getArguments().getString("action_tag"))){
            unitView.setText("(%)");
        }

        // The seek bar is given the activity's nestedScrollView only when hosted by
        // CalendarDetailActivity.
        if(getActivity() != null && getActivity() instanceof CalendarDetailActivity){
            seekBar.setTouchCollide(((CalendarDetailActivity)getActivity()).nestedScrollView);
        }

        // The chart type chosen before the view existed takes effect now.
        switchChart(pendingChartType);
    }

    /** The chart type asked for through setChartType, kept for when the charts exist. */
    private int pendingChartType = 0;

    /** Shows chart type 0 (bar) or 1 (line); before the view exists the choice is kept for later. */
    public final void setChartType(int type) {
        // Stored first so that onViewCreated can replay it when the charts do not exist yet and
        // switchChart returns early.
        pendingChartType = type;
        switchChart(type);
    }

    /**
     * 切换表现形式
     *
     * @param position 0：柱状图，1：走势图
     */
    public final void switchChart(int position) {
        // Null charts mean the views are not bound yet; the value kept by setChartType covers that
        // case.
        if (barChart == null || lineChart == null) {
            return;
        }
        // Asking for the type already shown does nothing, so the range is not reapplied.
        if (presenter6.chartType == position) {
            return;
        }
        // Any position other than 0 or 1 is stored as the chart type but changes neither chart's
        // visibility.
        presenter6.chartType = position;
        if (position == 0) {
            int start = presenter6.startIndex;
            int end = presenter6.endIndex;
            barChart.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden chart's space reserved in the layout.
            lineChart.setVisibility(View.INVISIBLE);
            barChartConfig.showRange(start, end);

        } else if (position == 1) {
            int start = presenter6.startIndex;
            int end = presenter6.endIndex;
            lineChart.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.INVISIBLE);
            lineChartConfig.showRange(start, end);

        }

    }

    /**
     * Fills the bar, line and selector charts with the history data and shows the unit.
     */
    public final void updateData(List<CalendarHistoryBean> dataResource, float min, float max, String unit) {

        // ---------------------------------------------- barChart
        barChartConfig.dataList = dataResource;
        // Needs onViewCreated to have run, since both configs are created there. The bounds go
        // both into the config and onto the chart's left axis.
        barChartConfig.minValue = min;
        barChartConfig.maxValue = max;
        BarLineChartBase barChartView = barChartConfig.chart;
        barChartView.getAxisLeft().setAxisMaximum(max);
        barChartView.getAxisLeft().setAxisMinimum(min);
        // The bar config gets the entry count and rebuilds its data sets for the current publish
        // and forecast flags.
        barChartConfig.setEntryCount(dataResource.size());
        barChartConfig.updateDataSets(barChartConfig.showPublish, barChartConfig.showForecast);

        // ---------------------------------------------- lineChart
        lineChartConfig.dataList = dataResource;
        lineChartConfig.minValue = min;
        lineChartConfig.maxValue = max;
        BarLineChartBase lineChartView = lineChartConfig.chart;
        lineChartView.getAxisLeft().setAxisMaximum(max);
        lineChartView.getAxisLeft().setAxisMinimum(min);
        int size = dataResource.size();
        ArrayList<Entry> publishEntries = new ArrayList<>();
        ArrayList<Entry> forecastEntries = new ArrayList<>();
        LineChartUtils.prepareChart(lineChartView, lineChartConfig.activity);
        for (int index = 0; index < size; index++) {
            CalendarHistoryBean bean = lineChartConfig.dataList.get(index);
            // A null actual gives an entry built from only index and bean. A value CalendarConfig
            // reports empty gives y = 0. Anything else is parsed, so "2.5" gives 2.5, and a
            // non-numeric string makes Float.parseFloat throw.
            if (bean.getActual() == null) {
                publishEntries.add(new BarEntry(index, bean));
            } else {
                float actual = CalendarConfig.getInstance().isEmptyValue(bean.getActual()) ? 0f : Float.parseFloat(bean.getActual());
                publishEntries.add(new BarEntry(bean, index, actual));
            }
            if (bean.getConsensus() == null) {
                forecastEntries.add(new BarEntry(index, bean));
            } else {
                float consensus = CalendarConfig.getInstance().isEmptyValue(bean.getConsensus()) ? 0f : Float.parseFloat(bean.getConsensus());
                forecastEntries.add(new BarEntry(bean, index, consensus));
            }
        }
        LineDataSet publishDataSet = lineChartConfig.publishDataSet;
        // The data sets are created and styled only on the first call. Later calls just replace
        // their entries, so the colour is applied once.
        if (publishDataSet == null) {
            LineDataSet newPublishDataSet = new LineDataSet(publishEntries, "00");
            lineChartConfig.publishDataSet = newPublishDataSet;
            LineChartConfig.styleDataSet(newPublishDataSet, ResourceUtils.getColor(R.color.bm_chart_c6));
        } else {
            publishDataSet.setEntries(publishEntries);
        }
        LineDataSet forecastDataSet = lineChartConfig.forecastDataSet;
        if (forecastDataSet == null) {
            LineDataSet newForecastDataSet = new LineDataSet(forecastEntries, "01");
            lineChartConfig.forecastDataSet = newForecastDataSet;
            LineChartConfig.styleDataSet(newForecastDataSet, ResourceUtils.getColor(R.color.bm_chart_c8));
        } else {
            forecastDataSet.setEntries(forecastEntries);
        }
        // Shows or hides the two line data sets according to the current flags.
        lineChartConfig.updateDataSets(lineChartConfig.showPublish, lineChartConfig.showForecast);

        // ---------------------------------------------- barLineChart
        ArrayList<Entry> selectorEntries = new ArrayList<>();
        // Unlike the line chart, there is no null branch here: actuals CalendarConfig reports
        // empty plot at 0 and the rest are parsed.
        for (int index = 0; index < dataResource.size(); index++) {
            CalendarHistoryBean bean = dataResource.get(index);
            float actual = CalendarConfig.getInstance().isEmptyValue(bean.getActual()) ? 0f : Float.parseFloat(bean.getActual());
            selectorEntries.add(new Entry(bean, index, actual));
        }
        lineChartHelper.setEntries(selectorEntries);

        // An empty unit leaves the label as it was. "%" shows "(%)"; any other unit is prefixed
        // with the news_unit_des caption and a colon inside the brackets, so "kg" becomes
        // "(caption:kg)".
        if(!BlankCheckUtils.isEmpty(unit)){
            if("%".equals(unit)){
                unitView.setText("("  +unit+")");
            }else {
                unit = ResourceUtils.getString(R.string.news_unit_des)+ ResourceUtils.getString(R.string.common_colon)+unit;
                unitView.setText("("  +unit+")");
            }
        }

    }

    /**
     * Initial checkbox states read in onViewCreated; field initializers run at construction, so
     * the values are already set by then.
     */
    public boolean showPublish = true;
    public boolean showForecast = false;
}
