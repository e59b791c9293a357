/*
 * Pushes freshly loaded calendar rows into the detail activity's tab fragments and then attaches a
 * market chart fragment. It runs as a Runnable on the rows, actions, value range and label
 * captured at construction. Chart fragments receive the rows together with the min/max range and
 * the label. Data fragments only get their adapter list replaced and refreshed.
 */
package app.news.listeners;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evretra.bls.news.R;
import com.evretra.bls.news.calendardetail.calendardetailchart.view.CalendarDetailChartFragment;
import com.evretra.bls.news.calendardetail.calendardetaildata.view.CalendarDetailDataFragment;
import com.evretra.bls.news.calendardetail.calendardetaildata.view.CalendarTableAdapter;
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity;
import com.evretra.bls.uilib.base.BaseFragment;
import com.evretra.bls.uilib.utils.PageJumpUtil;

import ct4.lib.ui.widget.statelayout.StateLayout;
import java.util.ArrayList;
import java.util.List;

public final class FragmentRefresher implements Runnable {

    public final CalendarDetailActivity activity;
    public final List rows;
    public final ArrayList actions;
    public final float minValue;
    public final float maxValue;
    public final String label;

    public FragmentRefresher(CalendarDetailActivity activity, List rows, ArrayList actions, float minValue, float maxValue, String label) {
        this.activity = activity;
        this.rows = rows;
        this.actions = actions;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.label = label;
    }

    @Override
    public final void run() {
        activity.actionBarStateLayout.showState(StateLayout.CONTENT);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The first tab is skipped; the remaining tabs get the new rows
        for (int i = 1; i < activity.tabTags.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(activity.tabTags[i]);
            // Tabs whose fragment has not been created yet are skipped.
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof CalendarDetailChartFragment) {
                ((CalendarDetailChartFragment) fragment).updateData(rows, minValue, maxValue, label);
            } else {
                // Any fragment under these tags that is not a chart fragment must be a
                // CalendarDetailDataFragment, or this cast throws.
                CalendarDetailDataFragment dataFragment = (CalendarDetailDataFragment) fragment;
                // A data fragment is updated only when its recyclerView exists and rows is
                // non-null, whereas chart fragments receive rows even when it is null.
                if (dataFragment.recyclerView != null && rows != null) {
                    CalendarTableAdapter adapter = dataFragment.adapter;
                    adapter.dataList = rows;
                    adapter.notifyDataSetChanged();
                }
            }
        }

        String calendarId = activity.calendarData.getCalendarId();
        // The market fragment gets the actions list and the calendar id as arguments before it is
        // added, so both are present when the transaction attaches it.
        BaseFragment chartFragment = PageJumpUtil.getFragmentByTag("MARKET_CALENDAR_KEY");
        Bundle bundle = new Bundle();
        bundle.putSerializable("action_tag", actions);
        bundle.putString("action_data", calendarId);
        chartFragment.setArguments(bundle);
        activity.baseFragment = chartFragment;
        // Each run adds the fragment held in baseFragment into the v_market_chart container.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.v_market_chart, activity.baseFragment).commit();
    }
}
