/*
 * Runs a bottom-anchored dialog that sets a reminder some minutes before a calendar event's
 * release time. The event's release time is combined with a negative minute offset, chosen either
 * from a five-item wheel or from a handler message, to give the reminder time. That time is shown
 * as a sentence with the time in bold. advanceMinutes, releasedDate, timeText and dateText are
 * shared state: selection paths write the first, bindReminder writes releasedDate, and
 * buildReminderTime derives the two texts. The expected order is showDialog (called by the first
 * bindReminder) to create the views, then bindReminder again with the dialog present to fill them,
 * then showFullScreen to display it.
 */
package reminder.ui;

import android.view.Gravity;
import app.callback.LanguageUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ui.listeners.ViewClickHandler;
import com.evretra.bls.market.news.analysis.ActionClickListener;
import com.evretra.bls.market.news.analysis.ClickDispatcher;
import com.evretra.bls.news.R;
import ct4.module.news.common.bean.calendar.CalendarReminderBean;
import com.evretra.bls.uilib.utils.DateUtils;
import com.evretra.bls.uilib.utils.ImageLoader;
import com.evretra.bls.uilib.utils.MessageHandler;
import ct4.lib.ui.dialog.DialogTitleBar;
import ct4.lib.ui.widget.wheel.view.Wheel3DView;
import com.evretra.commonlib.utils.ScreenUtil;
import com.galvenia.common.utils.ResourceUtils;

