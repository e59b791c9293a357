/*
 * Lets the user choose how long before an event's release a reminder should fire. bindReminderData
 * shows the release time, title, star rating and country flag, then computes a first reminder time
 * for position 0. setupViews builds a non-cyclic wheel of five lead-time labels whose selection
 * feeds updateRemindTime, and it preselects the wheel from any alarm already saved for this event.
 * The wheel position indexes advanceMillis directly, so reminderLabels and advanceMillis must list
 * the same lead times in the same order. updateRemindTime writes through binding, so it may only
 * run once the view is inflated.
 */
package ct4.module.news.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ct4.base.mvp.dialog.VBDialog
import ct4.common.language.LanguageHelper
import ct4.lib.ui.R
import ct4.lib.ui.widget.wheel.view.Wheel3DView
import ct4.module.news.R as NewsR
import ct4.module.news.common.bean.calendar.CalendarReminderBean
import ct4.module.news.common.helper.CalendarHelper
import ct4.module.news.databinding.DialogCleandarRemindBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import app.news.NewsUtils
import app.support.UiHelpers
import app.util.AppHelper
import wheel.WheelAdapter

class CalendarReminderDialog(
    val reminder: CalendarReminderBean,
    val onReminderSaved: () -> Unit
) : VBDialog() {
    /**
     * The labels are built lazily because getString needs the dialog attached. NONE mode skips
     * locking, which assumes access only from the UI thread.
     */
    val reminderLabels = UiHelpers.createLazyByMode(LazyThreadSafetyMode.NONE) {
        listOf(
            getString(NewsR.string.news_calendar_alarm_advance_5_minutes),
            getString(NewsR.string.news_calendar_alarm_advance_10_minutes),
            getString(NewsR.string.news_calendar_alarm_advance_15_minutes),
            getString(NewsR.string.news_calendar_alarm_advance_30_minutes),
            getString(NewsR.string.news_calendar_alarm_advance_1_hour)
        )
    }

    /**
     * Epoch milliseconds of the reminder for the current wheel position. It stays 0 until
     * updateRemindTime first runs.
     */
    var remindTime: Long = 0

    override fun getAnimStyle(): Int {
        return R.style.ActionSheetDialogAnimation
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun bindReminderData() {
        (binding as DialogCleandarRemindBinding).run {
            val releaseTime = reminder.releasedDate
            val calReleaseTime = Calendar.getInstance().also { it.timeInMillis = releaseTime }
            val calNow = Calendar.getInstance()
            // A release today shows only the clock time inside the "today" template. Any other day
            // also shows the date, using the language-dependent pattern.
            if (AppHelper.isSameDay(calNow, calReleaseTime)) {
                tvTime.text = String.format(Locale.ENGLISH, getString(NewsR.string.news_calendar_alarm_today_release),
                    (if (!"HH:mm".isBlank()) SimpleDateFormat("HH:mm", Locale.getDefault()).format(releaseTime) else null) ?: "")
            } else {
                // The first two languages use a numeric month, the others an abbreviated month name
                val ordinal = LanguageHelper.currentLanguage.ordinal
                val pattern = if (ordinal != 0 && ordinal != 1) "MMM dd HH:mm" else "MM/dd HH:mm"
                tvTime.text = String.format(Locale.ENGLISH, getString(NewsR.string.news_calendar_alarm_not_today_release),
                    (if (!pattern.isBlank()) SimpleDateFormat(pattern, Locale.getDefault()).format(releaseTime) else null) ?: "")
            }
            tvEventTitle.text = reminder.title
            rbImportant.setStars(reminder.star,
                if (reminder.star <= 2) R.mipmap.common_ic_rb_yellow else R.mipmap.common_ic_rb_red)
            UiHelpers.loadBannerImage(ivCountry, reminder.countryImg)
            // Fills the reminder-time text with the 5-minute lead (index 0) so the text is set
            // before any wheel selection.
            updateRemindTime(0)
        }
    }

    override fun setupViews(view: View) {
        (binding as DialogCleandarRemindBinding).run {
            titleBar.setIconClickListener(false) { dismiss() }
            wheelView.setDividerType(Wheel3DView.DividerType.FILL)
            wheelView.setCyclic(false)
            wheelView.setAdapter(object : WheelAdapter<String>() {
                override fun getItemsCount(): Int {
                    return reminderLabels.value.size
                }

                override fun getItem(index: Int): String {
                    return reminderLabels.value[index]
                }
            })
            wheelView.setOnItemSelectedListener { position: Int -> updateRemindTime(position) }
            // A saved alarm is found by a key built from the event type and calendarId.
            val alarmEntity = CalendarHelper.getAlarm(CalendarHelper.buildKey(reminder.type, reminder.calendarId))
            if (null != alarmEntity) {
                var position = -1
                // The stored minutes are matched against the table in milliseconds. For example,
                // advanceMinutes 15 gives 15*60*1000 = 900000, which matches index 2.
                for (i in advanceMillis.indices) {
                    if ((alarmEntity.advanceMinutes * 60 * 1000).toLong() == advanceMillis[i]) {
                        position = i
                        break
                    }
                }
                // A saved lead time that is not in the table falls back to index 1 (10 minutes),
                // the same default used when no alarm exists.
                position = if (position == -1) 1 else position
                wheelView.setCurrentItem(position)
            } else {
                wheelView.setCurrentItem(1)
            }
            btnDeleteRemind.setOnClickListener(app.ui.click.ClickDispatcher(this@CalendarReminderDialog, 17))
            btnSure.setOnClickListener(app.ui.click.ClickActionListener(this@CalendarReminderDialog, 19))
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        DialogCleandarRemindBinding.inflate(inflater, container, false)

    /**
     * position must be between 0 and 4, or the array read throws. Example: a release at 10:00 with
     * position 3 subtracts 1800000 ms, giving 09:30. The reminder time can land on an earlier day
     * than the release, such as 23:30 for a 00:10 release with a 1-hour lead. The same-day check
     * below is made against the reminder time, not the release.
     */
    fun updateRemindTime(position: Int) {
        remindTime = reminder.releasedDate - advanceMillis[position]
        val calMessage = Calendar.getInstance().also { it.timeInMillis = remindTime }
        val calNow = Calendar.getInstance()
        // A reminder due today joins the prefix, the "today" word, HH:mm and the suffix. Otherwise
        // the date pattern replaces both the "today" word and HH:mm.
        if (AppHelper.isSameDay(calNow, calMessage)) {
            (binding as DialogCleandarRemindBinding).tvRemindTime.text = NewsUtils.concatStrings(getString(NewsR.string.news_calendar_alarm_final_time_prefix), getString(NewsR.string.news_calendar_alarm_today),
                    if (!"HH:mm".isBlank()) SimpleDateFormat("HH:mm", Locale.getDefault()).format(remindTime) else null,
                    getString(NewsR.string.news_calendar_alarm_final_time_suffix))
        } else {
            val ordinal = LanguageHelper.currentLanguage.ordinal
            val pattern = if (ordinal != 0 && ordinal != 1) "MMM dd HH:mm" else "MM/dd HH:mm"
            (binding as DialogCleandarRemindBinding).tvRemindTime.text = NewsUtils.concatStrings(getString(NewsR.string.news_calendar_alarm_final_time_prefix),
                    if (!pattern.isBlank()) SimpleDateFormat(pattern, Locale.getDefault()).format(remindTime) else null,
                    getString(NewsR.string.news_calendar_alarm_final_time_suffix))
        }
    }

    /**
     * Lead times in milliseconds for wheel positions 0 to 4; must stay the same length as
     * reminderLabels.
     */
    val advanceMillis = longArrayOf(
        300000L,/*5分钟*/
        600000L,/*10分钟*/
        900000L,/*15分钟*/
        1800000L,/*30分钟*/
        3600000L,/*1小时*/
    )
}
