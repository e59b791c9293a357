/*
 * Shows one calendar release: it reads the release passed in the launch intent, hands it to
 * CalendarDetailPresenter2, and shows its figures, a chart area with bar, line and data-list tabs,
 * a date range and share actions. onCreate wraps the content areas in state layouts and builds the
 * action bar and chart holder, and only then calls initData, which starts the presenter's queries
 * and opens the first tab. The presenter's startDate and endDate are shared state: the date labels
 * open pickers preset to them, and the picker callbacks write them back and query again. switchTab
 * keeps one chart fragment for both chart tabs and one data fragment, hiding and showing them in
 * the v_root container. Each fast-click-limited entry point builds a MethodInvoker once, caches it
 * and passes its arguments to it, and the matching $$AndroidAOP method holds the body.
 */
package com.evretra.bls.news.calendardetail.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import aop.MethodInvoker;

import chart.ChartHelper;

import charting.ChartHolder;
import explain.ExplainPanel;

import app.listener.ClickHandler;
import com.evretra.bls.news.R;
import com.evretra.bls.news.analysis.ClickDispatcher;
import com.evretra.bls.news.calendardate.view.CalendarDateClickListener;
import com.evretra.bls.news.calendardetail.calendardetailchart.view.CalendarDetailChartFragment;
import com.evretra.bls.news.calendardetail.calendardetaildata.view.CalendarDetailDataFragment;
import com.evretra.bls.news.entity.CalendarDataBean;
import com.evretra.bls.uilib.base.BaseActivity;
import com.evretra.bls.uilib.base.BaseFragment;
import com.evretra.bls.uilib.utils.AndroidShareUtils;
import com.evretra.bls.uilib.widget.actionbar.ActionBarBuilder;
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarComponentDialog;
import com.evretra.bls.uilib.widget.share.ShareBean;
import com.evretra.commonlib.helper.VarietiesSelectEvent;
import com.evretra.commonlib.utils.EventBusUtil;
import com.galvenia.common.fastcheck.BLFastClickLimit;
import com.galvenia.common.utils.ResourceUtils;

import contract.CalendarDetailContract;

import ct4.common.simpleRouter.Route;
import ct4.lib.ui.widget.statelayout.StateLayout;

import org.greenrobot.eventbus.Subscribe;

import aop.MethodCache;

import json.JsonHelper;

import app.news.listeners.ActivityCallback;
import app.news.listeners.ExplainPageAction;
import app.news.listeners.ReloadAction;

import app.mvp.Presenter;

import app.calendar.detail.CalendarDetailPresenter2;

import app.support2.AppHelper;
import app.support2.NumberFormatter;

import app.util2.AppUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

@Route(key = "CALENDAR_DETAIL_ACTIVITY", type = 0)
public class CalendarDetailActivity extends BaseActivity implements CalendarDetailContract {
    /**
     * Holds the lazily built invoker for the static openSelf; it is shared by the whole class, so
     * openSelf locks on this holder rather than on an instance.
     */
    public static final MethodCache aopHolder = new MethodCache();
    public TextView tvActualValue;
    public TextView tvConsensusValue;
    public TextView tvTimeValue;
    public TextView tvPreviousValue;
    public TextView tvUnitValue;
    public TextView tvDateStart;
    public TextView tvDateEnd;
    public TextView tvTitle;
    public TextView tvPreviousTag;
    public ImageView ivBar;
    public ImageView ivLine;
    public ImageView ivDatalist;

    /** The chart tab icons under the names the click handlers use. */
    public ImageView getIvChartBar() {
        return ivBar;
    }

    public ImageView getIvChartLine() {
        return ivLine;
    }

    public ImageView getIvChartDataList() {
        return ivDatalist;
    }
    public NestedScrollView nestedScrollView;
    public FrameLayout vRoot;
    public ImageView ivCalendarMsg;
    public StateLayout chartStateLayout;
    public BaseFragment baseFragment;

    public CalendarDataBean calendarData;
    /**
     * Built with this activity; initData gives it the release, and the picker callbacks read and
     * write its startDate and endDate.
     */
    public final CalendarDetailPresenter2 presenter = new CalendarDetailPresenter2(this);
    /**
     * Set in onCreate; until then showStateLayout returns at once, so tab-state changes made
     * before onCreate are ignored.
     */
    public ChartHolder marketChartHelper;
    public StateLayout actionBarStateLayout;
    /**
     * Wraps the chart holder's content view; showStateLayout drives it, for example LOADING while
     * the explanation loads.
     */
    public StateLayout tabStateLayout;

