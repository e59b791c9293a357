/*
 * Drives a calendar release detail page: it asks ImpCalendarDetailModel for the release's
 * explanation and for its history over startDate to endDate, and turns the results into loading,
 * error and empty states on the page's StateLayouts. calendarData must be set before refresh or
 * queryData do anything, and updateUnitLabel also reads it. Result handlers return early once the
 * view is detached. Non-empty history lists are passed with this presenter to a task run by
 * ThreadUtils.execute2, and the unit label is bound on the UI thread through MarketDataBinder.
 */
package app.calendar.detail;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.media3.exoplayer.drm.g_2;

import calendardetailcontract.CalendarDetailView;
import app.news.listeners.MarketDataBinder;
import app.mvp.BasePresenter2;
import app.thread.ThreadUtils;

import com.evretra.bls.news.R;
import com.evretra.bls.news.R;
import com.evretra.bls.news.calendardetail.model.ImpCalendarDetailModel;
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity;
import com.evretra.bls.news.entity.CalendarDataBean;
import ct4.lib.ui.widget.statelayout.StateLayout;
import ct4.module.news.common.bean.calendar.CalendarHistoryBean;
import com.evretra.bls.uilib.dialog.NormalMessageDialog;
import com.evretra.bls.uilib.utils.BlankCheckUtils;
import com.galvenia.common.ui.dialog.DialogFragmentController;
import com.galvenia.common.ui.dialog.base.BaseController;
import com.galvenia.common.utils.CollectionUtils;
import com.galvenia.common.utils.ResourceUtils;
import com.galvenia.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class CalendarDetailPresenter2 extends BasePresenter2 implements CalendarDetailView {

    public final CalendarDetailActivity activity;
    /** The page, as the view side of this presenter. */
    public final CalendarDetailActivity view;
    public final ImpCalendarDetailModel model = new ImpCalendarDetailModel(this);

    /**
     * Query window passed unchanged to p2vQueryData; both stay 0 unless set from outside.
     */
    public long startDate = 0L;
    public long endDate = 0L;
    public List<CalendarHistoryBean> histories = new ArrayList<>();
    public String website;
    public String unit;
    public String unitSymbol;
    /** The actual, previous and consensus figures as MarketDataBinder last formatted them. */
    public String actualText;
    public String previousText;
    public String consensusText;
    public float minValue = 0f;
    public float maxValue = 9.223372E18f;
    public CalendarDataBean calendarData;
    /**
     * When false, updateLoadingState leaves the chart's StateLayout alone and updates only the
     * action bar layout.
     */
    public boolean loadingEnabled = true;

    public CalendarDetailPresenter2(CalendarDetailActivity activity) {
        super(activity, 0);
        this.activity = activity;
        this.view = activity;
    }

    /**
     * isDataLoaded false becomes showError(true) on the action bar layout, and on the chart layout
     * when loadingEnabled; loading is hidden either way.
     */
    public final void updateLoadingState(boolean isDataLoaded) {
        if (!isAttached()) {
            return;
        }
        CalendarDetailActivity activity = this.activity;
        activity.hideLoading();
        activity.actionBarStateLayout.showError(!isDataLoaded);
        if (loadingEnabled) {
            activity.chartStateLayout.showError(!isDataLoaded);
        }
    }

    public final void showHistory(List<CalendarHistoryBean> newHistories) {
        if (!isAttached()) {
            return;
        }
        CalendarDetailActivity activity = this.activity;
        activity.hideLoading();
        // An empty list shows the EMPTY state; otherwise the list is wrapped with this presenter
        // and handed to ThreadUtils.execute2.
        if (CollectionUtils.isEmpty(newHistories)) {
            activity.actionBarStateLayout.showState(StateLayout.EMPTY);
        } else {
            ThreadUtils.execute2(new g_2(2, this, newHistories));
        }
    }

    public final void updateUnitLabel() {
        CalendarDataBean calendarData = this.calendarData;
        CalendarDetailActivity activity = this.activity;
        // A blank unit becomes an empty string before MarketDataBinder runs on the UI thread;
        // unlike refresh and queryData, this method has no null check on calendarData.
        String unitValue = BlankCheckUtils.isBlank(calendarData.getUnit()) ? "" : calendarData.getUnit();
        activity.runOnUiThread(new MarketDataBinder(activity, calendarData, unitValue));
    }

    /**
     * Builds a centered (gravity 17 is Gravity.CENTER), 280-wide, one-button message dialog from
     * string resources and adds it unless one is already attached.
     */
    public final void showProbabilityDialog() {
        FragmentActivity activity = this.activity;
        BaseController controller = new DialogFragmentController();
        controller.title = StringUtils.getStringSafe(R.string.common_probability_way);
        controller.message = StringUtils.getStringSafe(R.string.common_probability_message);
        controller.confirmText = StringUtils.getStringSafe(R.string.uilib_i_known);
        controller.confirmTextColor = ResourceUtils.getColor(R.color.system_1);
        controller.messageTextSize = 12;
        controller.messageGravity = 17;
        controller.width = 280;

        Fragment dialog = new NormalMessageDialog();
        Bundle args = new Bundle();
        // The controller travels as a Parcelable fragment argument, so the dialog can rebuild its
        // content from its arguments.
        args.putParcelable("arg_controller", controller);
        dialog.setArguments(args);
        FragmentManager manager = activity.getSupportFragmentManager();
        // The tag check runs after the dialog is built, so a repeat call builds a dialog and then
        // drops it.
        if (manager.findFragmentByTag("NormalMessageDialog") != null) {
            return;
        }
        // commitAllowingStateLoss permits adding the dialog after the activity saved its state, at
        // the cost of that add being lost if state is later restored.
        manager.beginTransaction().add(dialog, "NormalMessageDialog").show(dialog).commitAllowingStateLoss();
    }

    /**
     * Loads the release's explanation and history again (the notice icon of the page); does
     * nothing until calendarData is set.
     */
    public final void refresh() {
        if (calendarData == null) {
            return;
        }
        activity.showStateLayout(0);
        model.p2mGetExplain(calendarData);
        queryData();
    }

    public final void queryData() {
        CalendarDataBean calendarData = this.calendarData;
        if (calendarData == null) {
            return;
        }
        int website = calendarData.getWebsite();
        // website and the unscramble id are read from calendarData on each call, so a newly set
        // release applies to the next query.
        model.p2vQueryData(this.startDate, this.endDate, website, this.calendarData.getUnscrambleId());
    }
}
