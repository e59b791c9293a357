/*
 * Screen for picking a calendar time zone from a string-array resource. onCreate binds the list
 * and save button and sets the action-bar title. It then builds a TimeZoneAdapter from the zone
 * list and the zone in the intent's "action_data" CalendarTimeZenoEvent extra. The list scrolls to
 * the adapter's selected zone, and save clicks go to ClickDispatcher4 with the constant 26.
 */
package com.evretra.bls.mine.shifttimezone.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.R;
import com.evretra.bls.uilib.base.BaseSwipeBackActivity;
import com.evretra.bls.uilib.event.CalendarTimeZenoEvent;
import com.evretra.bls.uilib.widget.GoogleRTextView;
import com.evretra.bls.uilib.widget.actionbar.ActionBarBuilder;
import com.galvenia.common.utils.ResourceUtils;

import ct4.common.simpleRouter.Route;

import aop.advice2.AppUtils;
import app.click.ClickDispatcher4;
import app.mvp.Presenter;
import timezone.TimeZoneAdapter;

import java.util.ArrayList;
import java.util.Arrays;

@Route(key = "CALENDAR_TIMEZONE_SELECT_ACTIVITY", type = 0)
public class ShiftTimeZoneActivity extends BaseSwipeBackActivity {
    public static final int DEFAULT_TYPE = 0;

    /**
     * Zone names from R.array.mine_time_zone, filled in onCreate and null before it runs.
     */
    public String[] timeZones;
    /**
     * 列表
     */
    public RecyclerView recyclerView;
    /**
     * 保存按钮
     */
    public GoogleRTextView saveButton;
    /**
     * 界面适配器
     */
    public TimeZoneAdapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.mine_activity_shift_language;
    }

    @Override
    public final Presenter getPresenter() {
        // No presenter is used, so all setup is in onCreate.
        return null;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        recyclerView = decorView.findViewById(R.id.rv_language);
        saveButton = decorView.findViewById(R.id.btn_save);
        FrameLayout fl = findViewById(R.id.fl_actionbar);
        ActionBarBuilder actionBarBuilder = new ActionBarBuilder(this, fl, false);
        final String title = ResourceUtils.getString(R.string.mine_set_timezone_set);
        actionBarBuilder.titleView.setText(title);
        actionBarBuilder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Resources resources = AppUtils.getApplication().getResources();
        timeZones = resources.getStringArray(R.array.mine_time_zone);
        // Copied into a new ArrayList, so the adapter's list is separate from the timeZones array.
        ArrayList<String> languageList = new ArrayList<>(Arrays.asList(timeZones));
        // A missing extra leaves timeZeno null, and the adapter receives that null as is.
        CalendarTimeZenoEvent data = getIntent().getParcelableExtra("action_data");
        String timeZeno = data != null ? data.getTimeZeno() : null;
        adapter = new TimeZoneAdapter(timeZeno, languageList);
        recyclerView.setAdapter(adapter);

        // 滚动到当前选中的时区
        if (recyclerView.getLayoutManager() != null) {
            // If selectedZone is not in the list, indexOf gives -1, and that value is what
            // scrollToPosition receives.
            int pos = languageList.indexOf(adapter.selectedZone);
            recyclerView.getLayoutManager().scrollToPosition(pos);
        }
        saveButton.setOnClickListener(new ClickDispatcher4(this, 26));
    }

}