    /** The explanation sheet of the release, which the model fills. */
    public final ExplainPanel explainPanel = new ExplainPanel(this);
    /** The release's title view, as the model names it. */
    public TextView titleView;
    /** The chart tabs (bar, line, data list). */
    public final ChartTabIndicator tabIndicator = new ChartTabIndicator(this);

    /**
     * The load state of the release's details: 1 loaded, 2 failed, 3 no network (the page offers
     * a retry).
     */
    public final void setLoadState(int state) {
        // chartStateLayout exists only after onCreate wraps the scroll view, so earlier calls are
        // dropped.
        if (chartStateLayout == null) {
            return;
        }
        // Any value other than 1 or 3, including 0 and 2, falls to EMPTY; for example
        // setLoadState(2) shows EMPTY and setLoadState(3) shows NETWORK_ERROR.
        chartStateLayout.showState(state == 1 ? StateLayout.CONTENT : state == 3 ? StateLayout.NETWORK_ERROR : StateLayout.EMPTY);
    }

    /**
     * Indexed by tab: 0 (bar) and 1 (line) share TAB_CHART, so both find the same chart fragment
     * and differ only by its chart type, while 2 is the data list.
     */
    public final String[] tabTags = {"TAB_CHART", "TAB_CHART", "TAB_DATA"};
    public Fragment currentFragment;
    /**
     * Starts at -1 so the first switchTab(0) is not taken for a repeat tap and creates the
     * fragment.
     */
    public int currentTabIndex = -1;
    /**
     * Set in initData (empty when no release was resolved) and copied into the chart fragment's
     * arguments when that fragment is created, so it must be set before the first switchTab.
     */
    public String unit;

    /**
     * Each invoker is built on the first call of its method and then reused; volatile lets the
     * unlocked null check see a fully built instance.
     */
    public volatile MethodInvoker shareImageInvoker;
    public volatile MethodInvoker shareInvoker;
    public volatile MethodInvoker endTimeDialogInvoker;
    public volatile MethodInvoker startTimeDialogInvoker;

