/*
 * Dispatches one click on an integer action code to a screen-specific behaviour, first casting the
 * untyped target to the type that code expects. Each branch works on state the target already
 * holds, such as adapters, bindings, presenters or dialogs, and then navigates, dismisses, toggles
 * or reloads. Callers must pair every action with a target of the matching type, or the cast
 * throws ClassCastException at click time. The reminder branch is the longest: it builds an alarm
 * record, checks its time, makes sure a calendar exists in the system calendar provider, inserts
 * an event and a reminder, then stores the alarm in memory and in the local database.
 */
package com.evretra.bls.market.news.analysis

import account.AccountHelper
import alarm.CalendarAccountManager
import alarm.CalendarAlarmRepository
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.provider.CalendarContract
import android.text.TextUtils
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import com.evretra.bls.news.R as NewsR
import com.evretra.bls.news.calendarEvent.CalendarEventDetailActivity
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.news.zalderia.view.ZaldeRiaListAdapter
import com.evretra.bls.news.homenewslist.view.HomeNewsListAdapter
import com.evretra.bls.news.mergeCalendarList.view.MergeCalendarListAdapter
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.module.news.db.AlarmBean
import com.evretra.bls.uilib.shortcut.ShortcutMenuEditDialog
import com.evretra.bls.uilib.utils.LocaleUtils
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarComponentDialog
import com.galvenia.common.utils.CollectionUtils
import com.galvenia.common.utils.ResourceUtils
import ct4.common.entity.UserBean
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.simpleRouter.SimpleRouter
import ct4.common.user.UserSession
import ct4.common.utils.ToastUtils
import ct4.lib.ui.R
import ct4.lib.ui.dialog.DialogPopups
import navigation.ActivityNavigator
import ct4.lib.ui.manager.biometric.face.BiometricFaceDialog
import ct4.lib.ui.manager.biometric.face.FaceVerifyListener
import ct4.lib.ui.manager.biometric.face.PasswordVerifyDialog
import ct4.lib.ui.widget.ToolBar
import ct4.lib.ui.widget.chart.widget.IndicatorSettingMenu
import ct4.module.login.authentication.close.AuthenticationCloseActivity
import ct4.module.login.forgetpwd.ForgetPasswordActivity
import ct4.module.market.R as MarketR
import ct4.module.market.common.dialog.QuoteFieldSettingDialog
import ct4.module.market.databinding.ActivityEditListBinding
import ct4.module.market.quotationdetail.QuotationDetailActivity
import ct4.module.market.watchlist.child.WatchlistFragment
import ct4.module.market.watchlist.edit.EditListActivity
import ct4.module.mine.dialog.CancelAccountDialog
import app.module.mine.earlywarning.create.EditPhoneDialog
import ct4.module.mine.setting.SettingActivity
import ct4.module.mine.setting.accountSecurity.AccountSecurityActivity
import ct4.module.mine.setting.language.LanguageSettingActivity
import ct4.module.mine.trade.connect.TradeConnectDialog
import ct4.module.mine.widget.EarlyWarningConditionWidget
import app.module.news.calendar.detail.CalendarDetailActivity
import ct4.module.trading.databinding.TradingMainPositionsListFragmentBinding
import ct4.module.trading.positions.positionslist.PendingOrderListFragment
import news.calendar.dialog.CalendarDateDialog
import db.query.DbWhereBuilder
import eventdetail.DateSelectedHandler
import app.state.NetworkErrorState
import json.JsonHelper
import reminder.ui.CalendarReminderDialog2
import app.snackbar.WatchSnackbar
import prefs.PreferenceStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Objects
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * One listener instance serves exactly one pairing of target and action; both are fixed at
 * construction and read on every click.
 */
