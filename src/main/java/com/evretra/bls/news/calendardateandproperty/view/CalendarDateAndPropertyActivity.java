/*
 * Picker screen for the economic calendar filter. The action_tag extra chooses categories (1, the
 * default) or attributes (any other value), and action_data supplies the ids already selected.
 * onCreate sets up the list as one unpaged page, hands the ids and mode to the presenter and
 * starts the matching request. The presenter then calls showItems, which builds an adapter over
 * the returned beans and seeds its selected count.
 */
package com.evretra.bls.news.calendardateandproperty.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.mvp.Presenter;

import app.ui.listeners.CallbackHandler;
import app.ui.listeners.ViewClickHandler;

import calendar.CalendarDatePresenter;

import com.evretra.bls.news.R;
import com.evretra.bls.news.calendardateandproperty.entity.SelectBean;
import com.evretra.bls.uilib.base.BaseSwipeBackActivity;
import com.evretra.bls.uilib.widget.BlsDataListView;
import com.evretra.bls.uilib.widget.actionbar.ActionBarBuilder;

import ct4.common.language.LanguageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 经济日历 自定义筛选-筛选日期、筛选属性
 */
public class CalendarDateAndPropertyActivity extends BaseSwipeBackActivity {
    public static final int DEFAULT_MODE = 0;
    public final CalendarDatePresenter presenter = new CalendarDatePresenter(this);
    public BlsDataListView listView;
    /** Shows the outcome of the first load; the list view itself. */
    public BlsDataListView statusLayout;
    public String title;
    public TextView saveButton;
    public boolean isFirstLoad = false;
    /** Set once the user toggles an option, so the selection differs from the one handed in. */
    public boolean hasChanged = false;

    @Override
    public final int getLayoutId() {
        return R.layout.news_activity_calendar_date_peoperty;
    }


    @Override
    public final void bindViews(View view, Object savedInstanceState) {
        listView = view.findViewById(R.id.rv_content);
        // statusLayout is the same object as listView, not a separate view.
        statusLayout = listView;
        saveButton = view.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new ViewClickHandler(this, 0));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 1, the category mode.
        int action = getIntent().getIntExtra("action_tag",1);
        title = action == 1?getResources().getString(R.string.news_calendar_filter_date):getResources().getString(R.string.news_calendar_filter_property);
        // The third argument is true only for language types 11 and 9.
        ActionBarBuilder actionBarBuilder = new ActionBarBuilder(this, findViewById(R.id.fl_actionbar),
                LanguageHelper.getLanguageType()==11 || LanguageHelper.getLanguageType()==9);
        actionBarBuilder.titleView.setText(title);
        actionBarBuilder.build();
        listView.bindActivity(this);
        // Load-more, pull refresh and paging are all turned off, so the list only ever holds what
        // showItems hands it.
        listView.getConfig().loadMoreEnabled = false;
        listView.setRefreshEnabled(false);
        listView.pagingEnabled = false;
        listView.setListener(new CallbackHandler(this, 0));
        listView.showLoading();

        // May be null when no ids were passed. The ids and mode must reach the presenter before
        // the request below starts.
        List selectIds = (List) getIntent().getSerializableExtra("action_data");
        presenter.selectedIds = selectIds;
        presenter.position = action;
        if(action == 1){
            presenter.model.p2mGetCategory();
        }else{
            presenter.model.p2mGetAttribute();
        }
    }

    public final void showItems(List<SelectBean> dataList) {
        //默认处理
        for(SelectBean date:dataList){
            boolean unused = date.isSelect();
        }
        LinearLayoutManager llm = new LinearLayoutManager(this);
        listView.setLayoutManager(llm);

        DateAndPropertySelectAdapter listAdapter = new DateAndPropertySelectAdapter(0);
        // The list must actually be an ArrayList or this cast throws.
        listAdapter.dataList = (ArrayList<SelectBean>) dataList;
        listAdapter.activity = this;
        listAdapter.title = title;
        // Seeds the counter from the preselected beans: four items with two selected start it at
        // 2.
        for(SelectBean select:dataList){
            if(select.isSelect()){
                listAdapter.selectedCount++;
            }
        }
        listView.setAdapter(listAdapter);
        listView.setFirstData(dataList);
    }

    /**
     * Asks the list view to redraw its current rows.
     */
    public final void reload(){
        listView.refreshView();
    }

    @Override
    public final Presenter getPresenter() {
        return presenter;
    }

}