    @BLFastClickLimit
    public static void openSelf(Context context, CalendarDataBean calendarDataBean) {
        try {
            MethodInvoker invoker;
            // Arguments are boxed in declaration order, matching argClasses below.
            Object[] objArr = {context, calendarDataBean};
            // The join point is built once and routes the call through the fast-click interceptor.
            if (CalendarDetailActivity.aopHolder.invoker == null) {
                synchronized (CalendarDetailActivity.aopHolder) {
                    // Checked again under the lock so that, of two racing first calls, only one
                    // builds and stores an invoker.
                    if (CalendarDetailActivity.aopHolder.invoker == null) {
                        // The fourth argument names the method below that holds the body; the last
                        // is null because openSelf is static.
                        invoker = new MethodInvoker("com_evretra_bls_news_calendardetail_view_CalendarDetailActivity$Invoke00c79a9778b888b356afa3a37af8b04d", CalendarDetailActivity.class, "openSelf", "openSelf$$9deaa2e02ed3dc91061a0dfe7705ef8b$$AndroidAOP", null);
                        invoker.matchClassNames = new String[0];
                        invoker.argClasses = new Class[]{Context.class, CalendarDataBean.class};
                        invoker.argNames = new String[]{"context", "bean"};
                        invoker.returnType = Void.TYPE;
                        invoker.setAnnotationProvider(new org.xutils.db.table.AopMethodInvoker(13));
                        CalendarDetailActivity.aopHolder.invoker = invoker;
                    }
                }
            }
            CalendarDetailActivity.aopHolder.invoker.proceed(objArr);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Puts the release under "action_tag", the key initData reads back, as a Serializable extra.
     */
    public static final void openSelf$$9deaa2e02ed3dc91061a0dfe7705ef8b$$AndroidAOP(Context context, CalendarDataBean calendarDataBean) {
        Intent intent = new Intent(context, CalendarDetailActivity.class);
        intent.putExtra("action_tag", calendarDataBean);
        context.startActivity(intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.news_activity_calendar_detail;
    }

    /**
     * Resolves the release from the intent, hands it to the presenter and starts loading, then
     * opens the bar tab.
     */
    public final void initData() {
        Serializable serializableExtra;
        String jsonStr;
        // The extra may be the bean itself or a HashMap of its fields; a map is turned into a
        // CalendarDataBean by writing it to JSON with Gson and parsing that. Any other value
        // leaves calendarData as it was.
        if ((serializableExtra = CalendarDetailActivity.this.getIntent().getSerializableExtra("action_tag")) instanceof CalendarDataBean) {
            CalendarDetailActivity.this.calendarData = (CalendarDataBean) CalendarDetailActivity.this.getIntent().getSerializableExtra("action_tag");
        } else if (serializableExtra instanceof HashMap) {
            jsonStr = JsonHelper.gson.toJson(serializableExtra);
            CalendarDetailActivity.this.calendarData = JsonHelper.gson.fromJson(jsonStr, CalendarDataBean.class);
        }
        // Hand the entry to the presenter; fetch the explanation unless the bean already carries it.
        CalendarDataBean bean = CalendarDetailActivity.this.calendarData;
        if (bean != null) {
            CalendarDetailActivity.this.presenter.calendarData = bean;
            // Without explanation data, the tab area shows LOADING and the explanation is
            // requested before the data query. With it, the title is set now and the same request
            // follows the query below.
            if (!bean.containerExplainData()) {
                CalendarDetailActivity.this.presenter.view.showStateLayout(0);
                CalendarDetailActivity.this.presenter.model.p2mGetExplain(CalendarDetailActivity.this.presenter.calendarData);
            } else {
                CalendarDetailActivity.this.presenter.view.tvTitle.setText(CalendarDetailActivity.this.presenter.calendarData.getTitle());
            }
        }
        // A null release gives an empty unit; this must come before switchTab(0), which copies
        // unit into the chart fragment.
        CalendarDetailActivity.this.unit = CalendarDetailActivity.this.calendarData == null ? "" : CalendarDetailActivity.this.calendarData.getUnit();
        // The main data query runs whether or not a release was resolved.
        CalendarDetailActivity.this.showLoading();
        CalendarDetailActivity.this.presenter.queryData();
        if (bean != null && bean.containerExplainData()) {
            CalendarDetailActivity.this.presenter.view.showStateLayout(0);
            CalendarDetailActivity.this.presenter.model.p2mGetExplain(CalendarDetailActivity.this.presenter.calendarData);
        }
        // currentTabIndex is -1 here, so tab 0 always creates the chart fragment; the icon calls
        // below mark the bar tab as selected to match.
        CalendarDetailActivity.this.switchTab(0);
        CalendarDetailActivity.this.ivBar.setImageResource(R.drawable.news_ic_chart_bar_sel);
        CalendarDetailActivity.this.ivLine.setImageResource(R.drawable.news_ic_chart_line);
        CalendarDetailActivity.this.ivDatalist.setImageResource(R.drawable.news_ic_chart_datalist);
    }

    /**
     * Maps a status onto the tab area's state layout: 0 LOADING, 1 CONTENT, 2 NETWORK_ERROR, and 3
     * passed on as the raw state 3; any other value changes nothing.
     */
    public final void showStateLayout(int status) {
        // The guard is on marketChartHelper, which onCreate sets just before it wraps
        // tabStateLayout.
        if (marketChartHelper == null) {
            return;
        }
        switch (status) {
            case 0: {
                tabStateLayout.showState(StateLayout.LOADING);
                break;
            }
            case 1: {
                tabStateLayout.showState(StateLayout.CONTENT);
                return;
            }
            case 2: {
                tabStateLayout.showState(StateLayout.NETWORK_ERROR);
                return;
            }
            case 3: {
                tabStateLayout.showState(3);
                return;
            }
            default:
                break;
        }
    }

    /**
     * Shows tab 0 (bar), 1 (line) or 2 (data list); tabIndex must be 0 to 2, because tabTags is
     * indexed before anything else.
     */
    public final void switchTab(int tabIndex) {
        // Tapping the active tab does nothing.
        if (tabIndex == currentTabIndex) return;
        String tag = tabTags[tabIndex];
        FragmentManager fm = getSupportFragmentManager();
        Fragment targetFragment = fm.findFragmentByTag(tag);

        // Moving between bar and line lands on the same TAB_CHART fragment, so only its chart type
        // changes and no transaction runs; for example, going from 0 to 1 calls setChartType(1)
        // and sets currentTabIndex to 1.
        if (currentFragment == targetFragment && currentFragment != null) {
            if (tabIndex != currentTabIndex && currentFragment instanceof CalendarDetailChartFragment) {
                ((CalendarDetailChartFragment) currentFragment).setChartType(tabIndex);
            }
            currentTabIndex = tabIndex;
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // The previous fragment is hidden, not removed, so its state survives and a later show
        // reuses it.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // A fragment is created once per tag, and its arguments (unit or histories) are fixed at
        // that moment; later visits only show it again.
        if (targetFragment == null) {
            targetFragment = createFragment(tabIndex);
            transaction.add(R.id.v_root, targetFragment, tag).commit();
        } else {
            // A reused chart fragment is given the newly chosen chart type before it is shown.
            if (targetFragment instanceof CalendarDetailChartFragment) {
                ((CalendarDetailChartFragment) targetFragment).setChartType(tabIndex);
            }
            transaction.show(targetFragment).commit();
        }

        currentFragment = targetFragment;
        currentTabIndex = tabIndex;
    }

    /**
     * Chart tabs get the unit under "action_tag" plus their chart type; the data tab gets the
     * presenter's histories as a Serializable under the same key.
     */
    private Fragment createFragment(int tabIndex) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        switch (tabIndex) {
            case 0:
            case 1: {
                fragment = new CalendarDetailChartFragment();
                bundle.putString("action_tag", unit);
                fragment.setArguments(bundle);
                ((CalendarDetailChartFragment) fragment).setChartType(tabIndex);
                return fragment;
            }
            case 2: {
                fragment = new CalendarDetailDataFragment();
                // histories is read as it stands when the data tab is first opened.
                bundle.putSerializable("action_tag", (Serializable) presenter.histories);
                fragment.setArguments(bundle);
                return fragment;
            }
        }
        // Reached only for an index outside 0 to 2, which switchTab cannot pass because tabTags
        // would throw first; this fragment has no arguments.
        fragment = new CalendarDetailChartFragment();
        return fragment;
    }

    @Override
    public final Presenter getPresenter() {
        return presenter;
    }

    /** The screen's own presenter, for Kotlin callers (the field clashes with getPresenter). */
    public final CalendarDetailPresenter2 getDetailPresenter() {
        return presenter;
    }


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // The views used below must already be bound when super.onCreate returns, since
        // ivCalendarMsg, vRoot and nestedScrollView are used right after.
        super.onCreate(savedInstanceState);

        // Registers for events such as the VarietiesSelectEvent taken by updateVarieties.
        EventBusUtil.register(this);
        ivCalendarMsg.setVisibility(View.GONE);
        // Each content area gets its own state layout with its own retry action: vRoot (the tab
        // container), the scroll view, and further down the chart holder's content.
        actionBarStateLayout = StateLayout.Companion.wrap(vRoot, new ReloadAction(this));
        chartStateLayout = StateLayout.Companion.wrap(nestedScrollView, new ActivityCallback(this));

        ActionBarBuilder actionBar = new ActionBarBuilder(this, (FrameLayout) findViewById(R.id.fl_actionbar), false);
        String title = ResourceUtils.getString3(R.string.news_calendar_detail);
        actionBar.titleView.setText(title);
        actionBar.addRightIcon(R.drawable.uilib_ic_top_small_share, new CalendarDateClickListener(this, 17));
        actionBar.build();
        // The holder needs the activity before init(), and its content view can be wrapped only
        // after init.
        ChartHolder chartHolder = new ChartHolder();
        chartHolder.activity = this;
        chartHolder.init();
        marketChartHelper = chartHolder;
        tabStateLayout = StateLayout.Companion.wrap(chartHolder.contentView, new ExplainPageAction(this));

        findViewById(R.id.iv_notice).setOnClickListener(new ClickHandler(this, 21));
        findViewById(R.id.tv_probability).setOnClickListener(new ClickDispatcher(this, 19));

        // Runs last, so every state layout and helper it touches already exists.
        initData();
    }

    @Override
    @BLFastClickLimit
    public void p2vOpenEndTimeDialog(long endDate) {
        try {
            MethodInvoker invoker;
            if (this.endTimeDialogInvoker == null) {
                synchronized (this) {
                    if (this.endTimeDialogInvoker == null) {
                        invoker = new MethodInvoker("com_evretra_bls_news_calendardetail_view_CalendarDetailActivity$Invoke2597ff9a583a9d68e78dc478e85eb673", CalendarDetailActivity.class, "p2vOpenEndTimeDialog", "p2vOpenEndTimeDialog$$e3b37406aa205ba1a6cb6fd6301743d4$$AndroidAOP", this);
                        invoker.matchClassNames = new String[0];
                        invoker.argClasses = new Class[]{Long.TYPE};
                        invoker.argNames = new String[]{"endTime"};
                        invoker.returnType = Void.TYPE;
                        invoker.setAnnotationProvider(new NumberFormatter(7));
                        this.endTimeDialogInvoker = invoker;
                    }
                }
            }
            invoker = this.endTimeDialogInvoker;
            invoker.proceed(new Object[]{endDate});
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Presets the picker to endTime; EndTimePickerCallback checks the pick against the presenter's
     * start, and on a new date stores it, updates tvDateEnd and queries again.
     */
    public final void p2vOpenEndTimeDialog$$e3b37406aa205ba1a6cb6fd6301743d4$$AndroidAOP(long endTime) {
        CalendarComponentDialog calendarComponentDialog = new CalendarComponentDialog(this);
        calendarComponentDialog.init();
        calendarComponentDialog.setSelectedTime(endTime);
        calendarComponentDialog.listener = new EndTimePickerCallback(this);
        calendarComponentDialog.show();
    }

    @Override
    @BLFastClickLimit
    public void p2vOpenStartTimeDialog(long startDate) {
        try {
            MethodInvoker invoker;
            if (this.startTimeDialogInvoker == null) {
                synchronized (this) {
                    if (this.startTimeDialogInvoker == null) {
                        invoker = new MethodInvoker("com_evretra_bls_news_calendardetail_view_CalendarDetailActivity$Invoke8660a78604a573d3f733acb680fe0e0b", CalendarDetailActivity.class, "p2vOpenStartTimeDialog", "p2vOpenStartTimeDialog$$e3b37406aa205ba1a6cb6fd6301743d4$$AndroidAOP", this);
                        invoker.matchClassNames = new String[0];
                        invoker.argClasses = new Class[]{Long.TYPE};
                        invoker.argNames = new String[]{"startTime"};
                        invoker.returnType = Void.TYPE;
                        invoker.setAnnotationProvider(new AppHelper(3));
                        this.startTimeDialogInvoker = invoker;
                    }
                }
            }
            invoker = this.startTimeDialogInvoker;
            invoker.proceed(new Object[]{startDate});
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * StartTimePickerCallback checks the picked start against the presenter's end date before
     * storing it.
     */
    public final void p2vOpenStartTimeDialog$$e3b37406aa205ba1a6cb6fd6301743d4$$AndroidAOP(long startTime) {
        CalendarComponentDialog calendarComponentDialog = new CalendarComponentDialog(this);
        calendarComponentDialog.init();
        calendarComponentDialog.setSelectedTime(startTime);
        calendarComponentDialog.listener = new StartTimePickerCallback(this);
        calendarComponentDialog.show();
    }

    @Override
    @BLFastClickLimit
    public void p2vShowShareDialog(ShareBean shareBean) {
        try {
            MethodInvoker invoker;
            if (this.shareInvoker == null) {
                synchronized (this) {
                    if (this.shareInvoker == null) {
                        invoker = new MethodInvoker("com_evretra_bls_news_calendardetail_view_CalendarDetailActivity$Invoke9d447dd61155aabfaf4d0fa5781f2622", CalendarDetailActivity.class, "p2vShowShareDialog", "p2vShowShareDialog$$868a388ec3bffc71eec352379e4d75f1$$AndroidAOP", this);
                        invoker.matchClassNames = new String[0];
                        invoker.argClasses = new Class[]{ShareBean.class};
                        invoker.argNames = new String[]{"shareBean"};
                        invoker.returnType = Void.TYPE;
                        invoker.setAnnotationProvider(new ChartHelper(5));
                        this.shareInvoker = invoker;
                    }
                }
            }
            this.shareInvoker.proceed(new Object[]{shareBean});
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final void p2vShowShareDialog$$868a388ec3bffc71eec352379e4d75f1$$AndroidAOP(ShareBean shareBean) {
        // The view found under R.id.shareImgContainer goes to AndroidShareUtils with the bean; a
        // null shareBean fails at getType().
        AndroidShareUtils.Share(shareBean.getType(), true, findViewById(R.id.shareImgContainer), shareBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVarieties(VarietiesSelectEvent event) {
    }

    /**
     * Same cached-invoker scheme as p2vShowShareDialog, with its own field.
     */
    @BLFastClickLimit
    public void v2pShowShareImageDialog(ShareBean shareBean) {
        try {
            MethodInvoker invoker;
            if (this.shareImageInvoker == null) {
                synchronized (this) {
                    if (this.shareImageInvoker == null) {
                        invoker = new MethodInvoker("com_evretra_bls_news_calendardetail_view_CalendarDetailActivity$Invoke709410eac4155b84ea4c3103d77aee2b", CalendarDetailActivity.class, "v2pShowShareImageDialog", "v2pShowShareImageDialog$$868a388ec3bffc71eec352379e4d75f1$$AndroidAOP", this);
                        invoker.matchClassNames = new String[0];
                        invoker.argClasses = new Class[]{ShareBean.class};
                        invoker.argNames = new String[]{"shareBean"};
                        invoker.returnType = Void.TYPE;
                        invoker.setAnnotationProvider(new AppUtils(5));
                        this.shareImageInvoker = invoker;
                    }
                }
            }
            this.shareImageInvoker.proceed(new Object[]{shareBean});
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final void v2pShowShareImageDialog$$868a388ec3bffc71eec352379e4d75f1$$AndroidAOP(ShareBean shareBean) {
        // Shares from the bean alone, with no view from the layout.
        AndroidShareUtils.shareWithoutView(shareBean.getType(), shareBean);
    }

    @Override
    public final void bindViews(View itemView, Object param) {
        tvActualValue = itemView.findViewById(R.id.tv_actual_value);
        tvConsensusValue = itemView.findViewById(R.id.tv_consensus_value);
        tvTimeValue = itemView.findViewById(R.id.tv_time_value);
        tvPreviousValue = itemView.findViewById(R.id.tv_previous_value);
        tvPreviousTag = itemView.findViewById(R.id.tv_previous_tag);
        tvUnitValue = itemView.findViewById(R.id.tv_unit_value);
        tvDateStart = itemView.findViewById(R.id.tv_date_start);
        tvDateEnd = itemView.findViewById(R.id.tv_date_end);
        tvTitle = itemView.findViewById(R.id.tv_title);
        titleView = tvTitle;
        ivBar = itemView.findViewById(R.id.iv_bar);
        ivLine = itemView.findViewById(R.id.iv_line);
        ivDatalist = itemView.findViewById(R.id.iv_datalist);
        nestedScrollView = itemView.findViewById(R.id.nested_scroll_view);
        vRoot = itemView.findViewById(R.id.v_root);
        ivCalendarMsg = itemView.findViewById(R.id.iv_calendar_msg);
        FrameLayout vChart = itemView.findViewById(R.id.v_market_chart);
        TextView tvCalendarTag = itemView.findViewById(R.id.tv_calendar_tag);
        ImageView ivUps = itemView.findViewById(R.id.iv_ups);
        ConstraintLayout clContainer = itemView.findViewById(R.id.cl_tag_contain);

        // Each picker opens preset to the presenter's date as read at click time, so it reflects
        // earlier picks.
        tvDateStart.setOnClickListener(v -> p2vOpenStartTimeDialog(presenter.startDate));

        tvDateEnd.setOnClickListener(v -> p2vOpenEndTimeDialog(presenter.endDate));

        // Each icon selects its own tab index; switchTab ignores a tap on the tab already shown.
        itemView.findViewById(R.id.iv_bar).setOnClickListener(v -> switchTab(0));
        itemView.findViewById(R.id.iv_line).setOnClickListener(v -> switchTab(1));
        itemView.findViewById(R.id.iv_datalist).setOnClickListener(v -> switchTab(2));
    }

    // Rethrows any throwable from the join point without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
