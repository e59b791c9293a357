/*
 * Marker popup for a report chart. On each highlight b reads the CalendarReportDateBean carried by
 * the entry, shows its published and estimated values and its release date, then calls the base
 * class. A null value shows the default string resource. Other values are narrowed to float and
 * formatted by ActivityNavigator.formatValue.
 */
package com.evretra.bls.news.calendardetail.calendardetailchart.chart;

import format.ActivityNavigator;

import android.content.Context;
import android.widget.TextView;

import com.evretra.bls.news.R;
import com.evretra.bls.news.calendarreport.model.CalendarReportDateBean;
import com.evretra.bls.uilib.utils.DateUtils;
import com.evretra.commonlib.utils.ScreenUtil;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import dateformat.DateFormatHelper;

import lb.d;

import sb.e_2;

public class CalendarReportChartMarkView extends MarkerView {

    public TextView dateView;
    public TextView publishView;
    public TextView estimateView;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param context the context
     * @param layoutResource the layout resource to use for the MarkerView
     */
    public CalendarReportChartMarkView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    // 每次显示的数据变化了的时候调用
    @Override
    public final void b(Entry e, d highlight) {
        // Entries of a chart using this marker must carry a CalendarReportDateBean, or this cast
        // throws.
        CalendarReportDateBean calendarHistoryBean = ((CalendarReportDateBean) e.c);

        if (calendarHistoryBean.getPublishValue() == null) {
            publishView.setText(R.string.news_calendar_value_default);
        } else {
            // floatValue narrows the number first, so what is shown has at most float precision.
            publishView.setText(ActivityNavigator.formatValue(calendarHistoryBean.getPublishValue().floatValue()));
        }
        if (calendarHistoryBean.getEstimateValue() == null) {
            estimateView.setText(R.string.news_calendar_value_default);
        } else {
            estimateView.setText(ActivityNavigator.formatValue(calendarHistoryBean.getEstimateValue().floatValue()));
        }
        // The release date is formatted as it stands; unlike the history marker, there is no zero
        // or null fallback here.
        String dateName = DateUtils.formatDate(calendarHistoryBean.getReleaseDate(), DateFormatHelper.getDatePattern());
        dateView.setText(dateName);
        super.b(e, highlight);
    }

    /**
     * Shifts the popup 10 dp on both axes, converted to pixels for the current density.
     */
    @Override
    public e_2 getOffset() {

        // 使MarkerView不覆盖点
        return new e_2(ScreenUtil.dp2px(10), ScreenUtil.dp2px(10));
    }

    @Override
    public int getMarkerWidth() {
        return 0;
    }

}