import ct4.common.language.LanguageHelper;
import ct4.lib.ui.widget.chart.kline.panel.ListDialogHandler;
import dateformat.DateFormatHelper;
import dateformat.DateRangeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class CalendarReminderDialog2 implements MessageHandler.OnMessageListener {
    /**
     * Wheel labels in the order 5, 10, 15, 30, 60 minutes. Wheel index i maps to the i-th entry of
     * the offset array in the selection listener.
     */
    public final ArrayList<String> advanceOptions;
    /**
     * Minutes added to the release time; values are negative, so the reminder comes earlier. The
     * default -5 matches the first wheel item.
     */
    public int advanceMinutes = -5;
    public final FragmentActivity activity;
    public Dialog dialog;
    public RatingBar importanceBar;
    public TextView eventTitleView;
    public TextView timeView;
    public TextView finalRemindTimeView;
    public CalendarReminderBean reminderBean;
    public ImageView countryImage;
    public Wheel3DView wheelView;
    /**
     * Replaced by the bean's type in bindReminder; getAlarmType reports it.
     */
    public int reminderType = 1;
    public int selectedIndex = 0;
    public String timeText;
    public String dateText;
    /**
     * Release time in epoch milliseconds, as fed to Calendar.setTimeInMillis.
     */
    public long releasedDate;
    public OnReminderListener listener;
    public final MessageHandler handler;

    public CalendarReminderDialog2(FragmentActivity activity) {
        this.advanceOptions = new ArrayList<>();
        // Messages sent through this handler come back to handleMessage on this object.
        this.handler = new MessageHandler(this);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        Resources resources = this.activity.getResources();
        // Only what == 1 is handled. It carries the chosen label under key "time" and is matched
        // against the same strings shown in the wheel.
        switch (message.what) {
            case 1:
                int minutes = -5;
                Bundle data = message.getData();
                String selected;
                // If the key is missing, advanceMinutes stays as it was. A label that matches none
                // of the five falls back to -5. In both cases the text is refreshed.
                if ((selected = (String) data.get("time")) != null) {
                    if (selected.equals(resources.getString(R.string.news_calendar_alarm_advance_5_minutes))) {
                        minutes = -5;
                    } else if (selected.equals(resources.getString(R.string.news_calendar_alarm_advance_10_minutes))) {
                        minutes = -10;
                    } else if (selected.equals(resources.getString(R.string.news_calendar_alarm_advance_15_minutes))) {
                        minutes = -15;
                    } else if (selected.equals(resources.getString(R.string.news_calendar_alarm_advance_30_minutes))) {
                        minutes = -30;
                    } else if (selected.equals(resources.getString(R.string.news_calendar_alarm_advance_1_hour))) {
                        minutes = -60;
                    }

                    this.advanceMinutes = minutes;
                }

                this.refreshRemindText();
            default:
        }
    }

    public final void showDialog() {
        View contentView = View.inflate(this.activity, R.layout.news_dialog_calendar_timer_reminder, null);
        // The dismiss listener and the three click handlers receive this dialog along with a
        // numeric kind (26 title-bar icon, 29 delete, 25 confirm), which they use to choose their
        // action.
        this.dialog = new Dialog(this.activity, R.style.ActionSheetDialogStyle);
        this.dialog.setOwnerActivity(this.activity);
        this.dialog.setContentView(contentView);
        this.dialog.setOnDismissListener(new NewsLongClickListener(this));
        DialogTitleBar titleBar = (DialogTitleBar) contentView.findViewById(R.id.v_titlebar);
        titleBar.setTitle(this.activity.getString(R.string.news_calendar_alarm_set_reminder));
        titleBar.setRightIvClickListener(new ViewClickHandler(this, 26));
        TextView deleteButton = (TextView) contentView.findViewById(R.id.btn_delete_remind);
        TextView sureButton = (TextView) contentView.findViewById(R.id.btn_sure);
        deleteButton.setOnClickListener(new ClickDispatcher(this, 29));
        sureButton.setOnClickListener(new ActionClickListener(this, 25));
        this.wheelView = (Wheel3DView) contentView.findViewById(R.id.wheelview);
        this.wheelView.setDividerType(Wheel3DView.DividerType.FILL);
        this.wheelView.setCyclic(false);
        this.advanceOptions.add(this.activity.getResources().getString(R.string.news_calendar_alarm_advance_5_minutes));
        this.advanceOptions.add(this.activity.getResources().getString(R.string.news_calendar_alarm_advance_10_minutes));
        this.advanceOptions.add(this.activity.getResources().getString(R.string.news_calendar_alarm_advance_15_minutes));
        this.advanceOptions.add(this.activity.getResources().getString(R.string.news_calendar_alarm_advance_30_minutes));
        this.advanceOptions.add(this.activity.getResources().getString(R.string.news_calendar_alarm_advance_1_hour));
        this.wheelView.setAdapter(new ListDialogHandler(this));
        // index % 5 keeps the lookup inside the five offsets, so index 3 gives -30. The sentence
        // is rebuilt at once so it follows the wheel.
        this.wheelView.setOnItemSelectedListener(index -> { this.selectedIndex = index; this.advanceMinutes = new int[]{-5, -10, -15, -30, -60}[index % 5]; refreshRemindText(); });
        // Restores the previous selection only when it is a valid index into the option list.
        if (this.selectedIndex < this.advanceOptions.size() && this.selectedIndex >= 0) {
            this.wheelView.setCurrentItem(this.selectedIndex);
        }

        this.importanceBar = (RatingBar) contentView.findViewById(R.id.rb_important);
        this.eventTitleView = (TextView) contentView.findViewById(R.id.tv_event_title);
        this.timeView = (TextView) contentView.findViewById(R.id.tv_time);
        this.finalRemindTimeView = (TextView) contentView.findViewById(R.id.tv_final_remind_time);
        this.countryImage = (ImageView) contentView.findViewById(R.id.iv_country);
    }

    /** The reminder being set, as the confirm click (ActionClickListener kind 25) reads it. */
    public final CalendarReminderBean getEvent() {
        return this.reminderBean;
    }

    /**
     * Release time in epoch milliseconds, not the computed reminder time.
     */
    public final long getEventTime() {
        return this.releasedDate;
    }

    public final int getAlarmType() {
        return this.reminderType;
    }

    public final void close() {
        this.dismissDialog();
    }

    public final void dismissDialog() {
        // showDialog sets the owner activity, so this dismisses only a dialog that was built
        // there. It expects dialog to be non-null.
        if (this.dialog.getOwnerActivity() != null) {
            this.dialog.dismiss();
        }

    }

    /**
     * Adds advanceMinutes to the release time, then stores the clock part in timeText and the day
     * part in dateText. Field 12 is Calendar.MINUTE, so 14:30 with -15 gives timeText "14:15". The
     * returned full timestamp string is not used by refreshRemindText, which reads only the two
     * fields.
     */
    public final String buildReminderTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.releasedDate);
        calendar.add(12, this.advanceMinutes);
        Date reminderTime = calendar.getTime();
        this.timeText = DateUtils.formatDate(reminderTime, "HH:mm");
        // A reminder falling on the current day shows the localized "today" word in place of a
        // formatted date.
        if (DateRangeUtil.isSameDay(DateUtils.getCurrentDate(), reminderTime.getTime(), null, null)) {
            this.dateText = this.activity.getString(R.string.news_calendar_alarm_today);
        } else {
            // Day/month pattern depends on the app language
            String pattern;
            switch (LanguageHelper.getLanguageType()) {
                case 1:
                case 2:
                    // Language types 1 and 2 use month and day numbers, each followed by a literal
                    // character.
                    pattern = "MM\u6708dd\u65e5";
                    break;
                case 6:
                case 14:
                    // Types 6 and 14 put the day first and add a trailing dot after the month
                    // abbreviation only when DateFormatHelper.monthWithDot is set.
                    pattern = DateFormatHelper.monthWithDot ? "dd MMM." : "dd MMM";
                    break;
                case 7:
                case 8:
                case 16:
                    pattern = "dd MMM";
                    break;
                case 17:
                    pattern = "dd/MM";
                    break;
                default:
                    pattern = "MMM dd";
                    break;
            }
            this.dateText = DateUtils.formatDate(reminderTime, pattern);
        }

        return DateUtils.formatDate(reminderTime, "yyyy-MM-dd HH:mm:ss");
    }

    @SuppressLint({"StringFormatInvalid", "UseCompatLoadingForDrawables"})
    public final void bindReminder(CalendarReminderBean bean) {
        // With no dialog yet, this only builds the views and returns without reading bean. The
        // bean is applied only on a call made once a dialog exists.
        if (this.dialog == null) {
            this.showDialog();
        } else {
            this.reminderBean = bean;
            this.releasedDate = bean.getReleasedDate();
            this.reminderType = bean.getType();
            long released = bean.getReleasedDate();
            // A same-day release shows just HH:mm in the "today" template. Other days use the
            // app's configured time format in a separate template.
            if (DateRangeUtil.isSameDay(DateUtils.getCurrentDate(), released, null, null)) {
                TextView todayView = this.timeView;
                String todayFormat = this.activity.getResources().getString(R.string.news_calendar_alarm_today_release);
                String releaseTime = DateUtils.formatTimestamp(this.releasedDate, "HH:mm");
                todayView.setText(String.format(todayFormat, releaseTime));
            } else {
                TextView otherDayView = this.timeView;
                String otherDayFormat = this.activity.getString(R.string.news_calendar_alarm_not_today_release);
                String releaseTime = DateUtils.formatTimestamp(this.releasedDate, DateFormatHelper.getTimeFormat());
                otherDayView.setText(String.format(otherDayFormat, releaseTime));
            }

            this.importanceBar.setRating(bean.getStar());
            // Ratings up to 2 use the yellow star drawable; 3 and above use red.
            if (bean.getStar() <= 2) {
                this.importanceBar.setProgressDrawableTiled(this.importanceBar.getContext().getDrawable(R.drawable.uilib_selector_rb_yellow));
            } else {
                this.importanceBar.setProgressDrawableTiled(this.importanceBar.getContext().getDrawable(R.drawable.uilib_selector_rb_red));
            }

            this.eventTitleView.setText(bean.getTitle());
            ImageLoader.load(this.countryImage.getContext(), bean.getCountryImg(), this.countryImage, com.evretra.bls.uilib.R.drawable.uilib_country_default_country);
            // Runs last so the sentence uses the releasedDate just taken from the bean.
            this.refreshRemindText();
        }
    }

    /**
     * Builds text + " " + suffix and styles only the first occurrence of highlight within text as
     * bold (StyleSpan 1), color font_1 and 16dp. highlight must occur in text; otherwise start is
     * -1 and setSpan rejects the range. Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE.
     */
    public final void setHighlightedText(String text, String highlight, String suffix) {
        String separator = " ";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.append(separator).append(suffix);
        int start = text.indexOf(highlight);
        int end = start + highlight.length();
        builder.setSpan(new StyleSpan(1), start, end, 34);
        builder.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.font_1)), start, end, 34);
        builder.setSpan(new AbsoluteSizeSpan(ScreenUtil.dp2px(16.0F)), start, end, 34);
        this.finalRemindTimeView.setText(builder);
    }

    @SuppressLint("SetTextI18n")
    public final void refreshRemindText() {
        // Called for its side effect: it refreshes timeText and dateText before either branch
        // reads them.
        this.buildReminderTime();
        if (LanguageUtils.isLanguageThree()) {
            // This branch appends " on " plus the reminder's date. advanceMinutes * 60000 converts
            // minutes to milliseconds, so -15 moves the release back by 900000 ms.
            String prefix = ResourceUtils.getFormattedString(R.string.news_calendar_alarm_not_today_push_prefix, " " + this.timeText);
            String highlight = this.timeText;
            String onWord = " on ";
            String releaseDay = DateUtils.formatTimestamp(this.releasedDate + this.advanceMinutes * 60000L, DateFormatHelper.getDateFormat());
            this.setHighlightedText(prefix, highlight, onWord + releaseDay);
        } else {
            StringBuilder builder;
            String last;
            // Language type 5 puts time before date ("14:15 Today"); every other type puts date
            // first ("Today 14:15"). Either string is then placed into the prefix template.
            if (LanguageHelper.getLanguageType() == 5) {
                builder = new StringBuilder();
                builder.append(this.timeText);
                builder.append(" ");
                last = this.dateText;
            } else {
                builder = new StringBuilder();
                builder.append(this.dateText);
                builder.append(" ");
                last = this.timeText;
            }

            String remindAt = builder.append(last).toString();
            String prefix = String.format(ResourceUtils.getString(R.string.news_calendar_alarm_not_today_push_prefix), remindAt);
            String highlight = this.timeText;
            String suffix = ResourceUtils.getString(R.string.news_calendar_alarm_final_time_suffix);
            this.setHighlightedText(prefix, highlight, suffix);
        }

    }

    public final void showFullScreen() {
        Window window;
        // Anchors the window to the bottom and stretches it to fill both dimensions before
        // showing. If there is no window, it shows with its current layout.
        if ((window = this.dialog.getWindow()) != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        this.dialog.show();
    }


    public interface OnReminderListener {
        void onUpdate();
    }
}
