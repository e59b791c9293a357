/*
 * Routes clicks from many screens, dialogs, adapters and data beans through one
 * View.OnClickListener, choosing the action by the integer `type` given at construction. Each
 * branch casts `target` to one class, then reads its fields and calls its methods, an adapter or
 * presenter it holds, or a shared helper such as PageJumpUtil, SimpleRouter, CalendarHelper or
 * LiveEventBus. No state lives in the dispatcher beyond the two constructor values, so the same
 * instance can be reused for repeated clicks. All work runs on whatever thread delivers the click,
 * normally the main thread.
 */
package app.ui.click

import android.os.Bundle
import android.provider.CalendarContract
import android.view.View

import androidx.core.content.ContextCompat

import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.news.calendarEvent.CalendarEventDetailActivity
import com.evretra.bls.news.calendardividend.view.CalendarDividendActivity
import com.evretra.bls.news.zalderia.view.ZaldeRiaListAdapter
import com.evretra.bls.news.flashshare.view.FlashShareActivity
import com.evretra.bls.news.mergeCalendarList.view.MergeCalendarListAdapter
import com.evretra.bls.uilib.ad.bean.AdInfo
import com.evretra.bls.uilib.dialog.VipPloyAskMsgBean
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.utils.getString2
import com.evretra.bls.uilib.widget.dialog.list.ListDialogAdapter
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.google.gson.GsonBuilder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import com.galvenia.common.utils.ResourceUtils

import ct4.common.simpleRouter.SimpleRouter
import ct4.common.utils.ToastUtils
import ct4.lib.ui.adapter.PagingFooterAdapter
import ct4.lib.ui.dialog.CT4AlertDialog
import ct4.lib.ui.manager.biometric.face.BiometricFaceDialog
import ct4.lib.ui.widget.ToolBar
import ct4.lib.ui.widget.chart.widget.IndicatorSettingMenu
import ct4.module.login.accountinput.AccountInputFragment
import ct4.module.login.authentication.close.AuthenticationCloseActivity
import ct4.module.market.common.bean.QuoteFieldManager
import ct4.module.market.common.dialog.QuoteFieldSettingDialog
import ct4.module.market.common.dialog.RemoveWatchlistDialog
import ct4.module.market.watchlist.edit.EditListActivity
import ct4.module.mine.dialog.CancelAccountConfirmAction
import ct4.module.mine.dialog.CancelAccountDialog
import app.module.news.calendar.detail.CalendarDetailActivity
import ct4.module.news.common.helper.CalendarEventHelper
import ct4.module.news.common.helper.CalendarHelper
import ct4.module.news.dialog.CalendarReminderDialog
import resource.ResStrings
import logging.Logger
import app.news.NewsUtils
import app.state.NetworkErrorState
import prefs.PreferenceStore
/**
 * One listener serves many click targets. `type` picks the branch and fixes the class `target`
 * must have, so a mismatched pair throws ClassCastException at the cast. Any `type` outside 0..22
 * falls to the last branch and expects a ZaldeRiaViewHolder.
 */
