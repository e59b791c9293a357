/*
 * Backs the calendar filter sheet by keeping the CalendarFilter being edited and reacting to
 * clicks on rows of the select list. A row click is matched by its text against string resources
 * and opens the screen for that part of the filter, passing the current value along. Results come
 * back as EventBus events on the main thread, which copy the chosen list into calendarFilter or
 * update the time zone that selectAdapter shows. The subscribers receive events only while this
 * object is registered with EventBus. calendarFilter, activity and selectAdapter must be set
 * before any click or event arrives.
 */
package com.evretra.bls.news.widget.calendarfilter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.R;
import com.evretra.bls.news.calendarcountry.view.CalendarCountryActivity;
import com.evretra.bls.news.calendardateandproperty.view.CalendarDateAndPropertyActivity;
import com.evretra.bls.news.databinding.NewsDialogCalendarFilterNewBinding;
import com.evretra.bls.news.entity.CalendarSelectEvent;
import com.evretra.bls.uilib.event.CalendarTimeZenoEvent;
import com.evretra.bls.uilib.utils.BlankCheckUtils;
import com.evretra.bls.uilib.widget.RecycleViewSpaceDecoration;
import com.evretra.bls.uilib.widget.SlideButton;
import com.galvenia.common.fastcheck.BLFastClickLimit;

import ct4.common.simpleRouter.SimpleRouter;

import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import ct4.module.news.common.bean.calendar.CalendarFilter;
import filterui.FilterHelper;

public class CalendarFilterNewDialog implements CalendarFilterSelectAdapter.ItemClickListener{

    public FragmentActivity activity;
    public CalendarFilter calendarFilter; //筛选对象

    public RecyclerView typeList;
    public RecyclerView statusList;
    public SlideButton slideButton;
    public RecycleViewSpaceDecoration spaceDecoration;
    public CalendarFilterStatusAdapter statusAdapter;
    public NewsDialogCalendarFilterNewBinding binding;
    public CalendarFilterTypeAdapter typeAdapter;

    public FilterHelper helper;

    /** The sheet's window under the name the close button's listener uses. */
    public FilterHelper getPopup() {
        return helper;
    }

    public CalendarFilterSelectAdapter selectAdapter;
    /**
     * Set to true by any selection event, date and property lists included; no code here sets it
     * back to false.
     */
    public boolean countrySelected;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarCountrySelectEvent(CalendarSelectEvent event) {
        countrySelected = true;
        // Type 0 replaces the area list, 1 the date list and 2 the property list; any other type
        // changes only countrySelected.
        switch (event.getType()) {
            case 0:
                calendarFilter.setAreaList(event.getList());
                break;
            case 1:
                calendarFilter.setDateList(event.getList());
                break;
            case 2:
                calendarFilter.setPropertyList(event.getList());
                break;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarTimezoneChangeEvent(CalendarTimeZenoEvent event) {
        // Only type 0 events are taken, the same type this class sends to the time-zone screen.
        // The whole list is rebound because the zone text sits in the one row found by its label.
        if (event.getType() == 0) {
            selectAdapter.timeZone = event.getTimeZeno();
            selectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @BLFastClickLimit
    public void onItemClick(String name) {
        // Rows are told apart by their text compared with resource strings, so a label that
        // matches none of the four opens nothing.
        if (BlankCheckUtils.isMatch(name, activity.getResources().getString(R.string.news_calendar_filter_select_area))) {
            //国家与地区
            List<Integer> countryList = calendarFilter.getAreaList();
            // The cast makes putExtra take its Serializable overload for the current area list.
            activity.startActivity(new Intent(activity, CalendarCountryActivity.class)
                                           .putExtra("action_tag", (Serializable) countryList));
        } else if (BlankCheckUtils.isMatch(name, activity.getResources().getString(R.string.news_calendar_filter_select_date))) {
            //公布日期
            List<Integer> dateList = calendarFilter.getDateList();
            Intent intent = new Intent(activity, CalendarDateAndPropertyActivity.class);
            // The same activity is opened for dates and properties; action_tag 1 or 2 tells the
            // two apart, and action_data carries the current list.
            intent.putExtra("action_tag", 1);
            intent.putExtra("action_data", (Serializable) dateList);
            activity.startActivity(intent);
        } else if (BlankCheckUtils.isMatch(name, activity.getResources().getString(R.string.news_calendar_filter_select_property))) {
            //属性
            List<Integer> propertyList = calendarFilter.getPropertyList();
            Intent intent = new Intent(activity, CalendarDateAndPropertyActivity.class);
            intent.putExtra("action_tag", 2);
            intent.putExtra("action_data", (Serializable) propertyList);
            activity.startActivity(intent);
        } else if (BlankCheckUtils.isMatch(name, activity.getResources().getString(R.string.mine_set_timezone_set))) {
            //时区
            Bundle bundle = new Bundle();
            // The current zone travels in a CalendarTimeZenoEvent of type 0, the only type
            // onCalendarTimezoneChangeEvent accepts.
            bundle.putParcelable("action_data", new CalendarTimeZenoEvent(0, selectAdapter.timeZone));
            SimpleRouter.Holder.INSTANCE.navigate(bundle, "CALENDAR_TIMEZONE_SELECT_ACTIVITY");
        }
    }
}
