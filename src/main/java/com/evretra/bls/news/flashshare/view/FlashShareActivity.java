/*
 * Displays one flash news item, or one calendar data item, as a card that can be shared. start
 * launches it from the application context. onCreate builds a transparent action bar with a share
 * button, wraps the content in a StateLayout that shows loading, and passes the intent to
 * FlashSharePresenter, which is the same presenter getPresenter returns. showFlashContent and
 * showCalendarData switch the layout to content and show one of llFlash or vCalendar while hiding
 * the other. onShareClick uses the presenter's sharing flag to stop a second share from starting
 * while one is running, and bindViews fills the view fields that all of these read.
 */
package com.evretra.bls.news.flashshare.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.R;
import com.evretra.bls.news.entity.CalendarDataBean;
import com.evretra.bls.news.flashlist.view.FlashContentHolder;
import com.evretra.bls.uilib.base.BaseSwipeBackActivity;
import com.evretra.bls.uilib.entity.FlashBean;
import com.evretra.bls.uilib.utils.BlankCheckUtils;
import com.evretra.bls.uilib.utils.NumberFormatUtils;
import com.evretra.bls.uilib.widget.ActionBarKit;
import com.evretra.bls.uilib.widget.statelayout.StateLayout;
import com.evretra.commonlib.utils.ScreenUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.galvenia.common.utils.ResourceUtils;

import ct4.common.simpleRouter.Route;
import androidx.constraintlayout.motion.widget.DispatchRunnable;

import tags.CalendarTagHelper;

import calendar.CalendarCalculator;
import calendar.CalendarConfig;

import aop.advice2.AppUtils;
import app.mvp.BasePresenter2;
import flash.FlashSharePresenter;
import dateformat.DateFormatHelper;
import app.thread.ThreadUtils;
import app.format2.FormatUtils;
import app.freeform.FreeFormWindows;

/**
 * 快讯分享页
 */
@Route(key = "FLASH_DETAIL_ACTIVITY", type = 0)
public class FlashShareActivity extends BaseSwipeBackActivity {

    public ConstraintLayout clInterpretation;
    public StateLayout stateLayout;
    public ConstraintLayout clShareContext;
    public FrameLayout llContain;
    public TextView tvInterpretation;
    public TextView tvShareTime, tvShareImageText, tvActual;
    public RecyclerView imageRecycler;
    /**
     * Built with this activity during field initialization, before onCreate runs; onShareClick
     * reads and sets its sharing flag.
     */
    public final FlashSharePresenter presenter = new FlashSharePresenter(this);
    public View vCalendar;
    public LinearLayout llFlash;
    public TextView tvLink;
    public TextView tvStockContent;
    /**
     * Type passed to FlashContentHolder whenever a flash item is bound.
     */
    public static final int DEFAULT_TYPE = 0;

    public static void start(FlashBean bean, boolean isPush) {
        // The activity is started from the application context rather than from an activity, which
        // is why FLAG_ACTIVITY_NEW_TASK is added below; Android requires that flag for starts made
        // outside an activity.
        Intent intent = new Intent(AppUtils.getApplication(), FlashShareActivity.class);
        intent.putExtra("action_tag", bean);
        // onCreate reads this flag to decide whether the action bar also shows a close icon.
        intent.putExtra("isPush", isPush);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getApplication().startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_share;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(android.R.color.transparent)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
    }


    /**
     * Called from the action bar's share icon. An open floating window is closed first, but only
     * when float mode is on and FreeFormWindows config allows it. Sharing then stops if the
     * presenter says it can't share, or shows a please-wait toast if a share is already running.
     * Otherwise the flag is set before the work is queued, so a second tap that arrives in the
     * meantime gets the toast instead of starting another share.
     */
    public void onShareClick() {
        if (isFloatWindowMode() && FreeFormWindows.config.enabled) {
            closeFloatWindow();
        }
        if (!presenter.canShare()) {
            return;
        }
        // 分享进行中，提示稍候
        if (presenter.sharing) {
            presenter.view.showToast(ResourceUtils.getString3(com.evretra.bls.uilib.R.string.uilib_toast_share_please_wait));
            return;
        }
        presenter.sharing = true;
        // The share work runs off the main thread through ThreadUtils, and the card container
        // clShareContext is handed to it.
        ThreadUtils.execute(new DispatchRunnable(8, presenter, clShareContext));
    }

