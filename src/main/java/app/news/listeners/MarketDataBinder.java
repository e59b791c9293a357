/*
 * Fills the calendar detail header with the release time, the unit and the consensus, actual and
 * previous values, all formatted against one unit value derived from the data bean. It also builds
 * three display texts for the presenter.
 */
package app.news.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import calendar.CalendarCalculator;
import calendar.CalendarConfig;
import com.evretra.bls.news.R;
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity;
import com.evretra.bls.news.entity.CalendarDataBean;
import com.evretra.bls.uilib.utils.BlankCheckUtils;
import com.evretra.bls.uilib.utils.DateUtils;
import com.evretra.bls.uilib.utils.NumberFormatUtils;
import com.galvenia.common.utils.ResourceUtils;
import ct4.lib.ui.widget.statelayout.StateLayout;
import dateformat.DateFormatHelper;
import app.calendar.detail.CalendarDetailPresenter2;

public final class MarketDataBinder implements Runnable {

    public final CalendarDetailActivity activity;
    public final CalendarDataBean data;
    public final String suffix;

    public MarketDataBinder(CalendarDetailActivity activity,
      CalendarDataBean data, String suffix) {
        this.activity = activity;
        this.data = data;
        this.suffix = suffix;
    }

    @Override
    public final void run() {
        activity.chartStateLayout.showState(StateLayout.CONTENT);
        TextView timeView = activity.tvTimeValue;
        long releasedDate = data.getReleasedDate();
        timeView.setText(DateUtils.formatDate(releasedDate, DateFormatHelper.getDateFormat()));
        double unitValue = CalendarCalculator.getUnitValue(data);
        // The unit text is the formatted unit value followed by the suffix. When it is blank, the
        // default market value string is shown instead.
        String unitStr = new StringBuilder(NumberFormatUtils.formatValueText(unitValue)).append(suffix).toString();
        activity.tvUnitValue.setText(BlankCheckUtils.isBlank(unitStr) ? ResourceUtils.getString3(R.string.market_value_default) : unitStr);
        activity.tvConsensusValue.setText(CalendarCalculator.formatWithUnit(data.getConsensus(), unitValue));
        activity.tvActualValue.setText(CalendarCalculator.formatWithUnit(data.getActual(), unitValue));
        String revisedStr = data.getRevised();
        // Without a revised value the previous value is shown and the revision tag is hidden
        if (CalendarConfig.isEmptyValue(revisedStr)) {
            activity.tvPreviousValue.setText(CalendarCalculator.formatWithUnit(data.getPrevious(), unitValue));
            activity.tvPreviousTag.setVisibility(View.GONE);
        } else {
            activity.tvPreviousValue.setText(CalendarCalculator.formatWithUnit(revisedStr, unitValue));
            activity.tvPreviousTag.setVisibility(View.VISIBLE);
        }

        // If the formatted value equals the default placeholder, the placeholder is used alone;
        // otherwise the unit text is appended. The same rule is applied to actual, previous and
        // consensus.
        String actualText = TextUtils.equals(CalendarCalculator.formatWithUnit(data.getActual(), unitValue),
                ResourceUtils.getString3(R.string.market_value_default))
                ? ResourceUtils.getString3(R.string.market_value_default)
                : CalendarCalculator.formatWithUnit(data.getActual(), unitValue) + unitStr;
        // This text always uses getPrevious, even when the view above shows the revised value.
        String previousText = TextUtils.equals(CalendarCalculator.formatWithUnit(data.getPrevious(), unitValue),
                ResourceUtils.getString3(R.string.market_value_default))
                ? ResourceUtils.getString3(R.string.market_value_default)
                : CalendarCalculator.formatWithUnit(data.getPrevious(), unitValue) + unitStr;
        String consensusText = TextUtils.equals(CalendarCalculator.formatWithUnit(data.getConsensus(), unitValue),
                ResourceUtils.getString3(R.string.market_value_default))
                ? ResourceUtils.getString3(R.string.market_value_default)
                : CalendarCalculator.formatWithUnit(data.getConsensus(), unitValue) + unitStr;

        // The three texts are only stored on the presenter's fields; nothing in this method reads
        // them.
        CalendarDetailPresenter2 presenter = activity.presenter;
        presenter.actualText = actualText;
        presenter.previousText = previousText;
        presenter.consensusText = consensusText;
    }

}
