/*
 * Turns a view click into one of many UI actions, chosen by the integer actionId fixed at
 * construction. Each branch casts the untyped target to the type that action expects. Branches
 * close dialogs, finish or back out of screens, open other screens or routes, update widget state,
 * or delete a calendar reminder in the fallback branch. A target whose type does not match its
 * actionId fails the cast with ClassCastException only when the click happens. Both constructor
 * arguments must therefore be paired correctly when the listener is created.
 */
package com.evretra.bls.market.news.analysis

import app.state.ActionStateView
import alarm.CalendarAccountManager
import alarm.CalendarAlarmRepository
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import androidx.core.content.ContextCompat
import calendarrange.CalendarRangeHelper
import com.evretra.bls.news.R
import com.evretra.bls.news.calendarEvent.CalendarEventDetailActivity
import com.evretra.bls.news.calendarcountry.view.CalendarCountryActivity
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.news.columndetails.ColumnTopicDetailsActivity
import com.evretra.bls.news.entity.CalendarSelectEvent
import com.evretra.bls.uilib.dialog.RestrictedPromptDialog
import com.evretra.bls.uilib.module.news.db.AlarmBean
import com.evretra.bls.uilib.news.FontSizeAdjustmentDialog
import com.evretra.bls.uilib.utils.ActivityHolder
import com.evretra.bls.uilib.utils.AndroidShareUtils
import com.evretra.bls.uilib.widget.share.ShareBean
import com.google.android.material.search.SearchView
import com.galvenia.common.utils.ResourceUtils
import com.galvenia.common.utils.StringUtils
import host.HostConfig
import ct4.common.entity.UserBean
import ct4.common.entity.news.CalendarBean
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.UserSession
import ct4.common.utils.ToastUtils
import navigation.ActivityNavigator
import ct4.lib.ui.manager.feedback.OrderFeedbackBottomDialog
import ct4.lib.ui.widget.TimeRangeWidget
import ct4.lib.ui.widget.chart.widget.ChartMenuMarkerView
import ct4.module.login.forgetpwd.ForgetPasswordActivity
import ct4.module.login.register.RegisterActivity
import ct4.module.main.search.SearchActivity
import ct4.module.market.databinding.MarketFragmentHoldingPendingBinding
import ct4.module.market.watchlist.child.WatchlistFragment
import ct4.module.market.watchlist.holding.pending.HoldingPendingFragment
import ct4.module.mine.dialog.CancelAccountDialog
import app.module.mine.earlywarning.create.EditPhoneDialog
import ct4.module.mine.setting.SettingActivity
import ct4.module.mine.setting.accountSecurity.AccountSecurityActivity
import ct4.module.mine.setting.updowncolorsetting.UpDownColorSettingActivity
import ct4.module.mine.widget.EarlyWarningConditionWidget
import ct4.module.news.dialog.CalendarReminderDialog
import ct4.module.news.dialog.VoiceAndPopupSettingDialog
import ct4.module.trading.trade.view.TradeOrderActivity
import dialoghelper.DialogHolder
import env.EnvHolder
import json.JsonHelper
import logging.Logger
import prefs.PreferenceStore
import reminder.ui.CalendarReminderDialog2
import app.share.ShareUtils2
import app.support.AppUtils

/**
 * actionId values 0 to 28 each have their own branch. Any other value treats target as a
 * CalendarReminderDialog2 and runs the reminder deletion.
 */
