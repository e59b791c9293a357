/*
 * Turns a view click into one of many screen-specific actions. Each ClickActionListener holds a
 * target object and an integer actionId, and onClick casts the target to the type that this
 * actionId expects, then calls into it. The two values must be paired correctly when the listener
 * is built: a mismatched target throws ClassCastException at click time, and any id without its
 * own branch falls to the theme-setting branch. Branches range from one-line delegations, such as
 * finish, back or showing a picker, to longer flows. Those include sharing a dividend, opening a
 * watchlist group dialog for the selected rows, and writing a calendar event with a reminder
 * through the platform calendar provider.
 */
package app.ui.click

import ct4.module.news.database.entity.AlarmCalendarEntity
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.app.hubert.guide.core.Controller
import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.news.calendardetail.calendardetaildata.view.CalendarTableAdapter
import com.evretra.bls.news.calendardividend.view.CalendarDividendActivity
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.news.calendarreport.view.CalendarReportChartFragment
import com.evretra.bls.news.columndetails.ColumnTopicDetailsActivity
import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import com.evretra.bls.news.flashlist.view.FlashContentHolder
import com.evretra.bls.news.flashshare.view.FlashShareActivity
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.entity.vip.SignalModelBean
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.module.market.event.CaledarDateSelectEvent
import com.evretra.bls.uilib.utils.AndroidShareUtils
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.widget.share.ShareBean
import com.evretra.bls.video.videodetail.videocomment.view.VideoCommentAdapter
import com.evretra.commonlib.utils.NetWorkUtil
import com.google.android.material.search.SearchView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import com.galvenia.common.utils.ResourceUtils
import app.util.AppHelper
import ct4.common.entity.market.StockDataBean
import ct4.common.helper.LoginManager
import ct4.common.helper.ThemeHelper
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.simpleRouter.SimpleRouter
import ct4.common.user.UserSession
import ct4.common.utils.ToastUtils
import ct4.lib.ui.dialog.DialogPopups
import ct4.lib.ui.dialog.ShareMenuDialog
import ct4.lib.ui.manager.LockStateManager
import ct4.lib.ui.manager.biometric.face.BiometricFaceDialog
import ct4.lib.ui.widget.chart.widget.IndicatorSettingMenu
import ct4.module.login.authentication.input.AuthenticationInputActivity
import ct4.module.market.common.bean.QuoteFieldManager
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.dialog.OptionalGroupDialog
import ct4.module.market.common.dialog.QuoteFieldSettingDialog
import ct4.module.market.databinding.MarketActivitySetQuoteStyleBinding
import ct4.module.market.details.MarketDetailsActivity
import ct4.module.market.style.SettingQuoteStyleActivity
import ct4.module.market.watchlist.edit.EditListActivity
import ct4.module.mine.databinding.MineActivityAccountDetailsBinding
import ct4.module.mine.databinding.MineActivityAccountSecurityBinding
import ct4.module.mine.setting.SettingActivity
import ct4.module.mine.setting.accountSecurity.AccountSecurityActivity
import ct4.module.mine.setting.accountSecurity.SecurityLoginCallback
import ct4.module.mine.setting.accountSecurity.UserThirdBindBean
import ct4.module.mine.setting.theme.ThemeSettingActivity
import ct4.module.mine.trade.details.AccountDetailActivity
import ct4.module.news.common.bean.calendar.CalendarReminderBean
import ct4.module.news.common.helper.CalendarAccountHelper
import ct4.module.news.common.helper.CalendarHelper
import ct4.module.news.databinding.DialogCleandarRemindBinding
import ct4.module.news.dialog.CalendarReminderDialog
import ct4.module.news.dialog.VoiceAndPopupSettingDialog
import ct4.module.news.flash.FlashFragment
import dateformat.DateFormatHelper
import events.EventDispatcher
import app.format2.PercentFormatter
import prefs.PreferenceStore
import app.share.ShareUtils
import app.share.ShareUtils2
import app.state.UnLoginState
import aop.model.ShareBundleHelper
import app.support2.NumberFormatter
import app.thread.ThreadUtils
import java.security.InvalidParameterException
import java.util.Calendar
import java.util.TimeZone