class ClickDispatcher(
    @JvmField val target: Any,
    @JvmField val type: Int
) : View.OnClickListener {

    /**
     * Nothing is returned; each branch either acts on the target directly or hands off to a
     * helper, and only branch 17 leaves early with return.
     */
    override fun onClick(v: View) {
        when (type) {

            // ============================================================
            // 1. 快讯分享
            // ============================================================
            0 -> {
                // The cast comes first, so a wrong target fails before any view is touched.
                val a = target as FlashShareActivity
                // tvLink is hidden before onShareClick runs, so it is already gone when the share
                // handling starts.
                a.tvLink.visibility = View.GONE
                a.onShareClick()
            }

            // ============================================================
            // 2. 视频详情：重播
            // ============================================================
            1 -> {
                val a = target as VideoDetailActivity
                Logger.log("VideoDetailActivity", "重播")
                // Replays from the activity's own stored videoUrl rather than a URL carried by the
                // click.
                a.playVideo(a.videoUrl)
            }

            // ============================================================
            // 3. 评论 ReplyVisible
            // ============================================================
            2 -> {
                val a = target as AllCommentFragment
                a.setReplyVisible(false)
            }

            // ============================================================
            // 4. 分红页面返回
            // ============================================================
            3 -> {
                val a = target as CalendarDividendActivity
                a.finish()
            }

            // ============================================================
            // 5. FlashShareActivity（FlashBean）
            // ============================================================
            4 -> {
                val f = target as FlashBean
                // The second argument is passed as false here and in the final branch, so both
                // share entry points start FlashShareActivity the same way.
                FlashShareActivity.start(f, false)
            }

            // ============================================================
            // 6. 广告跳转
            // ============================================================
            5 -> {
                val ad = target as AdInfo
                // All routing decisions for the ad are left to NewsUtils; this branch only
                // supplies the AdInfo.
                NewsUtils.handleAdJump(ad)
            }

            // ============================================================
            // 7. 日历事件详情
            // ============================================================
            6 -> {
                val h = target as MergeCalendarListAdapter.EventViewHolder
                // The destination reads the calendar id under the key "action_data"; the bundle
                // holds nothing else.
                val bd = Bundle().apply {
                    putString("action_data", h.data.calendarId)
                }
                // Navigation is by the registered route name, not by an activity class, so a
                // renamed route breaks only at runtime.
                SimpleRouter.RouterNavigator.instance.navigate(
                    bd,
                    "CALENDAR_EVENT_DETAIL_ACTIVITY"
                )
            }

            // ============================================================
            // 8. VipPloyAskMsg 跳转
            // ============================================================
            7 -> {
                val b = target as VipPloyAskMsgBean
                // Only a strategyType that converts to 1 opens startPloyDetail; every other value,
                // including 0 or 2, opens startBullPloyDetail with the same id.
                if (b.strategyType.toInt() == 1) {
                    PageJumpUtil.startPloyDetail(b.id)
                } else {
                    PageJumpUtil.startBullPloyDetail(b.id)
                }
            }

            // ============================================================
            // 9. PagingFooterAdapter：总是抛出 NullPointerException
            // ============================================================
            8 -> {
                target as PagingFooterAdapter
                throw NullPointerException()
            }

            // ============================================================
            // 10. BiometricFaceDialog
            // ============================================================
            9 -> {
                val b = target as BiometricFaceDialog
                // Safe call: if no callback is set, the click does nothing.
                b.callback?.invoke()
            }

            // ============================================================
            // 11. ToolBar
            // ============================================================
            10 -> {
                val tb = target as ToolBar
                // Same pattern as branch 9: a null rightClickListener makes the click a no-op.
                tb.rightClickListener?.invoke()
            }

            // ============================================================
            // 12. IndicatorSettingMenu
            // ============================================================
            11 -> {
                val m = target as IndicatorSettingMenu
                // Passes the menu's current selectedId to the listener, so the id removed is
                // whatever was selected when the click happened.
                m.menuClickListener?.onIndicatorRemoved(m.selectedId)
            }

            // ============================================================
            // 13. AuthenticationClose 提交
            // ============================================================
            12 -> {
                val a = target as AuthenticationCloseActivity
                val presenter = a.presenter
                // binding!! throws if the activity has no binding yet. The binding is cast to the
                // close-two-factor layout so the account input can be read from the
                // AccountInputFragment hosted in fcvInput.
                val input = (a.binding!! as ct4.module.login.databinding.LoginActivityCloseTwoFactorAuthenticationBinding).fcvInput.getFragment<AccountInputFragment>().getAccountInputBean()
                // The collected input goes to the presenter with a fixed second argument of 0.
                presenter.v2pCloseVerifyGoogleAuth(input, 0)
            }

            // ============================================================
            // 14. QuoteFieldSettingDialog
            // ============================================================
            13 -> {
                val dlg = target as QuoteFieldSettingDialog
                // The dialog is closed first, but its adapter is still read afterwards, so the
                // adapter items must stay valid after close.
                dlg.close()

                val watched = dlg.watchlistAdapter.items

                val db = QuoteFieldManager.getFieldList()
                // hide78 collects the stored fields whose isShow is true, in stored order.
                val hide78 = db.filterTo(ArrayList()) { it.isShow }

                // show78 collects the adapter rows whose isShow is true, in the order the user
                // left them.
                val show78 = watched.filterTo(ArrayList()) { it.isShow }

                // Field names are joined with no separator to compare order and membership at
                // once. Example: stored shown fields A, B give "AB"; adapter shown fields A, C
                // give "AC"; the strings differ, so a change is posted.
                val sp1 = hide78.joinToString("", transform = { it.name })
                val sp2 = show78.joinToString("", transform = { it.name })

                if (sp1 != sp2) {
                    // hide78 is refilled with the adapter's shown fields, so the posted list is
                    // the new visible set in the new order.
                    hide78.clear()
                    hide78.addAll(show78)
                    // Subscribers to "QUOTE_FIELD_CHANGE" receive the list only when the visible
                    // fields changed; an unchanged order and set posts nothing.
                    LiveEventBus.get<Any>("QUOTE_FIELD_CHANGE")
                        .post(hide78)
                }

                // 保存完整的字段列表
                PreferenceStore.Holder.instance.putString(
                    "SP_quote_field",
                    "quote_field_list",
                    GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(watched)
                )
            }

            // ============================================================
            // 15. EditList 多选删除
            // ============================================================
            14 -> {
                val a = target as EditListActivity
                // Only rows with isSelect set are taken; with no selection the click does nothing.
                val list = a.listAdapter.items.filterTo(ArrayList()) { it.isSelect }

                if (list.isNotEmpty()) {
                    val group = a.currentGroup
                    // A group whose groupId is 0L gets the delete-all confirmation built from
                    // CT4AlertDialog. Any other group, or a null currentGroup, goes to
                    // RemoveWatchlistDialog.
                    if (group != null && group.groupId == 0L) {
                        val dlg = CT4AlertDialog.Builder(a)
                        dlg.title = a.getString(ct4.module.market.R.string.market_del_all_watch_title)
                        dlg.message = a.getString(ct4.module.market.R.string.market_del_all_watch_message)
                        // A null button text is passed; the listener receives the clicked view,
                        // the activity and the selected list.
                        dlg.setPositiveButton(null, EditListActivity.ConfirmDeleteListener(v, a, list))
                        CT4AlertDialog(dlg).showDialog()
                    } else {
                        val cb = EditListActivity.RemoveCallback(a, list)
                        // RemoveCallback carries the same selected list, so both paths act on the
                        // rows picked at click time.
                        RemoveWatchlistDialog(a, cb).showConfirm()
                    }
                }
            }

            // ============================================================
            // 16. CancelAccountDialog
            // ============================================================
            15 -> {
                val d = target as CancelAccountDialog
                // The checkbox gates the whole flow; unchecked, only a toast asking the user to
                // read the statement is shown.
                if (d.binding.agreeCheckBox.isChecked) {
                    val dlg = CT4AlertDialog.Builder(d.context)
                    dlg.title = ResStrings.getContextString(app.module.mine.R.string.mine_confirm_account_cancel)
                    // The warning text is formatted with the app name as its argument.
                    dlg.message = ResStrings.getFormattedString(
                        app.module.mine.R.string.mine_account_data_delete_warn,
                        ResourceUtils.getString3(app.module.mine.R.string.app_name)
                    )
                    dlg.setPositiveButton(
                        ResStrings.getContextString(app.module.mine.R.string.mine_confirm_cancel),
                        CancelAccountConfirmAction(d)
                    )
                    // The confirm button uses the error status colour to mark a destructive
                    // action.
                    dlg.positiveColor = app.module.mine.R.color.bm_status_error
                    dlg.negativeText = getString2(app.module.mine.R.string.common_cancel)
                    CT4AlertDialog(dlg).showDialog()
                } else {
                    ToastUtils.show(ResStrings.getContextString(app.module.mine.R.string.mine_check_read_statement))
                }
            }

            // ============================================================
            // 17. CalendarDetailActivity 图表数据
            // ============================================================
            16 -> {
                val a = target as CalendarDetailActivity
                val presenter = a.presenter
                val d = presenter.chartList

                // With an empty chartList the click does nothing, so no empty chart is drawn.
                if (d.isNotEmpty()) {
                    val v = presenter.view
                    // presenter.view may be null, for example once the view is detached; the safe
                    // call then skips drawing.
                    v?.showChartData(presenter.chartKey, d)
                }
            }

            // ============================================================
            // 18. CalendarReminderDialog → 删除提醒
            // ============================================================
            17 -> {
                val dlg = target as CalendarReminderDialog

                // The key combines reminder type and calendarId, so the same id under two types
                // gives two separate alarms.
                val key = CalendarHelper.buildKey(dlg.reminder.type, dlg.reminder.calendarId)

                // With no stored alarm there is nothing to delete, so the dialog just closes
                // without a toast.
                if (CalendarHelper.getAlarm(key) == null) {
                    dlg.dismiss()
                } else {

                    if (CalendarEventHelper.instance == null) {
                        CalendarEventHelper.instance = CalendarEventHelper()
                    }
                    val context = dlg.requireContext()

                    // 0 equals PackageManager.PERMISSION_GRANTED. Without write-calendar
                    // permission the code skips deletion and falls through to the failure toast,
                    // and the dialog stays open.
                    if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_CALENDAR") == 0) {

                        val alarm = CalendarHelper.getAlarm(key)
                        if (alarm == null) {
                            CalendarHelper.removeAlarm(key)
                            ToastUtils.show(ResourceUtils.getString3(ct4.module.news.R.string.news_calendar_alarm_delete_success))
                            dlg.dismiss()
                            return
                        }

                        // 按标题删除系统日历中的事件
                        val title = alarm.title
                        // Events are matched by title alone, so every system calendar event with
                        // that exact title is deleted, not just the one tied to this reminder.
                        val result = context.contentResolver.delete(
                            CalendarContract.Events.CONTENT_URI,
                            "title=?",
                            arrayOf(title.toString())
                        )

                        // The local alarm is removed only when at least one system event was
                        // deleted; a count of 0 keeps it and shows the failure toast.
                        if (result > 0) {
                            CalendarHelper.removeAlarm(key)
                            ToastUtils.show(ResourceUtils.getString3(ct4.module.news.R.string.news_calendar_alarm_delete_success))
                            dlg.dismiss()
                            return
                        }
                    }

                    // Reached when permission is missing or no event matched; the dialog is left
                    // open so the user can retry.
                    ToastUtils.show(ResourceUtils.getString3(ct4.module.news.R.string.news_calendar_alarm_delete_fail))
                }
            }

            // ============================================================
            // 19. 新手引导 com.app.hubert.guide.core.Controller
            // ============================================================
            18 -> {
                val g = target as com.app.hubert.guide.core.Controller
                // Removes the guide overlay held by the controller; nothing else happens on this
                // click.
                g.remove()
            }

            // ============================================================
            // 20. MarketNewsBean 点击 → 打开新闻
            // ============================================================
            19 -> {
                val n = target as MarketNewsBean
                // Only newsId is passed on, so the page is opened from the id and not from the
                // bean's other fields.
                PageJumpUtil.openMarketNewsFromObject(n.newsId)
            }

            // ============================================================
            // 21. ListDialogAdapter 条目点击
            // ============================================================
            20 -> {
                val h = target as ListDialogAdapter.ItemViewHolder

                val adapter = h.adapter
                val listener = adapter.listener
                // bindPosition indexes dataList directly; a position outside the list throws
                // IndexOutOfBoundsException instead of being skipped.
                val pos = h.bindPosition
                val item = adapter.dataList[pos]

                // The listener gets both the position and the item read just before.
                listener.onItemClick(pos, item)
            }

            // ============================================================
            // 22. NetworkErrorState retry
            // ============================================================
            21 -> {
                val s = target as NetworkErrorState
                s.onRetry?.invoke()
            }

            // ============================================================
            // 23. CalendarEventDetailActivity 加载更多 AI 新闻
            // ============================================================
            22 -> {
                val a = target as CalendarEventDetailActivity
                // pendingNewsList holds news fetched ahead of time. A click first shows that
                // buffer, and only an empty buffer triggers a new request.
                val list = a.pendingNewsList

                if (list.size > 0) {
                    val adapter = a.newsAdapter
                    adapter.newsList.addAll(list)
                    // notifyDataSetChanged redraws the whole list, not just the appended rows.
                    adapter.notifyDataSetChanged()

                    // A short page means no more news. Example: 5 pending items hide the load-more
                    // view; 7 or more keep it visible.
                    if (list.size < 7) {
                        a.requireBinding().aiNewsLoadMore.visibility = View.GONE
                    } else {
                        a.requireBinding().aiNewsLoadMore.visibility = View.VISIBLE
                    }

                    // Clearing after the append ensures the next click goes to the presenter
                    // rather than adding the same items twice.
                    list.clear()

                } else {
                    // eventDetail!! throws if details have not loaded; a null baseId is sent as an
                    // empty string.
                    val baseId = a.eventDetail!!.baseId
                    // Loads the page at the activity's current newsCursor, with false as the
                    // second argument.
                    a.presenter.loadAiNewsPage(a.newsCursor, false, baseId ?: "")
                }
            }

            // ============================================================
            // 24. ZaldeRiaListAdapter
            // ============================================================
            else -> {
                // Every type outside 0..22 reaches this branch, which opens the share screen for
                // the holder's flashBean.
                val h = target as ZaldeRiaListAdapter.ZaldeRiaViewHolder
                FlashShareActivity.start(h.flashBean, false)
            }
        }
    }
}
