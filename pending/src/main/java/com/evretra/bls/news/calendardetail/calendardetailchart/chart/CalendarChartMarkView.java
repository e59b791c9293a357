/*
 * Marker popup for a history chart. Each time a point is highlighted, b reads the
 * CalendarHistoryBean carried by the entry and writes four values into text views: actual,
 * consensus, revised or previous, and the date. Only after that does it hand over to the base
 * class. Values that CalendarConfig reports as empty show the default string resource instead.
 * Present values are wrapped by BidiFormatter so they keep their order inside right-to-left text.
 * b uses the public TextView fields directly, so each must be assigned before the first highlight.
 */
package com.evretra.bls.news.calendardetail.calendardetailchart.chart;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.BidiFormatter;

import com.evretra.bls.news.R;
import com.evretra.bls.news.entity.CalendarHistoryBean;
import com.evretra.bls.uilib.utils.DateUtils;
import com.evretra.commonlib.utils.ScreenUtil;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import config.CalendarConfig;

import dateformat.DateFormatHelper;

import lb.d;

import sb.e_2;

public class CalendarChartMarkView extends MarkerView {

    public TextView dateView;
    public TextView actualView;
    public TextView consensusView;
    public TextView revisedView;
    public TextView revisedRow;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param context the context
     * @param layoutResource the layout resource to use for the MarkerView
     */
    public CalendarChartMarkView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    // 每次显示的数据变化了的时候调用
    @Override
    public final void b(Entry e, d highlight) {
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        // The entry's c field is cast straight to CalendarHistoryBean, so every entry of a chart
        // using this marker must carry one or the cast throws.
        CalendarHistoryBean calendarHistoryBean = ((CalendarHistoryBean) e.c);

        if (!CalendarConfig.getInstance().isEmptyValue(calendarHistoryBean.getActual())) {
            actualView.setText(bidiFormatter.unicodeWrap(calendarHistoryBean.getActual()) + "");
        } else {
            actualView.setText(R.string.news_calendar_value_default);
        }
        if (!CalendarConfig.getInstance().isEmptyValue(calendarHistoryBean.getConsensus())) {
            consensusView.setText(bidiFormatter.unicodeWrap(calendarHistoryBean.getConsensus()) + "");
        } else {
            consensusView.setText(R.string.news_calendar_value_default);
        }
        // Revised wins and makes revisedRow visible; otherwise previous is written into the same
        // view while revisedRow is hidden.
        if (!CalendarConfig.getInstance().isEmptyValue(calendarHistoryBean.getRevised())) {
            revisedView.setText(bidiFormatter.unicodeWrap(calendarHistoryBean.getRevised()) + "");
            revisedRow.setVisibility(View.VISIBLE);
        } else if (!CalendarConfig.getInstance().isEmptyValue(calendarHistoryBean.getPrevious())) {
            revisedView.setText(bidiFormatter.unicodeWrap(calendarHistoryBean.getPrevious()) + "");
            revisedRow.setVisibility(View.GONE);
        } else {
            revisedView.setText(R.string.news_calendar_value_default);
        }
        String dateName = calendarHistoryBean.getDateName();
        // A nonzero released date overrides dateName and is formatted with the app's date pattern.
        // With 0 the stored dateName is used, and a null one becomes an empty string.
        if (calendarHistoryBean.getReleasedDate() != 0) {
            dateName = DateUtils.formatDate(calendarHistoryBean.getReleasedDate(), DateFormatHelper.getDatePattern());
        }
        if (dateName == null) {
            dateName = "";
        }
        dateView.setText(dateName);
        // Runs after all texts are set, so the base class works with the updated content.
        super.b(e, highlight);
    }

    /**
     * Both offsets are 10 dp converted to pixels, so the shift scales with screen density.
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
