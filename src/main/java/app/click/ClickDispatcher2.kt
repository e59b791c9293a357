/*
 * Routes clicks from many unrelated screens through one View.OnClickListener, choosing the action
 * by the integer kind given at construction. Each branch casts target to the one type that branch
 * expects, so a kind paired with a target of another type throws ClassCastException on click. Most
 * branches dismiss or close the current screen, navigate through RouteBuilder, or show a dialog.
 * Some branches also change shared state, such as UserSession.user, LockStateManager.locked,
 * RecentStockCache and CalendarHelper's filter and configChanged flag.
 */
package app.click

import android.view.View


import app.callback.PageCallbacks
import app.news.NewsUtils
import app.support.UiHelpers

import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.news.columndetails.ColumnWriterDetailsActivity
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.flashlist.view.FlashListAdapter
import com.evretra.bls.news.flashmain.FlashMainFragment
import com.evretra.bls.news.mergeCalendarList.dialog.CalendarEventMarketAnalysisDialog
import com.evretra.bls.news.newstagset.view.NewsTagSetActivity
import com.evretra.bls.uilib.ad.bean.AdInfo
import com.evretra.bls.uilib.ad.widget.AdVideoView
import com.evretra.bls.uilib.helper.NewsTagManager
import com.evretra.bls.uilib.module.common.basesubsearch.view.BaseSubSearchFragment
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarDateComponent
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.galvenia.common.utils.CollectionUtils

import ct4.common.cache.RecentStockCache
import ct4.common.entity.UserBean
import ct4.common.helper.PushSettings
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.UserSession
import ct4.lib.ui.R
import ct4.lib.ui.dialog.CT4AlertDialog
import ct4.lib.ui.dialog.DialogPopups
import ct4.lib.ui.dialog.ForcedOfflineDialog
import ct4.lib.ui.manager.LockStateManager
import ct4.lib.ui.manager.biometric.BiometricDispatcher
import app.lib.ui.widget.input.PasswordInputView
import ct4.module.login.accountinput.AccountInputFragment
import ct4.module.login.authentication.close.AuthenticationClosePresenter
import ct4.module.login.authentication.open.code.AuthenticationInputCodeFragment
import ct4.module.login.databinding.LoginFragmentTwoFactorAuthenticationCodeBinding
import ct4.module.market.common.adapter.QuoteFieldAdapter
import ct4.module.market.common.dialog.WatchlistBottomMenuDialog
import app.module.market.quotationdetail.quotation.ForexInputCallback
import app.module.market.quotationdetail.quotation.QuotationFragment
import ct4.module.mine.databinding.ActivityMessagePushSettingBinding
import ct4.module.mine.setting.autoLogin.AutoLoginActivity
import ct4.module.mine.setting.autoLogin.ModifyPwdFinishAction
import ct4.module.mine.setting.autoLogin.NoOpAction
import ct4.module.mine.setting.pushsetting.PushSettingActivity
import ct4.module.mine.trade.password.ChangePasswordActivity
import ct4.module.mine.trade.password.PasswordChangeTipDialog
import ct4.module.news.common.helper.CalendarHelper
import ct4.module.news.databinding.DialogCalendarSettingBinding
import ct4.module.news.dialog.CalendarSettingDialog
import ct4.module.trading.close.ClosePositionDialog
import ct4.module.trading.revise.view.TradeReviseDialog

import env.EnvHolder
import json.JsonHelper
import aop.model.ShareBundleHelper
import prefs.PreferenceStore

import java.util.Calendar


/**
 * Holds the click's subject and a branch selector; kind 0 to 21 picks a specific branch in
 * onClick, and any other value falls through to the NewsTagSetActivity branch.
 */
class ClickDispatcher2(val target: Any, val kind: Int) : View.OnClickListener {

    constructor(adapter: FlashListAdapter.CalendarViewHolder, event: CalendarDataBean) : this(adapter, 3) {}

