/*
 * Routes clicks from many unrelated screens through a single View.OnClickListener, with no state
 * of its own beyond the two constructor values. Each branch of onClick casts target to one
 * concrete type and acts on it. Most branches only dismiss a dialog, open a picker or screen by
 * route name, or forward the click to a presenter. A few compute values first: stepping a numeric
 * field up to a cap, building account-type labels, or refreshing the recent-emoji panel from the
 * shared ExpressionCache.
 */
package com.evretra.bls.news.calendardate.view

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.evretra.bls.market.detail.comment.view.EditCommentFragment
import com.evretra.bls.market.qa.DeleteConfirmDialog
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity
import com.evretra.bls.news.calendarlist.view.CalendarDataAdapter
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.news.calendarreport.view.StartDateSelectListener
import com.evretra.bls.news.calmerix.view.CalmeRixActivity
import com.evretra.bls.news.calendartab.filterdetail.CalendarFilterDetailDialog
import com.evretra.bls.news.flashlist.view.FlashListAdapter
import com.evretra.bls.news.flashshare.view.FlashShareActivity
import com.evretra.bls.news.newstagset.view.NewsTagSetActivity
import com.evretra.bls.uilib.widget.BlsDataListView
import ct4.lib.ui.dialog.CommonNButtonsBottomSheet
import ct4.lib.ui.dialog.DialogTitleBar
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarComponentDialog
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarDateComponent
import com.evretra.bls.uilib.widget.expression.chatinput.view.BaseInputFragment
import com.evretra.bls.uilib.widget.expression.entity.BlExpressionBean
import com.evretra.bls.uilib.widget.expression.entity.BlExpressionGroupBean
import com.evretra.bls.video.videodetail.videoreplay.view.VideoReplayFragment
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.galvenia.common.utils.ResourceUtils
import com.evretra.bls.uilib.entity.FlashBean
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.simpleRouter.SimpleRouter
import ct4.common.utils.ClipboardUtils
import ct4.common.utils.ToastUtils
import ct4.lib.ui.dialog.AccountNotAvailableDialog
import ct4.lib.ui.dialog.BaseInputDialog
import ct4.lib.ui.dialog.SingleChoiceListDialog
import ct4.lib.ui.widget.group.ValueAddDeleteView
import ct4.module.login.authentication.open.link.AuthenticationLinkFragment
import ct4.module.login.databinding.LoginFragmentTwoFactorAuthenticationLinkBeemarketsBinding
import ct4.module.market.watchlist.create.GroupNameConfirmAction
import ct4.module.market.watchlist.create.WatchlistGroupManageActivity
import app.module.mine.MineMainFragment
import ct4.module.mine.databinding.ActivityApiEnvSettingBinding
import app.module.mine.earlywarning.create.CreateEarlyWaringActivity
import ct4.module.mine.test.APIEnvSettingActivity
import ct4.module.mine.trade.simulate.SimulateAccountActivity
import ct4.module.news.dialog.CalendarSymbolDialog
import ct4.module.trading.close.ClosePositionDialog
import ct4.module.trading.databinding.TradingDialogClosePositionBinding
import env.ApiEnvRestartTask
import expression.ExpressionCache
import expression.ExpressionCollector
import expression.ExpressionSnapshotCollector
import aop.model.ShareBundleHelper
import json.JsonHelper
import logging.Logger
import aop.advice2.AppUtils
import format.NumberFormatter
import app.share.ShareUtils2
import app.thread.ThreadUtils

/**
 * One listener shared by many screens. clickType picks the branch, and target must be the type
 * that branch casts to, or the cast throws ClassCastException. Any unlisted clickType expects a
 * TrailingLoadStateAdapter.
 */