class ClickDispatcher(val target: Any, val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            // 0 opens the font size dialog for the analysis detail screen. Its callback rebinds
            // the list items when the size changes.
            0 -> {
                // 字体调整
                val activity = target as AnalysisNewsDetailActivity
                val fontSizeDialog = FontSizeAdjustmentDialog(activity, AnalysisFontSizeCallback(activity))

                fontSizeDialog.show()
            }

            // 1 shows the report screen's period picker.
            1 -> {
                (target as CalendarReportActivity).showPeriodPicker()
            }

            2 -> {
                // 返回
                (target as ColumnTopicDetailsActivity).onBackPressed()
            }

            // 3, 13, 14, 18 and 19 only dismiss the target dialog, and 23 dismisses the helper's
            // dialog when it has one.
            3 -> {
                (target as RestrictedPromptDialog).dismiss()
            }

            // 4 opens the system app-details settings page for this app, using the package name of
            // the holder's activity.
            4 -> {
                val androidBase = (target as ActivityHolder).activity as Activity
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                // Builds a "package:" URI with the app's package name, which is the form the
                // app-details settings action reads.
                val uri = Uri.fromParts("package", androidBase.packageName, null)
                intent.data = uri
                androidBase.startActivityForResult(intent, 1)
            }

            // 5 hides the search view.
            5 -> {
                (target as SearchView).hide()
            }

            // 6 invokes the widget's callback, and nothing happens when none is set.
            6 -> {
                (target as TimeRangeWidget).callback?.invoke()
            }

            // 7 toggles the chart menu. Collapsed hides the menu container and turns the collapse
            // icon 90 degrees, while expanded shows it and resets the rotation to 0.
            7 -> {
                //collapSe 点收
                (target as ChartMenuMarkerView).apply {
                    // The flag is flipped first so that the visibility and rotation below follow
                    // the new state.
                    collapsed = !collapsed
                    binding.menuContainer.visibility = when (collapsed) {
                        true -> View.GONE
                        false -> View.VISIBLE
                    }
                    binding.flCollapse.rotation = if (collapsed) 90f else 0f
                }
            }

            // 8 and 9 finish the target activity.
            8 -> {
                (target as ForgetPasswordActivity).finish()
            }

            9 -> {
                (target as RegisterActivity).finish()
            }

            // 10 goes back through the back dispatcher, so enabled back callbacks receive the
            // event before the default back behaviour.
            10 -> {
                (target as SearchActivity).onBackPressedDispatcher.onBackPressed()
            }

            // 11 opens the list-editing route, passing the fragment's current watchlist group as a
            // Parcelable under "common_data_key".
            11 -> {
                //可以编辑自选组
                val fragment = target as WatchlistFragment
                RouteBuilder("EDIT_LIST_ACTIVITY").apply {
                    extras.putParcelable(
                        "common_data_key",
                        fragment.watchlistGroup
                    )
                }.navigate()
            }

            // 12 cycles the sort state stored in pageIndex.
            12 -> {
                (target as HoldingPendingFragment).run {
                    // Steps through 0, 1, 2 and wraps, so 2 becomes (2 + 1) % 3 = 0. State 0 shows
                    // the default icon, 1 the sort icon upright and 2 the same icon rotated 180
                    // degrees.
                    pageIndex = (pageIndex + 1) % 3
                    when (pageIndex) {
                        0 -> {
                            (binding as MarketFragmentHoldingPendingBinding).sortIconImage.setImageResource(
                                ct4.lib.ui.R.drawable.trading_ic_sort_default
                            )
                        }

                        1 -> {
                            (binding as MarketFragmentHoldingPendingBinding).sortIconImage.setImageResource(
                                ct4.lib.ui.R.drawable.trading_ic_sort
                            )
                            (binding as MarketFragmentHoldingPendingBinding).sortIconImage.rotation =
                                0f
                        }

                        2 -> {
                            (binding as MarketFragmentHoldingPendingBinding).sortIconImage.setImageResource(
                                ct4.lib.ui.R.drawable.trading_ic_sort
                            )
                            (binding as MarketFragmentHoldingPendingBinding).sortIconImage.rotation =
                                180f
                        }
                    }
                }
            }


            13 -> {
                (target as CancelAccountDialog).dismiss()
            }

            14 -> {
                (target as EditPhoneDialog).dismiss()
            }

            // 15 opens the up/down colour settings screen from the settings activity.
            15 -> {
                val activity = target as SettingActivity
                ActivityNavigator.navigate(
                    activity,
                    UpDownColorSettingActivity::class.java
                )
            }

            // 16 handles the phone binding entry.
            16 -> {
                val activity = target as AccountSecurityActivity
                // When no user is in session, it is restored from JSON stored under
                // "key_user_info_" plus the environment suffix before the phone is checked.
                if (UserSession.currentUser == null) {
                    val key = "key_user_info_" + EnvHolder.keySuffix()
                    val store = PreferenceStore.Holder.INSTANCE
                    val json = store.readString(store.prefs, key)
                    // If the stored JSON yields no user, currentUser stays null, and the null-safe
                    // chain below counts that as a blank phone.
                    UserSession.currentUser = JsonHelper.Gson2.fromJson(json, UserBean::class.java)
                }
                // bindPhone is true when no phone is on record. A user with a phone therefore goes
                // to launchVerify(2, 2), and one without goes to the bind-phone launcher with
                // "common_tag_key" set to false.
                var bindPhone = UserSession.currentUser?.userInfo?.phone.isNullOrBlank()
                if (!bindPhone) {
                    activity.launchVerify(2, 2)
                } else {
                    activity.bindPhoneLauncher.launch(Bundle().apply {
                        putBoolean(
                            "common_tag_key",
                            false
                        )
                    })
                }
            }

            // 17 hands the click to the widget's own static handler.
            17 -> {
                EarlyWarningConditionWidget.handleClick(target as EarlyWarningConditionWidget)
            }

            18 -> {
                (target as CalendarReminderDialog).dismiss()
            }

            19 -> {
                (target as VoiceAndPopupSettingDialog).dismiss()
            }

            // 20 has the CalendarBean itself as target, and it is serialized to JSON and sent with
            // "action_data" to the calendar date route.
            20 -> {
                RouteBuilder("CALENDAR_DATE_ACTIVITY").apply {
                    putExtra(AppUtils.toJsonString(target as CalendarBean), "action_data")
                }.navigate()
            }

            // 21 delegates to the order screen's buy handler.
            21 -> {
                TradeOrderActivity.handleBuyClick(target as TradeOrderActivity)
            }

            // 22 dismisses only a showing dialog. Any exception from the check or the dismissal is
            // ignored, so the click then does nothing.
            22 -> {
                val dialog = target as OrderFeedbackBottomDialog
                try {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                } catch (e: Exception) {
                }
            }

            23 -> {
                (target as CalendarRangeHelper).dialog?.dismiss()
            }

            // 24 works like 22 but logs the exception message at level 5 instead of dropping it.
            24 -> {
                val holder = target as DialogHolder
                try {
                    holder.dialog?.dismiss()
                } catch (e: Exception) {
                    Logger.log(5, e.message)
                }
            }

            // 25 runs the view's action callback if one is set.
            25 -> {
                (target as ActionStateView).onAction?.invoke()
            }

            // 26 shares the calendar event page, and it returns without sharing while no event
            // detail is loaded.
            26 -> {
                (target as CalendarEventDetailActivity).run {
                    val detail = eventDetail ?: return@run
                    detail.eventContent
                    val id = eventDetail!!.eventId
                    val bean = ShareBean(1).apply {
                        title = StringUtils.getString(com.evretra.bls.uilib.R.string.uilib_share_swagger)
                        // The link is the base URL plus "/calendar-detail/" and the event id. For
                        // example, id 42 gives the base URL followed by "/calendar-detail/42".
                        linkUrl = HostConfig.baseUrl() + "/calendar-detail/" + id
                        imageUrl = ShareUtils2.defaultLogoUrl()
                    }
                    // The share call receives type 1 from the bean, together with the
                    // shareImgContainer view.
                    AndroidShareUtils.Share(
                        bean.type,
                        true,
                        findViewById<View>(R.id.shareImgContainer),
                        bean
                    )
                }
            }

            // 27 removes the guide held by the Controller target.
            27 -> {
                (target as com.app.hubert.guide.core.Controller).remove()
            }

            // 28 closes the country picker.
            28 -> {
                (target as CalendarCountryActivity).apply {
                    // A confirmed change reports the selection and goes back through the state's
                    // owner, and an unchanged selection just finishes. A change that is not
                    // confirmed leaves the screen open.
                    if (selectionChanged) {
                        if (state.selectionConfirmed) {
                            // Collects the ids of every checked country across all country types,
                            // in list order.
                            val selectedIds = ArrayList<Int>()
                            state.countryTypes.forEach { type ->
                                type.list.forEach { country ->
                                    if (country.isChecked)
                                        selectedIds.add(country.countryId)
                                }
                            }
                            // Subscribers to CalendarSelectEvent on the default EventBus receive
                            // the ids along with the value 0.
                            org.greenrobot.eventbus.EventBus.getDefault().post(CalendarSelectEvent(selectedIds, 0))
                            state.owner.onBackPressed()
                        }
                    } else {
                        finish()
                    }
                }
            }

            else -> {
                (target as CalendarReminderDialog2).apply {
                    // Fallback branch: deletes the reminder shown in the dialog. The key is built
                    // from the reminder type and calendar id, and with no stored alarm for it the
                    // dialog simply closes.
                    val alarmKey = CalendarAlarmRepository.buildKey(reminderType, reminderBean.calendarId)
                    if (CalendarAlarmRepository.getInstance().alarms[alarmKey] == null) {
                        dismissDialog()
                        return
                    }
                    // Creates the shared CalendarAccountManager instance on first use.
                    if (CalendarAccountManager.instance == null) {
                        CalendarAccountManager.instance = CalendarAccountManager()
                    }
                    // Without WRITE_CALENDAR permission, control skips to the permission toast at
                    // the end and the dialog stays open.
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_CALENDAR")
                        == PackageManager.PERMISSION_GRANTED
                    ) {
                        val item: AlarmBean? =
                            CalendarAlarmRepository.getInstance().alarms[alarmKey]
                        // If the alarm vanished after the first lookup, its key is still removed
                        // from the repository and the deletion is reported as a success.
                        if (item == null) {
                            CalendarAlarmRepository.getInstance()
                                .removeAlarm(alarmKey)
                            ToastUtils.show(ResourceUtils.getString(R.string.news_calendar_alarm_delete_success))
                            dismissDialog()
                            return
                        }
                        val content = item.content
                        val eventUri = CalendarContract.Events.CONTENT_URI
                        // 标题以参数方式传入，避免拼接到查询语句中
                        val selection = "${CalendarContract.Reminders.TITLE}=?"
                        val activity = this.activity
                        // Deletes every calendar event whose title equals the alarm content. Any
                        // positive row count counts as success, which removes the alarm, shows a
                        // success toast and closes the dialog.
                        val isDeleted = activity.contentResolver.delete(
                            eventUri, selection, arrayOf(content.toString())
                        ) > 0
                        if (isDeleted) {
                            CalendarAlarmRepository.getInstance()
                                .removeAlarm(alarmKey)
                            ToastUtils.show(ResourceUtils.getString(R.string.news_calendar_alarm_delete_success))
                            dismissDialog()
                            return
                        }
                    }
                    // Reached when the permission is missing or no event matched the title, and
                    // the dialog is left open.
                    ToastUtils.show(ResourceUtils.getString(R.string.news_calendar_alarm_permission_delete))
                }
            }
        }
    }
}