    /**
     * Exactly one branch runs per click, and the cast at the top of that branch is the only check
     * that target matches kind.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // A null host makes the click do nothing; a non-null host must be a
                // VideoDetailActivity, which is then sent back.
                val host = (target as AdVideoView).host
                if (host != null) {
                    (host as VideoDetailActivity).onBackPressed()
                }
            }
            1 -> {
                with(target as CalendarReportActivity) {
                    // Repeat clicks while pendingPage is already 1 skip both calls, so the icons
                    // and the chart fragment are only refreshed when the page actually changes.
                    if (pendingPage != 1) {
                        pendingPage = 1
                        updateChartTypeIcons()
                        switchChartFragment()
                    }
                }
            }
            2 -> {
                (target as ColumnWriterDetailsActivity).onBackPressed()
            }
            3 -> {
                target as FlashListAdapter.CalendarViewHolder
                throw NullPointerException()
            }
            4 -> {
                NewsUtils.handleAdJump(target as AdInfo)
            }
            5 -> {
                val fragment = target as FlashMainFragment
                fragment.hideMarketView()
            }
            6 -> {
                // The apply block configures the builder before navigate, so the translucent
                // background applies to the home route; the dialog is dismissed only after
                // navigation has been requested.
                RouteBuilder("HOME_ACTIVITY")
                    .apply {
                        UiHelpers.applyTranslucentBackground(this)
                    }
                    .navigate()
                (target as ForcedOfflineDialog).dismiss()
            }
            7 -> {
                PasswordInputView.handleClick(target as PasswordInputView)
            }
            8 -> {
                // Both the presenter and the binding are cast to their concrete types, and the
                // account input bean is read from the fragment hosted in fcvInput at click time.
                val fragment = target as AuthenticationInputCodeFragment
                (fragment.presenter as AuthenticationClosePresenter)
                    .v2pCloseVerifyGoogleAuth((fragment.binding as LoginFragmentTwoFactorAuthenticationCodeBinding).fcvInput.getFragment<AccountInputFragment>().getAccountInputBean(), 1)
            }
            9 -> {
                (target as QuoteFieldAdapter).clickAction?.invoke()
            }
            10 -> {
                // The dialog closes first, and its bean is recorded in RecentStockCache before the
                // chart screen opens with the same object under "symbol".
                val dialog = target as WatchlistBottomMenuDialog
                dialog.dismiss()
                val stocks = dialog.bean
                RecentStockCache.add(stocks)
                RouteBuilder("MARKET_CHART_H5_ACTIVITY").apply {
                    extras.putParcelable("symbol", stocks)
                }.navigate()
            }
            11 -> {
                val fragment = target as QuotationFragment
                // The list is anchored to the tvNum view, and ForexInputCallback receives the
                // chosen option for this fragment.
                DialogPopups.showAttachList(
                    fragment.viewStudForexBinding.tvNum,
                    arrayOf(
                        "1", "5"
                    ), ForexInputCallback(fragment)
                )
            }
            12 -> {
                val activity = target as AutoLoginActivity
                // A null loginSetting makes type null, which is not 0, so the branch still runs;
                // only a type of exactly 0 skips the click.
                if (activity.loginSetting?.type != 0) {
                    // Load the cached user the first time it is needed
                    if (UserSession.user == null) {
                        // The key includes the current environment, so cached user JSON is read
                        // per environment.
                        val key = "key_user_info_" + EnvHolder.getEnv()
                        val store = PreferenceStore.Holder.instance
                        val json = store.getString(store.prefs, key)
                        // Gson returns null for a null JSON string, so with nothing stored
                        // UserSession.user stays null and the lookup repeats on the next click.
                        UserSession.user = JsonHelper.gson.fromJson(json, UserBean::class.java)
                    }
                    val user = UserSession.user
                    // Only an explicit existPwd of false shows the dialog; a null user, a null
                    // userInfo or a true value all lead to the biometric path.
                    if (user?.userInfo?.existPwd == false) {
                        // No password set yet: offer to set one
                        val builder = CT4AlertDialog.Builder(activity).apply {
                            title = ""
                            content = ShareBundleHelper.getString(R.string.common_verify_no_setting_password)
                            lblLeft = ShareBundleHelper.getString(R.string.common_cancel)
                            // Setting a password is the right-hand action and is handled by
                            // ModifyPwdFinishAction; the left button is only a cancel label.
                            setRightButton(
                                ShareBundleHelper.getString(R.string.login_password_setting_title),
                                ModifyPwdFinishAction(activity)
                            )
                            onDismissListener = NoOpAction
                        }
                        CT4AlertDialog(builder).show()
                    } else {
                        // The lock flag is cleared before the biometric flow starts, and
                        // PageCallbacks receives its results for this activity.
                        LockStateManager.locked = false
                        BiometricDispatcher.launch(
                            activity,
                            0,
                            PageCallbacks(activity)
                        )
                    }
                }
            }
            13 -> {
                val activity = target as PushSettingActivity
                // The current switch state is saved to PushSettings first, and then the activity
                // uploads its pending bean.
                val isOpen = (activity.binding as ActivityMessagePushSettingBinding).pushAccountInfo.switchView.isChecked()
                PushSettings.setAccountPushEnabled(isOpen)
                activity.uploadPendingBean()
            }
            14 -> {
                (target as ChangePasswordActivity).apply {
                    // Mode 0 explains the transaction password; any other mode explains the watch
                    // password.
                    if (mode == 0) {
                        PasswordChangeTipDialog(
                            this,
                            getString(app.module.mine.R.string.mine_account_transaction_password),
                            getString(app.module.mine.R.string.trade_psw_meaning)
                        ).show()
                    } else {
                        PasswordChangeTipDialog(
                            this,
                            getString(app.module.mine.R.string.mine_account_watch_password),
                            getString(app.module.mine.R.string.watch_psw_meaning)
                        ).show()
                    }
                }
            }
            15 -> {
                val dialog = target as CalendarSettingDialog
                // The star array is CalendarHelper's shared filter and is changed in place; for
                // example, a false entry becomes true and the button becomes selected.
                val booleanArray = CalendarHelper.calendarFilter.star
                val position = 3
                booleanArray[position] = !booleanArray[position]
                with(dialog) {
                    (binding as DialogCalendarSettingBinding).flImportant3.setSelected(CalendarHelper.calendarFilter.star.get(position))
                }
                // This flags the filter as edited, so readers of configChanged can tell the
                // calendar settings were altered.
                CalendarHelper.configChanged = true
            }
            16 -> {
                PageJumpUtil.openNewsAnalystDetail(target as MarketNewsBean)
            }
            17 -> {
                val dialog = target as ClosePositionDialog
                // symbolId is passed as a string extra, and the dialog is dismissed only after
                // navigation has been requested.
                RouteBuilder("MARKET_CHART_H5_ACTIVITY").apply {
                    extras.putString(
                        "symbol_id",
                        dialog.orderBean.symbolId.toString()
                    )
                }.navigate()
                dialog.dismiss()
            }
            18 -> {
                val dialog = target as TradeReviseDialog
                dialog.dismiss()
                RouteBuilder("MARKET_CHART_H5_ACTIVITY").apply { putExtra(dialog.orderBean.symbolId.toString(), "symbol_id") }.navigate()
            }
            19 -> {
                target as BaseSubSearchFragment
            }
            20 -> {
                val dialog = target as CalendarEventMarketAnalysisDialog
                // Closing the dialog is the whole action for this kind.
                dialog.dismiss()
            }
            21 -> {
                with(target as CalendarDateComponent) {
                    // The component hides, steps its week manager's calendar back one year and
                    // then redraws, so fillDateUI must run after the add to show the new year.
                    hide()
                    weekManager.calendar.add(Calendar.YEAR, -1)
                    fillDateUI()
                }
            }
            else -> {
                // This is the fallback for every kind not listed above, so target must be a
                // NewsTagSetActivity.
                val helper = (target as NewsTagSetActivity).tagHelper
                // With no tags the click does nothing and the activity stays open.
                if (!CollectionUtils.isEmpty(helper.tagList)) {
                    // Guide mode and normal mode gather the selection differently, but both
                    // results are saved with the helper's tag type and then passed to updateTags.
                    val list = if (helper.fromGuide) {
                        helper.collectGuideTags()
                    } else {
                        helper.collectTags()
                    }
                    NewsTagManager.getInstance().saveTags(list, helper.getTagType())
                    helper.updateTags(list)
                    val fromGuide = helper.fromGuide
                    val activity = helper.activity
                    // A guide flow opens home before the activity finishes; otherwise finishing
                    // returns to the previous screen.
                    if (fromGuide) {
                        PageJumpUtil.openHome()
                    }
                    activity.finish()
                }
            }
        }
    }
}