class CalendarDateClickListener(val target: Any?, val clickType: Int) :
    View.OnClickListener {
    /**
     * Each click runs the one branch fixed by clickType, and the clicked view v is used only in
     * branch 19, where it is passed on.
     */
    override fun onClick(v: View) {
        when (clickType) {
            0 -> {
                // Opens a date picker preset to the presenter's endTime; the picked date goes to a
                // BreakLotsCallback bound to the activity read from the presenter, not to target
                // itself.
                val presenter = (target as CalendarDateActivity).getPresenter()
                val cCalendarDateActivity = presenter.activity
                val endTime = presenter.endTime
                val calendarComponentDialog = CalendarComponentDialog(cCalendarDateActivity)
                calendarComponentDialog.build()
                calendarComponentDialog.setDate(endTime)
                calendarComponentDialog.listener = BreakLotsCallback(cCalendarDateActivity)
                calendarComponentDialog.showDialog()
            }

            1 -> {
                // Same flow as branch 0 but for the report screen: the picker is preset with the
                // report presenter's endTime and answered through StartDateSelectListener.
                val presenter = (target as CalendarReportActivity).reportPresenter
                val cCalendarReportActivity = presenter.activity
                val endTime = presenter.endTime
                val calendarComponentDialog = CalendarComponentDialog(cCalendarReportActivity)
                calendarComponentDialog.build()
                calendarComponentDialog.setDate(endTime)
                calendarComponentDialog.listener = StartDateSelectListener(cCalendarReportActivity)
                calendarComponentDialog.showDialog()
            }

            2 -> {
                (target as CalmeRixActivity).showPeriodPicker()
            }

            3 -> {
                (target as CalendarFilterDetailDialog).dialog?.dismiss()
            }

            4 -> {
                FlashShareActivity.start((target as FlashListAdapter.NewsViewHolder).bean, false)
            }

            5 -> {
                (target as BlsDataListView).stateView.retry()
            }

            6 -> {
                val accountNotAvailableDialog = target as AccountNotAvailableDialog
                // Opens trading account management by its route name, then closes the dialog.
                RouteBuilder("MINE_TRADING_ACCOUNT_MANAGEMENT_ACTIVITY").navigate()
                accountNotAvailableDialog.dismiss()
            }

            7 -> {
                val authenticationLinkFragment = target as AuthenticationLinkFragment
                // Copies the text shown in tvKey to the clipboard, then confirms with a toast;
                // binding is cast to the two-factor link layout, so this branch fits only
                // fragments inflated with that binding.
                ClipboardUtils.copy(
                    authenticationLinkFragment.requireContext(),
                    (authenticationLinkFragment.binding as LoginFragmentTwoFactorAuthenticationLinkBeemarketsBinding).tvKey.getText()
                )
                ToastUtils.show(ShareBundleHelper.getContextString(ct4.module.login.R.string.login_two_factor_copy_secret_key))
            }

            8 -> {
                WatchlistGroupManageActivity.defaultValue
                val watchlistGroupManageActivity = target as WatchlistGroupManageActivity
                val groupList = watchlistGroupManageActivity.groupAdapter.items
                // With 30 or more existing watchlist groups only a toast is shown and no input
                // dialog opens.
                if (groupList.size >= 30) {
                    ToastUtils.showRes(ct4.module.market.R.string.market_create_group_count_limit_tips)
                } else {
                    val builder = BaseInputDialog.Builder(watchlistGroupManageActivity)
                    val string =
                        watchlistGroupManageActivity.getString(ct4.module.market.R.string.market_create_group)
                    builder.title = string
                    val inputTips =
                        watchlistGroupManageActivity.getString(ct4.module.market.R.string.market_create_group_input_tips)
                    builder.hint = inputTips
                    // Group names are limited to 32 characters at input time, and the entered name
                    // is handed to GroupNameConfirmAction.
                    builder.maxLength = 32
                    builder.confirmAction = GroupNameConfirmAction(watchlistGroupManageActivity)
                    BaseInputDialog(builder).display()
                }
            }

            9 -> {
                val mineMainFragment = target as MineMainFragment
                val tradeAccountInfo = mineMainFragment.tradeAccountInfo
                // The withdrawal page opens only when all of these hold: isCreate is true, isReal
                // equals 1, accountStatus equals 1 and accountNum is non-null; if any check fails
                // the click does nothing. tradeAccountInfo is read again at each level.
                if (tradeAccountInfo != null && tradeAccountInfo.isCreate == true) {
                    val tradeAccountInfo_2 = mineMainFragment.tradeAccountInfo
                    if (tradeAccountInfo_2 != null && tradeAccountInfo_2.isReal == 1) {
                        val tradeAccountInfo_3 = mineMainFragment.tradeAccountInfo
                        if (tradeAccountInfo_3 != null && tradeAccountInfo_3.accountStatus == 1) {
                            if (mineMainFragment.tradeAccountInfo?.accountNum != null) {
                                AppUtils.openWithdrawalPage(
                                    mineMainFragment.tradeAccountInfo?.accountNum!!
                                )
                            }
                        }
                    }
                }
            }

            10 -> {
                val createEarlyWaringActivity = target as CreateEarlyWaringActivity
                // Only a warning whose id is null or blank starts the symbol search; for a warning
                // with an id the click does nothing.
                if (createEarlyWaringActivity.warning.id.isNullOrBlank()) {
                    val routeBuilder = RouteBuilder("SEARCH_QUOTES_ACTIVITY")
                    val intent =
                        SimpleRouter.Holder.instance.buildIntent(routeBuilder.extras, "SEARCH_QUOTES_ACTIVITY") ?: return
                    val requestCode = routeBuilder.requestCode
                    if (requestCode != null) {
                        intent.addFlags(requestCode)
                    }
                    // Launched through the activity's result launcher, so the outcome is delivered
                    // to the callback that launcher was registered with.
                    createEarlyWaringActivity.resultLauncher.launch(intent)
                }
            }

            11 -> {
                val simulateAccountActivity = target as SimulateAccountActivity
                val selectedConfig = simulateAccountActivity.selectedConfig
                // Nothing happens until a config with a non-null accountType is selected.
                if (selectedConfig?.accountType != null) {
                    val configList = simulateAccountActivity.configList
                    val labelList = ArrayList<String>()
                    // One label per config, with empty labels dropped, so positions in labelList
                    // need not match indices in configList.
                    for (accountTypeConfig in configList) {
                        val label = SimulateAccountActivity.buildAccountTypeLabel(accountTypeConfig)
                        if (label.isNotEmpty()) {
                            labelList.add(label)
                        }
                    }
                    val buildAccountTypeLabel =
                        SimulateAccountActivity.buildAccountTypeLabel(simulateAccountActivity.selectedConfig)
                    // Position of the current selection's label, used as the preselected row;
                    // ArrayList.indexOf gives -1 when that label is absent, for example when it
                    // was empty and therefore dropped.
                    val indexOf = labelList.indexOf(buildAccountTypeLabel)
                    SingleChoiceListDialog(
                        simulateAccountActivity,
                        ShareBundleHelper.getContextString(app.module.mine.R.string.mine_account_type),
                        labelList,
                        indexOf,
                        SimulateAccountActivity.AccountTypeChoiceHandler(simulateAccountActivity)
                    ).show()
                }
            }

            12 -> {
                (target as CalendarSymbolDialog).dismiss()
            }

            13 -> {
                val routeBuilder = RouteBuilder("FLASH_DETAIL_ACTIVITY")
                // The bean is serialized to a JSON string under action_tag; a null target puts a
                // null extra.
                routeBuilder.extras.putSerializable(
                    "action_tag",
                    (target as FlashBean?)?.let { JsonHelper.toJsonString(it) })
                routeBuilder.navigate()
            }

            14 -> {
                val closePositionDialog = target as ClosePositionDialog
                // After resetting the volume selection, the typed volume is stepped up by
                // volumeStepText. An empty field stays empty; otherwise unparsable text counts as
                // 0.0, the sum is capped at ticket when ticket is set, and the result is formatted
                // to decimalPlaces. For example 1.00 plus a step of 0.01 gives 1.01, but with
                // ticket 1.0 it stays at 1.0.
                closePositionDialog.resetVolumeSelection()
                val binding = closePositionDialog.binding as TradingDialogClosePositionBinding
                if (TextUtils.isEmpty(binding.etValue.text)) {
                    binding.etValue.setText("")
                } else {
                    val inputValue =
                        binding.etValue.text.toString().toDoubleOrNull() ?: 0.0
                    var newValue =
                        inputValue + (closePositionDialog.volumeStepText.toDoubleOrNull() ?: 0.0)
                    val ticket = closePositionDialog.ticket
                    if (ticket != null && newValue > ticket) {
                        newValue = ticket
                    }
                    binding.etValue.setText(
                        NumberFormatter.d2p(
                            newValue.toString(),
                            closePositionDialog.decimalPlaces,
                            false,
                            false
                        )
                    )
                }
            }

            15 -> {
                (target as FragmentActivity).startActivity(Intent("android.settings.WIFI_SETTINGS"))
            }

            16 -> {
                (target as VideoReplayFragment).presenter.v2pClickClose()
            }

            17 -> {
                val presenter = (target as CalendarDetailActivity).detailPresenter
                val calendarData = presenter.calendarData
                val cCalendarDetailActivity = presenter.activity
                // Until the detail data has loaded only a message is shown, because sharing needs
                // the title and calendarId taken from it.
                if (calendarData == null) {
                    cCalendarDetailActivity.showMessage(ResourceUtils.getString3(com.evretra.bls.uilib.R.string.uilib_toast_please_wait))
                } else {
                    val title = calendarData.title
                    val calendarId = calendarData.calendarId
                    calendarData.website
                    // Unit, unit symbol and website come from the presenter rather than from
                    // calendarData, and an empty string is passed as the last argument.
                    cCalendarDetailActivity.p2vShowShareDialog(
                        ShareUtils2.fromCalendar(
                            title,
                            calendarId,
                            presenter.unit,
                            presenter.unitSymbol,
                            presenter.website,
                            ""
                        )
                    )
                }
            }

            18 -> {
                (target as CommonNButtonsBottomSheet).dismiss()
            }

            19 -> {
                (((target as DialogTitleBar).clickListener)?.onClick(v))
            }

            20 -> {
                val calendarDateComponent = target as CalendarDateComponent
                // The selection is cleared and the month state's calendar is changed before
                // refreshMonth, so the redraw reads the updated calendar.
                calendarDateComponent.clearSelection()
                calendarDateComponent.monthState.calendar.add(2, 1)
                calendarDateComponent.refreshMonth()
            }

            21 -> {
                val valueAddDeleteView = target as ValueAddDeleteView
                val binding = valueAddDeleteView.binding
                // Empty field: shows defaultValue, or 0 when that is null. Otherwise the typed
                // number (0.0 if unparsable) is raised by valueText, capped at totalValue and
                // formatted. For example 2.5 with step 0.5 and total 2.8 gives 3.0, which is
                // capped to 2.8.
                val defaultValue = if (TextUtils.isEmpty(binding.etValue.text)) {
                    val format = valueAddDeleteView.defaultValue
                    (format ?: 0).toString()
                } else {
                    val valueOf = binding.etValue.text.toString()
                    val inputValue = valueOf.toDoubleOrNull() ?: 0.0
                    var newValue =
                        inputValue + (valueAddDeleteView.valueText.toDoubleOrNull() ?: 0.0)
                    val totalValue = valueAddDeleteView.totalValue
                    if (totalValue != null && newValue > totalValue) {
                        newValue = totalValue
                    }
                    val format = valueAddDeleteView.formatValue(newValue)
                    format
                }
                binding.etValue.setText(defaultValue)
                // Puts the cursor at the end of the new text.
                binding.etValue.setSelection(defaultValue.length)
            }

            22 -> {
                (target as DeleteConfirmDialog).dismiss()
            }

            23 -> {
                val newsTagSetActivity = target as NewsTagSetActivity
                // Toggles select-all: the negation of the button's current selected state is
                // passed, so a selected button sends false.
                val isSelected = !newsTagSetActivity.binding.clSelectAll.btnSelectAll.isSelected()
                newsTagSetActivity.presenter.selectAll(isSelected)
            }

            24 -> {
                val calendarDataAdapterHolder = target as CalendarDataAdapter.CalendarDataAdapterHolder
                // Forwards the reminder click for this row's calendarData to the adapter's
                // presenter.
                calendarDataAdapterHolder.adapter.presenter.v2pOnClickRemind(
                    calendarDataAdapterHolder.calendarData
                )
            }

            25 -> {
                val baseInputFragment = target as BaseInputFragment
                // clickSure runs before expressions is read, and the list is cleared only at the
                // end, after both the cache update and the panel refresh have used it.
                baseInputFragment.clickSure()
                val instance = ExpressionCache.getInstance()
                val arrayList = baseInputFragment.expressions
                val cache = instance
                if (!arrayList.isEmpty()) {
                    // Each used expression is fed into the shared ExpressionCache, and saving the
                    // recent cache is handed to ThreadUtils.execute2 rather than run inline.
                    val consumer = ExpressionCollector(cache)
                    arrayList.forEach(consumer)
                    ThreadUtils.execute2 { cache.saveRecentCache() }
                }
                // The recent-emoji panel is refreshed only for fragments other than
                // EditCommentFragment, only when something was sent, and only if an emoji fragment
                // exists.
                if ((baseInputFragment !is EditCommentFragment) && !arrayList.isEmpty()) {
                    val emojiFragment =
                        baseInputFragment.emojiFragment
                    if (emojiFragment != null) {
                        val instance2 = ExpressionCache.getInstance()
                        val lruCache =
                            instance2.cache
                        val arrayList2 =
                            ArrayList<BlExpressionBean>(
                                lruCache.size()
                            )
                        // Copies the cache's LRU snapshot into a list sized to the cache. A
                        // non-empty list becomes one group submitted to the recent adapter, with
                        // the title added when the title adapter has no items yet; an empty list
                        // hides the title instead.
                        val snapshot = lruCache.snapshot()
                        val snapshotConsumer =
                            ExpressionSnapshotCollector(arrayList2)
                        snapshot.forEach(snapshotConsumer)
                        val list = arrayList2.toList()
                        val emojiAdapter =
                            emojiFragment.recentEmojiAdapter
                        if (!list.isEmpty()) {
                            val titleAdapter =
                                emojiFragment.recentTitleAdapter
                            if (titleAdapter.items.isEmpty()) {
                                titleAdapter.addTitle(titleAdapter.titleItem)
                            }
                            val array = BlExpressionGroupBean(list)
                            val list2 = arrayListOf(
                                array
                            )
                            emojiAdapter.submitList(list2)
                        } else {
                            val titleAdapter2 =
                                emojiFragment.recentTitleAdapter
                            titleAdapter2.hide()
                        }
                    }
                }
                arrayList.clear()
            }

            26 -> {
                val aPIEnvSettingActivity = target as APIEnvSettingActivity
                val bindding = aPIEnvSettingActivity.binding as ActivityApiEnvSettingBinding
                Logger.setLogEnabled(bindding.logSwitch.isChecked)
                ToastUtils.show("\u5373\u5c06\u91cd\u542f")
                // The log switch is applied and the toast is shown first; ApiEnvRestartTask is
                // then posted on the switch view to run 300 ms later.
                bindding.logSwitch.postDelayed(ApiEnvRestartTask(), 300)
            }

            else -> {
                (target as TrailingLoadStateAdapter<*>).invokeFailRetry()
            }
        }
        return
    }
}