class ActionClickListener(
    val target: Any,
    val action: Int,
) : View.OnClickListener {

    /**
     * Codes 0 through 25 have their own branches, and any other value falls through to the
     * ZaldeRia item handler, which casts the target to that adapter's view holder.
     */
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Passes the author's id under the "action_tag" key and leaves building the
                // destination screen to the router.
                val p = target as MarketNewsBean.AuthorList
                val bundle = Bundle()
                bundle.putString("action_tag", p.id)
                SimpleRouter.Holder.instance.navigate(bundle, "NEWS_COLUMN_TOPIC_DETAIL_ACTIVITY")
            }

            1 -> {
                val ac = target as CalendarReportActivity
                ac.showPeriodPicker()
            }

            2 -> {
                // Hides the clicked row in place rather than removing it from the adapter's data.
                val viewHolder = target as androidx.recyclerview.widget.RecyclerView.ViewHolder
                // -1 is RecyclerView's NO_POSITION, so a holder that is no longer bound to an item
                // is left untouched.
                if (viewHolder.adapterPosition != -1) {
                    val params = viewHolder.itemView.layoutParams
                    params.height = 0
                    params.width = 0
                    // Zero width and height stop the row from taking space, and GONE stops it from
                    // drawing. Assigning the params back on the next line makes the view request a
                    // new layout, which editing the fields alone does not do.
                    viewHolder.itemView.visibility = View.GONE
                    viewHolder.itemView.layoutParams = params
                }
            }

            3 -> {
                val holder = target as MergeCalendarListAdapter.EventViewHolder
                holder.adapter.presenter.v2pOnClickRemind(holder.data)
            }

            4 -> {
                val dialog = target as ShortcutMenuEditDialog
                dialog.dismiss()
            }

            5 -> {
                val dialog = target as BiometricFaceDialog
                // requireActivity throws if the dialog is no longer attached, so this branch only
                // works while the dialog is showing.
                val activity = dialog.requireActivity()
                val listener = FaceVerifyListener(dialog)
                // Offers password entry as an alternative to face verification. The listener wraps
                // the face dialog so the password result reaches the same place.
                PasswordVerifyDialog(activity, listener).showPopup()
                // Fails fast when the listener was never set
                dialog.verificationResultListener
            }

            6 -> {
                val ac = target as ToolBar
                val click = ac.leftClickListener
                // A custom left-click handler on the toolbar takes priority. Without one, a
                // toolbar hosted in a ComponentActivity sends a back press to that activity's
                // dispatcher. With neither, the click does nothing.
                if (click == null && ac.context is ComponentActivity) {
                    val activity = ac.context as ComponentActivity
                    activity.onBackPressedDispatcher.onBackPressed()
                } else if (click != null) click()
            }

            7 -> IndicatorSettingMenu.toggleExpanded(target as IndicatorSettingMenu)
            8 -> {
                val ac = target as AuthenticationCloseActivity
                ac.finish()
            }

            9 -> {
                val ac = target as ForgetPasswordActivity
                ac.finish()
            }

            10 -> {
                val activity = target as QuotationDetailActivity
                // stockBean can be null, for example before quote data has loaded. In that case no
                // trade screen is opened.
                val stock = activity.presenter.stockBean
                stock?.let {
                    val symbol = it.symbol
                    // The symbol is passed as the first argument and the key string as the second,
                    // matching how this RouteBuilder's putExtra is called here.
                    RouteBuilder("TRADING_ORDER_TRADE_ACTIVITY").apply { putExtra(symbol, "common_id_key") }.navigate()
                }
            }

            11 -> {
                val fragment = target as WatchlistFragment
                val context = fragment.requireContext()
                val dialog = QuoteFieldSettingDialog(context)
                // Applies the bottom-popup options to the quote-field dialog, which is built fresh
                // from the fragment's context on every click.
                DialogPopups.applyBottomPopupOptions(dialog)
            }

            12 -> {
                val edit = target as EditListActivity
                val adapter = edit.adapter
                // Acts as a select-all toggle. If fewer than all items are selected, for example 3
                // of 5, every item becomes selected. When all 5 of 5 are selected, every item is
                // cleared. An empty list counts as "all selected" because 0 equals 0, so it takes
                // the clear branch and shows the unchecked icon.
                val num = adapter.selectedCount()
                val count = adapter.itemCount
                val payload = adapter.selectPayload
                if (num != count) {
                    adapter.items.forEach { it.select = true }
                    // Passing the adapter's payload asks for a partial rebind of each row instead
                    // of a full one.
                    adapter.notifyItemRangeChanged(0, adapter.itemCount, payload)
                    // The callback runs after the items change, so whatever it refreshes sees the
                    // new selection state.
                    adapter.onSelectChanged?.invoke()
                    (edit.binding as ActivityEditListBinding).ivSelect.setImageResource(MarketR.drawable.common_ic_check)
                } else {
                    adapter.items.forEach { it.select = false }
                    adapter.notifyItemRangeChanged(0, adapter.itemCount, payload)
                    adapter.onSelectChanged?.invoke()
                    (edit.binding as ActivityEditListBinding).ivSelect.setImageResource(MarketR.drawable.common_ic_no_check)
                }
            }

            13 -> {
                val dialog = target as CancelAccountDialog
                // Flips the agreement checkbox so that tapping the surrounding area behaves like
                // tapping the box.
                dialog.binding.agreeCheckBox.isChecked = !dialog.binding.agreeCheckBox.isChecked
            }

            14 -> {
                val dialog = target as EditPhoneDialog
                val binding = dialog.binding
                // Input is checked in this order: an empty number gives one toast, a number that
                // fails a non-empty regex gives another, and only a valid number reaches the
                // listener.
                val phone = binding.etPhone.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showRes(R.string.login_phone_not_empty)
                } else {
                    // A blank phoneRegex skips format checking, so any non-empty number is
                    // accepted.
                    if (!TextUtils.isEmpty(dialog.phoneRegex) && !Pattern.compile(dialog.phoneRegex).matcher(phone).matches()) ToastUtils.showRes(R.string.login_phone_format_error)
                    else {
                        // Drops the first character of the country-code label, so "+44" becomes
                        // "44". The label must hold at least one character, or substring throws.
                        val code = binding.tvCountryCode.text.toString().trim().substring(1)
                        dialog.listener?.invoke(phone, code)
                        // The dialog closes only after a successful hand-off; on a validation
                        // error it stays open for correction.
                        dialog.dismiss()
                    }
                }
            }

            15 -> {
                val ac = target as SettingActivity
                // Opens the language settings screen from the settings activity.
                ActivityNavigator.startActivity(ac, LanguageSettingActivity::class.java)
            }

            16 -> {
                val ac = target as AccountSecurityActivity
                // Load the cached user from local storage on first access
                if (UserSession.cachedUser == null) {
                    // The cached user is stored per account, under a key formed from a fixed
                    // prefix and the current account.
                    val key = "key_user_info_" + AccountHelper.currentAccount()
                    val store = PreferenceStore.Holder.instance
                    val json = store.getString(store.kv, key)
                    // Gson returns null for a null JSON string, so a missing entry leaves the
                    // cache empty. The null-safe reads below then treat the user as having no
                    // email.
                    UserSession.cachedUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
                }
                val userInfo = UserSession.cachedUser?.userInfo
                // With no email on record, the bind-email flow is launched with the common tag set
                // to false. Otherwise the verification flow is started with the arguments shown.
                if (userInfo?.email.isNullOrBlank()) ac.bindEmailLauncher.launch(Bundle().apply { putBoolean("common_tag_key", false) })
                else ac.launchVerify(1, 3)
            }

            17 -> (target as TradeConnectDialog).dismiss()
            18 -> EarlyWarningConditionWidget.handleConditionClick(target as EarlyWarningConditionWidget)
            19 -> {
                val ac = target as CalendarDetailActivity
                val presenter = ac.presenter
                // An empty hot-stock list shows no options at all.
                presenter.hotStocks.takeIf { it.isNotEmpty() }?.let { list ->
                    val index = list.indexOfFirst { it.stockId == presenter.currentStock?.stockId }.coerceAtLeast(0)
                    val view = presenter.view
                    // view is nullable on the presenter, so nothing is shown once the view has
                    // been detached.
                    view?.showSpinnerOptions(presenter.hotStocks, index)
                }
            }

            20 -> {
                val fragment = target as PendingOrderListFragment
                // Cycles the sort mode 0 → 1 → 2 → 0. Orders are reloaded for the new mode before
                // the sort icon is updated to match it.
                fragment.pageIndex = (fragment.pageIndex + 1) % 3
                fragment.presenter.loadOrders(fragment.pageIndex, true)

                when (fragment.pageIndex) {
                    // Mode 0 shows the default sort icon.
                    0 -> (fragment.binding as TradingMainPositionsListFragmentBinding).sortIconImage.apply {
                        setImageResource(ct4.lib.ui.R.drawable.trading_ic_sort_default)
                        rotation = 0f
                    }

                    // Mode 1 shows the sort icon upright.
                    1 -> {
                        (fragment.binding as TradingMainPositionsListFragmentBinding).sortIconImage.apply {
                            setImageResource(ct4.lib.ui.R.drawable.trading_ic_sort)
                            rotation = 0f
                        }
                    }

                    // Mode 2 shows the same icon as mode 1, turned 180 degrees to point the other
                    // way.
                    2 -> {
                        (fragment.binding as TradingMainPositionsListFragmentBinding).sortIconImage.apply {
                            setImageResource(ct4.lib.ui.R.drawable.trading_ic_sort)
                            rotation = 180f
                        }
                    }
                }
            }

            // Calls the snackbar's action callback directly.
            21 -> (target as WatchSnackbar).callback.invoke()
            22 -> (target as CalendarComponentDialog).dialog.dismiss()
            23 -> {
                val ac = target as CalendarEventDetailActivity
                val datesList = ac.aiNewsDateList

                // Without AI-news dates there is nothing to pick from, so no dialog opens.
                if (!CollectionUtils.isEmpty(datesList)) {
                    // The dialog gets its own ArrayList copy of the dates. It is preselected to
                    // the activity's current date, and its selections are reported back through a
                    // handler bound to the activity.
                    val dialog = CalendarDateDialog(ac, ArrayList<Any>(ac.aiNewsDateList))
                    dialog.onDateSelected(ac.selectedDate)
                    dialog.onDateSelectedListener = DateSelectedHandler(ac)
                    dialog.configureWindow()
                }
            }

            // onRetry is nullable, so a state with no retry action ignores the click.
            24 -> (target as NetworkErrorState).onRetry?.invoke()

            25 -> {
                val dialog = target as CalendarReminderDialog2
                val minute = dialog.advanceMinutes
                val fragmentActivity = dialog.activity
                // advanceMinutes is stored as a negative offset. Only -5, -10, -15, -30 and -60
                // have their own labels; any other value reuses the 5-minute label.
                val stringDes = when (minute) {
                    -5 -> fragmentActivity.resources.getString(NewsR.string.news_calendar_alarm_advance_5_minutes)
                    -10 -> fragmentActivity.resources.getString(NewsR.string.news_calendar_alarm_advance_10_minutes)
                    -15 -> fragmentActivity.resources.getString(NewsR.string.news_calendar_alarm_advance_15_minutes)
                    -30 -> fragmentActivity.resources.getString(NewsR.string.news_calendar_alarm_advance_30_minutes)
                    -60 -> fragmentActivity.resources.getString(NewsR.string.news_calendar_alarm_advance_1_hour)
                    else -> fragmentActivity.resources.getString(NewsR.string.news_calendar_alarm_advance_5_minutes)
                }

                // With no event attached to the dialog, the click does nothing.
                if (dialog.event != null) {
                    val alarmBean = AlarmBean()
                    alarmBean.clockTime = dialog.buildReminderTime()
                    alarmBean.time = dialog.eventTime
                    alarmBean.content = dialog.event.title
                    // The alarm id is derived from the alarm type and the event's calendar id, so
                    // setting a reminder for the same event again produces the same id.
                    alarmBean.id = CalendarAlarmRepository.getInstance().buildAlarmId(dialog.alarmType, dialog.event.calendarId)
                    // Negates the offset into a positive lead time; -15 becomes 15. That number is
                    // later written as the reminder's minutes before the event.
                    alarmBean.reduceTime = -minute
                    alarmBean.reduceDes = stringDes

                    var date: Date? = null
                    if (alarmBean.clockTime != null && alarmBean.clockTime.isNotEmpty() && alarmBean.clockTime.isNotEmpty()) {
                        try {
                            TextUtils.isEmpty("yyyy-MM-dd HH:mm:ss")
                            // The reminder time must parse in the "yyyy-MM-dd HH:mm:ss" format. A
                            // parse failure is only logged and leaves date null.
                            date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", LocaleUtils.getAppLocale()).parse(alarmBean.clockTime)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // A reminder time that is missing, unparseable or already past is rejected
                    // with a toast, and nothing is written.
                    if (date == null || date.before(Date())) {
                        ToastUtils.show(ResourceUtils.getString3(NewsR.string.news_calendar_alarm_time_invalid))
                    } else {
                        // Creates the shared calendar account manager the first time it is needed.
                        if (CalendarAccountManager.instance == null) {
                            CalendarAccountManager.instance = CalendarAccountManager()
                        }
                        // All provider writes below happen only if the calendar write permission
                        // is already granted. Otherwise the user sees a toast asking for it.
                        if (ContextCompat.checkSelfPermission(fragmentActivity, "android.permission.WRITE_CALENDAR") == PackageManager.PERMISSION_GRANTED) {
                            // An alarm already stored under the same id means a reminder is being
                            // reset. The old event is deleted by its title first, which removes
                            // every calendar event carrying that title.
                            val localAlarmBean = CalendarAlarmRepository.getInstance().alarmMap[alarmBean.id]
                            if (localAlarmBean != null) {
                                val content: String? = localAlarmBean.content
                                fragmentActivity.contentResolver
                                    .delete(
                                        CalendarContract.Events.CONTENT_URI,
                                        "title=?",
                                        arrayOf(content.toString())
                                    )
                            }
                            // A negative id means no app calendar was found. In that case one is
                            // created as a local, visible, owner-access calendar in the device's
                            // time zone.
                            var innerCalendarId = CalendarAccountManager.findCalendarAccountId(fragmentActivity)
                            if (innerCalendarId < 0) {
                                innerCalendarId = -1
                                val tz = TimeZone.getDefault()
                                val value = ContentValues()
                                value.put(CalendarContract.Calendars.NAME, "MarketApp")
                                value.put(
                                    CalendarContract.Calendars.ACCOUNT_NAME,
                                    "account@mail.example"
                                )
                                value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.exchange")
                                value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "MarketApp")
                                value.put(CalendarContract.Calendars.VISIBLE, 1)
                                value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
                                value.put(
                                    CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                                    CalendarContract.Calendars.CAL_ACCESS_OWNER
                                )
                                value.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
                                value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, tz.id)
                                value.put(
                                    CalendarContract.Calendars.OWNER_ACCOUNT,
                                    "account@mail.example"
                                )
                                value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
                                val calendarUriBuilder =
                                    CalendarContract.Calendars.CONTENT_URI.buildUpon()
                                // Writing to the Calendars table needs the caller-is-sync-adapter
                                // flag plus a matching account name and type in the query. Without
                                // them the provider rejects the insert.
                                calendarUriBuilder.appendQueryParameter(
                                    CalendarContract.CALLER_IS_SYNCADAPTER,
                                    "true"
                                )
                                calendarUriBuilder.appendQueryParameter(
                                    CalendarContract.Calendars.ACCOUNT_NAME,
                                    "account@mail.example"
                                )
                                calendarUriBuilder.appendQueryParameter(
                                    CalendarContract.Calendars.ACCOUNT_TYPE,
                                    "com.android.exchange"
                                )
                                val calendarUri = calendarUriBuilder.build()
                                val result =
                                    fragmentActivity.contentResolver.insert(calendarUri, value)
                                // The new row id is read from the returned URI, or set to -1 when
                                // the insert returned null.
                                val id = if (result == null) -1L else ContentUris.parseId(result)
                                if (id >= 0) {
                                    // After a successful insert, the calendar id is looked up
                                    // again instead of being taken from the insert result. If that
                                    // lookup or the insert fails, the id stays -1.
                                    innerCalendarId = CalendarAccountManager.findCalendarAccountId(fragmentActivity)
                                }
                            }
                            val values = ContentValues()
                            values.put(CalendarContract.Events.CALENDAR_ID, innerCalendarId)
                            values.put(CalendarContract.Events.TITLE, alarmBean.content)
                            values.put(CalendarContract.Events.DESCRIPTION, "")
                            val mCalendar = Calendar.getInstance()
                            // The event is placed at the event time, not the reminder time. Start
                            // and end are the same instant, so it appears as a point in time, and
                            // the reminder row provides the advance alert.
                            mCalendar.timeInMillis = alarmBean.time
                            val start = mCalendar.time.time
                            val end = mCalendar.time.time
                            values.put(CalendarContract.Events.DTSTART, start)
                            values.put(CalendarContract.Events.DTEND, end)
                            // 1 is the provider's confirmed event status.
                            values.put(CalendarContract.Events.STATUS, 1)
                            values.put(CalendarContract.Events.HAS_ALARM, 1)
                            val timezone = TimeZone.getDefault()
                            values.put(CalendarContract.Events.EVENT_TIMEZONE, timezone.id)
                            try {
                                val eventUri =
                                    fragmentActivity.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
                                        ?.lastPathSegment
                                // Throws if the insert returned null or a URI with no last
                                // segment. toLong throws if that segment is not numeric. The outer
                                // catch handles both cases.
                                Objects.requireNonNull<String>(eventUri)
                                val eventID = eventUri!!.toLong()
                                val rangevalues = ContentValues()
                                rangevalues.put(CalendarContract.Reminders.EVENT_ID, eventID)
                                rangevalues.put(CalendarContract.Reminders.MINUTES, alarmBean.reduceTime)
                                rangevalues.put(
                                    CalendarContract.Reminders.METHOD,
                                    CalendarContract.Reminders.METHOD_ALERT
                                )
                                // Attaches an alert reminder that fires reduceTime minutes before
                                // the event's start.
                                fragmentActivity.contentResolver.insert(
                                    CalendarContract.Reminders.CONTENT_URI,
                                    rangevalues
                                )
                                // The in-memory map is updated only after the event and reminder
                                // inserts succeed. A reminder set again replaces its stored row; a
                                // failed database save is only logged, and the map entry and
                                // calendar event stay in place.
                                CalendarAlarmRepository.getInstance().alarmMap[alarmBean.id] = alarmBean
                                try {
                                    DbWhereBuilder<AlarmBean>(AlarmBean::class.java).dao.saveOrUpdate(alarmBean)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ToastUtils.show(ResourceUtils.getString3(NewsR.string.news_calendar_alarm_permission_add))
                                return
                            }
                            // Success is reported and the dialog is closed only once the event,
                            // the reminder and the in-memory record have all been written.
                            ToastUtils.show(ResourceUtils.getString3(NewsR.string.news_calendar_alarm_success))
                            dialog.close()
                        } else {
                            ToastUtils.show(ResourceUtils.getString3(NewsR.string.news_calendar_alarm_permission_add))
                        }
                    }
                }
            }

            else -> {
                // The default branch forwards the holder's own item to the adapter's item-click
                // listener.
                val holder = target as ZaldeRiaListAdapter.ZaldeRiaViewHolder
                holder.adapter.listener.onItemClick(holder.item)
            }
        }
    }
}