/**
 * Keeps no state beyond the two constructor values, so each click re-reads everything it needs
 * from the target at that moment; target is typed Any because its real type depends on actionId.
 */
class ClickActionListener(val `target`: Any, val actionId: Int) : View.OnClickListener {
  override
      /**
       * A bare return inside any branch leaves onClick itself, so nothing after that point in the
       * branch runs.
       */
      fun onClick(view: View) {

          // Ids 0 through 26 have their own branches; every other value, including negative ones,
          // reaches else.
          when (actionId) {
            0 -> {
                  (`target` as FlashShareActivity).onShareClick()
            }
            // Opens the comment editor for this fragment, passing the fixed value 2 and the
            // fragment's current commentId.
            1 -> {
                  (`target` as AllCommentFragment).let { AllCommentFragment.openEditComment(it, 2, it.commentId) }
            }
            2 -> {

                  // With no dividendDetail loaded, the return in this block ends the click without
                  // sharing anything.
                  run {

                    val activity = `target` as CalendarDividendActivity
                    val bean = activity.dividendDetail ?: return
                    val company = bean.company
                    DateFormatHelper.formatDate(
                      bean.paymentTime,
                      DateFormatHelper.defaultPattern()
                    )


                    val pvalue = bean.cashAmount
                    val dividend: String
                    val content: String
                    // When cashAmount is null, dividend and content are both empty strings.
                    // Otherwise content is the payout label, a space, the stripped amount, a space
                    // and the currency.
                    if (pvalue != null) {
                      val value = PercentFormatter.formatNumber(bean.precision, pvalue)
                      // Formats with the bean's precision first and then strips trailing zeros; if
                      // formatting gave 1.2500, the shared amount would read 1.25.
                      dividend = NumberFormatter.stripTrailingZeros(value)
                      content = ResourceUtils.getString(com.evretra.bls.news.R.string.one_dividend_payout) + " " + dividend + " " + bean.currency
                    } else {
                      dividend = ""
                      content = ""
                    }


                    val path = bean.path
                    // Joins amount and currency with a comma, for example "1.25,USD"; when
                    // cashAmount is null this becomes ",USD".
                    val shareValues = dividend + "," + bean.currency

                    val shareBean = ShareBean(1)
                    shareBean.setTitle(company)
                    shareBean.setContent(content)
                    val base = AppHelper.resourceBaseUrl() +"/calendar-dividends/"
                    // The share link is the resource base URL, then "/calendar-dividends/", then
                    // the bean's path.
                    shareBean.setLinkUrl(base+ path)
                    shareBean.setImageUrl(ShareUtils2.defaultLogoUrl())
                    shareBean.setShareValues(shareValues)

                    // The same ShareBean is handed first to AndroidShareUtils and then to
                    // ShareUtils.shareCalendar, so both receive identical title, content, link,
                    // image and values.
                    AndroidShareUtils.shareWithoutView(shareBean.type, shareBean)

                    val time = bean.declarationTime
                    val stockId = bean.stockId
                    // Missing mainType and symbol become empty strings here; id, stockId and
                    // marketType are coerced to empty strings in the call below.
                    val mainType = bean.mainType ?: ""
                    val marketType = bean.marketType
                    val id = bean.id
                    val symbol = bean.symbol ?: ""


                    // the fourth parameter keeps its default value
                    ShareUtils.shareCalendar(
                      shareBean,
                      2,
                      id ?: "",
                      releasedDate = time,
                      stockId = stockId ?: "",
                      mainType = mainType,
                      marketType = marketType ?: "",
                      symbol = symbol
                    )
                  }

            }
            3 -> {
                  (`target` as CalendarReportActivity).showPeriodPicker()
            }
            4 -> {
                  val fragment = `target` as CalendarReportChartFragment
                  // Refuses only one transition: switching data-publish off while pair data is
                  // off. For example, with pair false and publish true, the toast shows and
                  // nothing changes; with pair true and publish true, publish becomes false.
                  if (!fragment.isPairDataChecked && fragment.isDataPublishChecked) {
                    ToastUtils.showResource(com.evretra.bls.news.R.string.macrodata_data_pair_data_limit)
                  } else {
                    fragment.isDataPublishChecked = !fragment.isDataPublishChecked
                    // The checkbox is set from the field after the flip, so the view and
                    // isDataPublishChecked stay equal.
                    fragment.binding.cbDataPublish.isChecked = fragment.isDataPublishChecked
                  }
              }
            5 -> {
                  (`target` as ColumnTopicDetailsActivity).onBackPressed()
            }
            6 -> {
                  val holder = `target` as FlashContentHolder
                  val flashBean: FlashBean = holder.flashBean
                  // The flag lives on the FlashBean, and updateExpandState runs afterwards, so it
                  // sees the new value.
                  flashBean.isExpand = !flashBean.isExpand
                  holder.updateExpandState()
            }
            7 -> {
                  val bean = `target` as SignalModelBean
                  // The detail screen receives the signal id under the "action_data" key through
                  // the "AI_SIGNAL_DETAIL_ACTIVITY" route.
                  val bundle = bundleOf("action_data" to bean.signalId)
                  SimpleRouter.Holder.INSTANCE.navigate(bundle, "AI_SIGNAL_DETAIL_ACTIVITY")
            }
            8 -> {
                  // The material SearchView's own button click; the library now handles it itself.
                  `target` as SearchView
            }
            9 -> {
                  val dialog = `target` as ShareMenuDialog
                  // The context is read from the dialog before dismiss, and the dialog's own
                  // shareBean is what gets shared.
                  val context = dialog.context
                  app.util2.AppUtils.shareContent(context, dialog.shareBean)
                  dialog.dismiss()
            }
            10 -> {
                  val dialog = `target` as BiometricFaceDialog
                  // The cancel listener is told first in every case; only when
                  // LockStateManager.logoutOnCancel is set is the login state cleared and the
                  // login route opened. The dialog is dismissed last either way.
                  dialog.verificationResultListener.onCancel()
                  if (LockStateManager.logoutOnCancel) {
                    UserSession.clearLoginState(true)
                    RouteBuilder("LOGIN_ACTIVITY").navigate()
                  }
                  dialog.dismiss()
            }
            11 -> {
                  val menu = `target` as IndicatorSettingMenu
                  // With no menuClickListener set, the click does nothing; otherwise the menu's
                  // current selectedId is reported.
                  menu.menuClickListener?.onIndicatorSelected(menu.selectedId)
            }
            12 -> {
                  (`target` as AuthenticationInputActivity).finish()
            }
            13 -> {
                  val dialog = `target` as QuoteFieldSettingDialog
                  // Resubmits the list currently held by QuoteFieldManager, so the dialog shows
                  // whatever that manager now returns.
                  dialog.fieldAdapter.submitList(QuoteFieldManager.getFieldList())
            }
            14 -> {
                  (`target` as MarketDetailsActivity).finish()
            }
            15 -> {
                  val activity = `target` as EditListActivity
                  val selected = ArrayList<StockDataBean>()
                  // Every adapter item is cast to StockDataBean, so an item of any other type
                  // throws here; only items with isSelect set are collected, in adapter order.
                  for (item in activity.listAdapter.items as Iterable<*>) {
                    if ((item as StockDataBean).isSelect) {
                      selected.add(item)
                    }
                  }
                  // With no row selected, no dialog opens. With two of three rows selected, the
                  // dialog gets exactly those two symbolIds.
                  if (selected.isNotEmpty()) {
                    val group: WatchlistGroup? = activity.currentGroup
                    // -1L stands in for the group id when the activity has no currentGroup.
                    val groupId = if (group != null) group.groupId else -1L
                    val symbolIds = selected.map { it.symbolId }
                    // The dialog is shown under the tag "opt_group", and its GroupSelectCallback
                    // reports back to this activity.
                    OptionalGroupDialog(groupId, symbolIds, true, EditListActivity.GroupSelectCallback(activity))
                      .show(activity.supportFragmentManager, "opt_group")
                  }
            }
            16 -> {
                  val activity = `target` as SettingActivity
                  // The network check comes before navigation, so offline users get the error
                  // toast and stay on the settings screen.
                  if (!NetWorkUtil.isNetConnected(activity)) {
                    ToastUtils.show(ShareBundleHelper.getString(app.module.mine.R.string.common_network_err))
                  } else {
                    RouteBuilder("MINE_PUSH_SETTING").navigate()
                  }
              }
            17 -> {
                  val activity = `target` as AccountSecurityActivity
                  // When the Google row reports isUntied, the unbind dialog opens for type 2;
                  // otherwise authorization starts for type 9, and its result goes to a
                  // SecurityLoginCallback built on the activity's presenter.
                  if ((activity.binding!! as MineActivityAccountSecurityBinding).google.isUntied()) {
                    val title = (activity.binding!! as MineActivityAccountSecurityBinding).google.binding.typeTitle.text.toString()
                    val tag = (activity.binding!! as MineActivityAccountSecurityBinding).google.tag
                    // If the row's tag is not a UserThirdBindBean, the cast gives null and the
                    // unbind dialog receives a null id.
                    val bean = tag as? UserThirdBindBean
                    activity.showUnbindDialog(2, title, bean?.id)
                  } else {
                    val presenter = activity.presenter
                    LoginManager.authorize(9, null, SecurityLoginCallback(presenter, 9))
                  }
            }
            18 -> {
                  // The card is switched to its connecting look before reconnectAccount runs: the
                  // fail icon is hidden and the status text is shown in font_c2.
                  val activity = `target` as AccountDetailActivity
                  (activity.binding!! as MineActivityAccountDetailsBinding).clAccountCard.rtvConnect
                    .setText(activity.getString(app.module.mine.R.string.mine_account_connecting))
                  (activity.binding!! as MineActivityAccountDetailsBinding).clAccountCard.rtvConnect
                    .setTextColor(ResourceUtils.getColor(app.module.mine.R.color.font_c1))
                  (activity.binding!! as MineActivityAccountDetailsBinding).clAccountCard.rtvConnect.helper
                    .setBackgroundColorNormal(activity.getColor(ct4.lib.ui.R.color.grey_g8))
                  val ivFail: View = (activity.binding!! as MineActivityAccountDetailsBinding).clAccountCard.ivFail
                  ivFail.visibility = View.GONE
                  val tvStatus: View = (activity.binding!! as MineActivityAccountDetailsBinding).clAccountCard.tvStatus
                  tvStatus.visibility = View.VISIBLE
                  (activity.binding!! as MineActivityAccountDetailsBinding).clAccountCard.tvStatus
                    .setText(activity.getString(app.module.mine.R.string.mine_account_connecting_process))
                  (activity.binding!! as MineActivityAccountDetailsBinding).clAccountCard.tvStatus
                    .setTextColor(activity.getColor(ct4.lib.ui.R.color.font_c2))
                  // reconnectAccount runs only after every view change above, so the connecting
                  // look is already in place when it starts; nothing here restores the earlier
                  // look.
                  activity.reconnectAccount()
            }
            19 -> {

                  // The wheel's currentItem indexes both advanceMillis and reminderLabels, so
                  // those two lists must match in length and order.
                  val dialog = `target` as CalendarReminderDialog
                  val reminder: CalendarReminderBean = dialog.reminder
                  val millis = reminder.releasedDate
                  val value = (dialog.binding!! as DialogCleandarRemindBinding).wheelView.currentItem
                  val advanceMillis = dialog.advanceMillis
                  // The alert time is releasedDate minus the chosen advance, and it must still be
                  // in the future. For example, a 10:00 release with a 15-minute advance gives
                  // 09:45; at 09:50 that is rejected, and the return keeps the dialog open.
                  if (millis - advanceMillis[value] <= System.currentTimeMillis()) {
                    ToastUtils.show(ResourceUtils.getString(ct4.module.news.R.string.news_calendar_alarm_time_invalid))
                    return
                  }

                  val eventTime = reminder.releasedDate
                  val title = reminder.title
                  val type = reminder.type
                  val calendarId = reminder.calendarId
                  // This key identifies the reminder both in CalendarHelper.reminders and in
                  // findReminder, so one type and calendarId pair maps to one stored reminder.
                  val key = CalendarHelper.buildKey(type, calendarId)
                  // Converts the advance from milliseconds to minutes; an advance of 900000 ms
                  // gives 15.
                  val minutes = advanceMillis[(dialog.binding!! as DialogCleandarRemindBinding).wheelView.currentItem] / 60000
                  // Reading value forces the lazy label list; the label at the wheel position is
                  // stored on the entity with its minute count.
                  val labels = (dialog.reminderLabels as Lazy<*>).value as List<*>
                  val label = labels[(dialog.binding!! as DialogCleandarRemindBinding).wheelView.currentItem] as String?
                  val entity = AlarmCalendarEntity(key, title!!, minutes, label!!, eventTime)
                  // Creates the shared CalendarAccountHelper instance on first use, before the
                  // calendar lookups below.
                  if (CalendarAccountHelper.instance == null) {
                    CalendarAccountHelper.instance = CalendarAccountHelper()
                  }
                  val context = dialog.requireContext()
                  // saved stays false when the permission is missing or when any provider step
                  // below throws, and that leads to the failure toast.
                  var saved = false
                  // checkSelfPermission returns 0 (PERMISSION_GRANTED) only when WRITE_CALENDAR is
                  // held; without it, nothing is written to the provider.
                  if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_CALENDAR") == 0) {
                    // remove the event of an earlier reminder with the same key
                    val existing = CalendarHelper.findReminder(key)
                    // The delete matches on title alone, so every provider event with the earlier
                    // reminder's title is removed before the new event is added.
                    if (existing != null) {
                      context.contentResolver.delete(
                        CalendarContract.Events.CONTENT_URI,
                        "title=?",
                        arrayOf(existing.title.toString())
                      )
                    }
                    // A negative id means no usable calendar was found, which triggers creation of
                    // a local calendar below.
                    var calendarAccountId = CalendarAccountHelper.findCalendarAccountId(context)
                    // create a local calendar account when none exists yet
                    if (calendarAccountId < 0) {
                      val zone = TimeZone.getDefault()
                      val accountValues = ContentValues()
                      accountValues.put("name", "DemoCalendar")
                      accountValues.put("account_name", "service@calendar.example")
                      accountValues.put("account_type", "com.android.exchange")
                      accountValues.put("calendar_displayName", "DemoCalendar")
                      accountValues.put("visible", 1)
                      accountValues.put("calendar_color", -16776961)
                      accountValues.put("calendar_access_level", 700)
                      accountValues.put("sync_events", 1)
                      accountValues.put("calendar_timezone", zone.id)
                      accountValues.put("ownerAccount", "service@calendar.example")
                      accountValues.put("canOrganizerRespond", 0)
                      // Calendars can be inserted only by a sync-adapter caller, so the URI
                      // carries caller_is_syncadapter together with the same account name and type
                      // as the values.
                      val accountUri = Uri.parse("content://com.android.calendar/calendars").buildUpon()
                        .appendQueryParameter("caller_is_syncadapter", "true")
                        .appendQueryParameter("account_name", "service@calendar.example")
                        .appendQueryParameter("account_type", "com.android.exchange").build()
                      val inserted = context.contentResolver.insert(accountUri, accountValues)
                      // A null insert result or a negative parsed id leaves -1. Otherwise the id
                      // is looked up again through findCalendarAccountId rather than taken from
                      // the returned URI.
                      calendarAccountId = if ((if (inserted == null) -1L else ContentUris.parseId(inserted)) >= 0L)
                        CalendarAccountHelper.findCalendarAccountId(context) else -1
                    }
                    val eventValues = ContentValues()
                    eventValues.put("calendar_id", calendarAccountId)
                    eventValues.put("title", title)
                    eventValues.put("description", "")
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = eventTime
                    // The round trip through Calendar leaves the millis unchanged, so dtstart and
                    // dtend both equal releasedDate, giving a zero-length event at release time.
                    val start = calendar.time.time
                    val end = calendar.time.time
                    eventValues.put("dtstart", start)
                    eventValues.put("dtend", end)
                    eventValues.put("eventStatus", 1)
                    eventValues.put("hasAlarm", 1)
                    eventValues.put("eventTimezone", TimeZone.getDefault().id)
                    try {
                      val eventUri = CalendarContract.Events.CONTENT_URI
                      // A null URI or path segment throws here, and a non-numeric segment fails in
                      // toLong; the catch below absorbs all of these, leaving saved false.
                      val lastPathSegment = context.contentResolver.insert(eventUri, eventValues)!!.lastPathSegment
                      val eventId = lastPathSegment!!.toLong()
                      val reminderValues = ContentValues()
                      reminderValues.put("event_id", eventId)
                      // Attaches one reminder to the new event, set this many minutes before
                      // dtstart.
                      reminderValues.put("minutes", minutes)
                      reminderValues.put("method", 1)
                      context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues)
                      // The in-memory cache and the background task are updated only after both
                      // provider inserts succeed, and saved is set last.
                      CalendarHelper.reminders[key] = entity
                      ThreadUtils.execute(androidx.room.f_2(entity, 6))
                      saved = true
                    } catch (e: Exception) {
                      e.printStackTrace()
                    }
                  }

                  if (saved) {
                    ToastUtils.show(ResourceUtils.getString(ct4.module.news.R.string.news_calendar_alarm_success))
                    // On success, the dialog is dismissed before onReminderSaved is invoked;
                    // onReminderSaved is cast to a no-argument function.
                    dialog.dismiss()
                    val refresh = dialog.onReminderSaved as () -> Unit
                    refresh.invoke()
                  } else {
                    ToastUtils.show(ResourceUtils.getString(ct4.module.news.R.string.news_calendar_alarm_success_fail))
                  }

            }
            20 -> {
                  val fragment = `target` as FlashFragment
                  val context = fragment.requireContext()
                  // Builds the voice and popup settings dialog from the fragment's context with
                  // the flag true, then hands it to DialogPopups for its bottom-popup options.
                  DialogPopups.applyBottomPopupOptions(VoiceAndPopupSettingDialog(context, true))
            }
            21 -> {
                  // NewbieGuide's own "next" click: the second guide page when there is one
                  // (Controller.showPage checks the range), otherwise the guide is removed.
                  val controller = `target` as Controller
                  try {
                    controller.showPage(1)
                  } catch (e: IllegalArgumentException) {
                    controller.remove()
                  }
            }
            22 -> {
                  (`target` as VideoCommentAdapter.HeaderHolder).adapter.presenter.v2pClickSortHot()
            }
            23 -> {
                  val bean = `target` as MarketNewsBean
                  // The analyst flag picks the analyst column detail page; otherwise the regular
                  // news detail opens. Both use the same newsId.
                  if (bean.isAnalyst) {
                    PageJumpUtil.openNewsColumnAnalystDetail(bean.newsId)
                  } else {
                    PageJumpUtil.openNewsDetailById(bean.newsId)
                  }
            }
            24 -> {
                  val holder = `target` as CalendarTableAdapter.ItemViewHolder
                  val bean: CalendarHistoryBean = holder.bean
                  // Only posts the row's releasedDate as a CaledarDateSelectEvent; any reaction
                  // belongs to the subscribers of EventDispatcher.
                  EventDispatcher.getDefault().post(CaledarDateSelectEvent(bean.releasedDate))
            }
            25 -> {
                  val activity = `target` as SettingQuoteStyleActivity
                  // The style value 0 is saved before the "QUOTE_FIELD_STYLE" post, so a receiver
                  // that reads the preference in response already sees 0.
                  PreferenceStore.Holder.instance.putInt("SP_quote_field", "quote_field_style", 0)
                  LiveEventBus.get<Any>("QUOTE_FIELD_STYLE").post(true)
                  val binding = activity.binding!! as MarketActivitySetQuoteStyleBinding
                  // Marks the normal icon selected and the focus icon unselected, then refreshes
                  // the style preview so it matches the saved value.
                  binding.ivNormal.isSelected = true
                  binding.ivFocus.isSelected = false
                  binding.viewQuotationStyle.refresh()
            }
            26 -> {
                  (`target` as UnLoginState).onLogin?.invoke()
            }
            else -> {
                  val activity = `target` as ThemeSettingActivity
                  // Theme mode -1 is set on ThemeHelper first, and the activity then applies the
                  // same -1 to its own selection.
                  ThemeHelper.setThemeMode(-1)
                  activity.applyThemeSelection(-1)
            }
        }
  }
}