    @Override
    public boolean isSwipeBackEnable() {
        // Swipe-back is off in every case, because both branches return false.
        if (isFloatWindowMode()) {
            return false;
        } else {
            super.isSwipeBackEnable();
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the extra is absent, which gives the action bar without a close
        // icon.
        boolean isPush = getIntent().getBooleanExtra("isPush", false);

        if (isPush) {
            ActionBarKit.ActionBarBuilder builder = new ActionBarKit.ActionBarBuilder(this, findViewById(R.id.fl_actionbar), false);
            builder.titleView.setText(R.string.news_detail_titile);
            builder.setRightIcon(R.drawable.uilib_ic_top_share, view -> onShareClick());
            // In the pushed case the close view shows the shutdown icon; the zero check hides the
            // close view when no icon is set.
            int closeIcon = R.drawable.uilib_ic_top_shutdown;
            ImageView closeView = builder.closeView;
            if (closeIcon == 0) {
                closeView.setVisibility(View.GONE);
            } else {
                closeView.setVisibility(View.VISIBLE);
                closeView.setImageResource(closeIcon);
            }
            builder.build().binding.actionBarLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            ActionBarKit.ActionBarBuilder builder = new ActionBarKit.ActionBarBuilder(this, findViewById(R.id.fl_actionbar), false);
            builder.titleView.setText(R.string.news_detail_titile);
            builder.setRightIcon(R.drawable.uilib_ic_top_share, view -> onShareClick());
            builder.build().binding.actionBarLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // The StateLayout wraps llContain, so bindViews must already have assigned that field.
        // This is the only place stateLayout is set, and showFlashContent, showCalendarData and
        // onNewIntent all depend on it.
        StateLayout.StateLayoutBuilder stateBuilder = new StateLayout.StateLayoutBuilder(llContain);
        // Retry repeats the first load: it shows loading, then passes getIntent() back to the
        // presenter. onNewIntent does not call setIntent, so getIntent() still returns the intent
        // the activity was started with.
        stateBuilder.retryListener = view -> {
            stateLayout.showState(StateLayout.STATE_LOADING);
            presenter.handleIntent(getIntent());
        };
        stateBuilder.setLoadingLayout(R.layout.uilib_layout_state_loading);
        stateLayout = stateBuilder.build();
        // Loading is shown before the presenter starts, so the content state appears only once one
        // of the show methods runs.
        stateLayout.showState(StateLayout.STATE_LOADING);
        presenter.handleIntent(getIntent());
    }


    // 改变分享页面信息
    public void showFlashContent(FlashBean bean) {
        stateLayout.showState(StateLayout.STATE_CONTENT);
        // The flash and calendar sections share one card; this method hides vCalendar and shows
        // llFlash, the reverse of showCalendarData.
        vCalendar.setVisibility(View.GONE);
        llFlash.setVisibility(View.VISIBLE);
        // Each call creates a new FlashContentHolder that binds the bean into the card views,
        // using a 72dp size value, DEFAULT_TYPE, and false as bind's second argument.
        new FlashContentHolder(tvShareImageText,
                imageRecycler,
                clInterpretation,
                tvInterpretation,
                tvStockContent,
                tvLink,
                ScreenUtil.dp2px(72), DEFAULT_TYPE).bind(bean, false);
        // The release date is formatted with the helper's default pattern; showCalendarData fills
        // this view the same way.
        tvShareTime.setText(DateFormatHelper.format(bean.getReleasedDate(), DateFormatHelper.getDefaultPattern()));
    }

    // 改变分享页面数据
    public void showCalendarData(FlashBean bean) {
        stateLayout.showState(StateLayout.STATE_CONTENT);
        vCalendar.setVisibility(View.VISIBLE);
        llFlash.setVisibility(View.GONE);

        CalendarDataBean calendarDataBean = new CalendarDataBean(bean);
        String previous = calendarDataBean.getPrevious();
        double changeValue = CalendarCalculator.getChangeValue(calendarDataBean);
        // A percent-unit item always gets "%" as its suffix, so changeValue matters only in the
        // other case. There its formatted string becomes the suffix, or an empty string if the
        // formatter returns blank text.
        String suffix;
        if (calendarDataBean.isPercentUnit()) {
            suffix = "%";
        } else {
            suffix = "" + NumberFormatUtils.format(changeValue);
            if (BlankCheckUtils.isBlank(suffix)) {
                suffix = "";
            }
        }
        // An unpublished actual shows the un-publish label; otherwise the news_actual_str template
        // is filled with the result of formatChange on previous, actual and suffix.
        tvActual.setText(CalendarConfig.getInstance().isUnpublished(calendarDataBean.getActual()) ?
                ResourceUtils.getString3(R.string.news_calendar_filter_un_publish) :
                String.format(ResourceUtils.getString3(R.string.news_actual_str), FormatUtils.formatChange(previous, calendarDataBean.getActual(), suffix)));
        // The link row belongs to flash items, so it is hidden for calendar data.
        tvLink.setVisibility(View.GONE);
        // Tags are bound on the whole card from a second CalendarDataBean built from the same
        // bean, not from the one used above.
        CalendarTagHelper calendarTagHelper = new CalendarTagHelper(clShareContext);
        calendarTagHelper.bind(new CalendarDataBean(bean), false);

        tvShareTime.setText(DateFormatHelper.format(bean.getReleasedDate(), DateFormatHelper.getDefaultPattern()));
    }

    @Override
    public void finish() {
        // Clears currentId on the shared CalendarConfig singleton before the activity closes, so
        // the value does not outlive this screen.
        CalendarConfig.getInstance().currentId = "";
        super.finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent to a live instance takes the same path as onCreate: loading is shown first,
        // then the presenter handles the new intent.
        super.onNewIntent(intent);
        stateLayout.showState(StateLayout.STATE_LOADING);
        presenter.handleIntent(intent);
    }

    @Override
    public BasePresenter2 getPresenter() {
        return presenter;
    }

    @Override
    public void bindViews(View view, Object data) {
        // Finds, from the given root view, the view fields that the show methods, the state layout
        // and onShareClick read.
        TextView tvDes = view.findViewById(R.id.tv_des);
        TextView tvInfo = view.findViewById(R.id.tv_info);
        TextView tvShareDate = view.findViewById(R.id.tv_news_share_date);
        tvShareImageText = view.findViewById(R.id.tv_news_share_image_text);
        imageRecycler = view.findViewById(R.id.v_image);
        clInterpretation = view.findViewById(R.id.cl_news_interpretation);
        tvInterpretation = view.findViewById(R.id.tv_news_interpretation);
        tvShareTime = view.findViewById(R.id.tv_news_share_time);
        llContain = view.findViewById(R.id.ll_contain);
        tvActual = view.findViewById(R.id.tv_actual);
        tvStockContent = view.findViewById(R.id.tv_stock_content);
        tvLink = view.findViewById(R.id.tv_link);
        vCalendar = view.findViewById(R.id.v_calendar);
        llFlash = view.findViewById(R.id.ll_flash);
        clShareContext = view.findViewById(R.id.cl_news_share_context);

    }
}
