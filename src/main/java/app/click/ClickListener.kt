/*
 * Routes clicks from many screens, dialogs, adapters and widgets through one View.OnClickListener.
 * Each instance fixes a target and an integer action code when it is built, and onClick switches
 * on that code to call into the target. The branches reach the rest of the app in three ways:
 * route names passed to RouteBuilder, events posted on LiveEventBus channels, and keys in the
 * shared PreferenceStore. The listener keeps no mutable state of its own; anything changed lives
 * in the target, UserSession, CalendarHelper's filter or stored preferences.
 */
package app.click

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import com.evretra.bls.news.R
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.news.calmerix.view.CalmeRixActivity
import com.evretra.bls.news.calendartab.eventeffect.NewsEventEffectFragment
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.flashlist.view.FlashListAdapter
import com.evretra.bls.news.flashlist.view.FlashListFragment
import com.evretra.bls.news.flashmain.FlashMainFragment
import com.evretra.bls.news.mergeCalendarList.dialog.widget.EventImpactGroupView
import com.evretra.bls.news.newstagset.view.NewsTagSetActivity
import com.evretra.bls.uilib.ad.widget.AdVideoView
import com.evretra.bls.uilib.utils.AndroidShareUtils
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.widget.share.ShareBean
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.evretra.bls.video.videodetail.videocomment.view.VideoReplayAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import ct4.common.entity.UserBean
import ct4.common.helper.PushSettings
import ct4.common.push.PushHelper
import ct4.common.push.trade.OrderInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.dialog.AddWayDialog
import ct4.lib.ui.dialog.CT4AlertDialog
import ct4.lib.ui.dialog.DialogPopups
import ct4.lib.ui.dialog.ForcedOfflineDialog
import ct4.lib.ui.dialog.VerificationSelectWayDialog
import ct4.module.login.authentication.open.code.AuthenticationInputCodeFragment
import ct4.module.login.login.LoginActivity
import ct4.module.main.splash.NewGuideActivity
import ct4.module.market.R as MarketR
import ct4.module.market.common.dialog.QuoteFieldSettingDialog
import ct4.module.market.common.dialog.WatchlistBottomMenuDialog
import ct4.module.market.market.list.SymbolListFragment
import app.module.mine.earlywarning.create.CreateEarlyWaringActivity
import ct4.module.mine.setting.autoLogin.AutoLoginActivity
import ct4.module.mine.setting.pushsetting.PushSettingActivity
import ct4.module.mine.trade.details.AccountDetailActivity
import ct4.module.mine.trade.password.ChangePasswordActivity
import ct4.module.mine.widget.UpDownColorWidget
import ct4.module.news.dialog.CalendarSettingDialog
import prefs.PreferenceStore
import json.JsonHelper
import app.router.init.RouterInitAction
import dateformat.DateFormatHelper
import news.calendar.dialog.CalendarDateDialog
import app.support.UiHelpers
import app.share.ShareUtils
import app.share.ShareUtils2
import app.util.AppHelper
import env.EnvHolder
import keyboard.KeyboardUtils
import ct4.common.simpleRouter.RouteBuilder
import ct4.lib.ui.manager.biometric.BiometricDispatcher
import ct4.module.mine.setting.autoLogin.AutoLoginBiometricCallback
import ct4.module.news.common.helper.CalendarHelper
import com.evretra.bls.uilib.widget.actionbar.ActionBarBuilder
import reminder.ui.CalendarReminderDialog2

/**
 * One listener serves many views and picks its behaviour from the integer action code. The target
 * is cast to the type that code expects, so a target of the wrong type throws ClassCastException
 * on click. Any code not listed falls to the else branch, which treats the target as a
 * CalendarReminderDialog2.
 */
class ClickListener : View.OnClickListener {

    /**
     * Object that onClick acts on; its runtime type must match what the chosen action code casts
     * it to, and for code 9 it must be a no-argument function.
     */
    val target: Any

    /**
     * Selects the branch taken in onClick and never changes after construction.
     */
    val action: Int

    /**
     * Shortcut that binds a calendar view holder to action code 5.
     */
    constructor(target: FlashListAdapter.CalendarViewHolder, bean: CalendarDataBean) {
        action = 5
        this.target = target
    }

    /**
     * General form: the caller pairs any target with the code whose branch expects that target's
     * type.
     */
    constructor(target: Any, action: Int) {
        this.action = action
        this.target = target
    }

    /**
     * Only action 23 uses view, as the popup anchor, and it is unwrapped with !! there, so that
     * branch needs a non-null view.
     */
    override fun onClick(view: View?) {
        // Fetched once per click; only the watchlist trade branch (16) and the guide branch (26)
        // use it.
        val store = PreferenceStore.Holder.instance
        when (action) {
            // Lets a caller run any code on click by passing a lambda as the target.
            9 -> (target as () -> Unit).invoke()
            // The dialog's inner dialog must already exist when the click arrives, because it is
            // unwrapped with !!.
            27 -> (target as CalendarDateDialog).dialog!!.dismiss()
            // Opens the fall colour popup at the clicked view. It starts from the colour the fall
            // selector currently shows and reports the choice to a new FallColorChanged callback.
            23 -> (target as UpDownColorWidget).let { w ->
                w.showColorPopup(
                    view!!,
                    w.binding.fallSelectColor.helper.backgroundColorNormal,
                    w.FallColorChanged()
                )
            }

            4 -> (target as NewsEventEffectFragment).loadEventData()
            5 -> (target as FlashListAdapter.CalendarViewHolder).let {
                // This action always ends in a NullPointerException
                throw NullPointerException()
            }

            1 -> (target as CalendarDateActivity).let {
                it.showDateSelector()
            }

            // Sharing from the ad video happens only when it has a host; a null host does nothing,
            // and a host that is not a VideoDetailActivity throws on the cast.
            0 -> (target as AdVideoView).let {
                val host = it.host
                if (host != null) {
                    (host as VideoDetailActivity).clickShare(null)
                }
            }

            10 -> {
                (target as AddWayDialog).dismiss()
            }

            21 -> {
                (target as AccountDetailActivity).let {
                    // Withdrawal opens only when every check passes: isCreate is true, isReal is
                    // 1, accountStatus is 1 and accountNum is set. For example, isReal 0 makes the
                    // click do nothing.
                    if (it.accountInfo?.isCreate == true && it.accountInfo?.isReal == 1 && it.accountInfo?.accountStatus == 1 && it.accountInfo?.accountNum != null) {
                        // accountInfo is read again here, so the !! relies on it not changing
                        // between the check and this call.
                        aop.advice2.AppUtils.openWithdrawalPage(it.accountInfo?.accountNum!!)
                    }
                }
            }

            13 -> (target as BindingQuickAdapter.BindingViewHolder<*>).let {
                // Posts the holder's position on the FORGET_PASSWORD_EVENT channel; listeners on
                // that key decide what it means.
                LiveEventBus.get<Any>("FORGET_PASSWORD_EVENT").post(it.position)
            }

            18 -> {
                (target as CreateEarlyWaringActivity).let {
                    // Adds one more condition widget to the condition group; binding must already
                    // be set or the !! throws.
                    it.binding!!.ewCondition.addWidget()
                }
            }

            // Trade entry from the watchlist menu: the menu closes, a user is made available, then
            // the path depends on the last saved trade account.
            16 -> {
                (target as WatchlistBottomMenuDialog).let { d ->
                    d.dismiss()
                    // When the session has no user, it is rebuilt from JSON stored under
                    // key_user_info_ plus the environment key, so a stored login still counts.
                    if (UserSession.currentUser == null) {
                        val prop = store.getString(store.fileName, "key_user_info_${EnvHolder.envKey()}")
                        UserSession.currentUser =
                            JsonHelper.gson.fromJson(prop, UserBean::class.java)
                    }
                    // A user that is still null after the restore attempt (nothing stored, or the
                    // JSON parsed to null) is sent to the login route.
                    if (UserSession.currentUser == null) {
                        RouteBuilder("LOGIN_ACTIVITY").navigate()
                    } else {
                        d.requireActivity().let { act ->
                            val stockId = d.bean.symbolId
                            // With no saved trade account, the dialog offering ways to add one is
                            // shown. loadLastAccount is called again at each later check rather
                            // than kept in a variable.
                            if (TradeAccountHelper.loadLastAccount() == null) {
                                AddWayDialog(act).show()
                            } else {
                                // An account whose isCreate is not true does not open trading.
                                // Instead it posts an OrderInfoBean on PUSH_TRADE_ORDER with
                                // needAddHeight set and feedbackType 14.
                                if (TradeAccountHelper.loadLastAccount()?.isCreate != true) {
                                    val info = OrderInfoBean()
                                    info.needAddHeight = true
                                    info.feedbackType = 14
                                    LiveEventBus.get<Any>("PUSH_TRADE_ORDER").post(info)
                                } else {
                                    // A real account (isReal 1) gets an authorisation prompt
                                    // unless an account switch is in progress. The return then
                                    // leaves onClick, so the order screen does not open.
                                    if (TradeAccountHelper.loadLastAccount()?.isReal == 1 && !UserSession.isSwitching) {
                                        val hint = CT4AlertDialog.Builder(act)
                                        hint.message = act.getString(MarketR.string.market_trade_not_auth_tips)
                                        hint.positiveButton(
                                            act.getString(MarketR.string.mine_user_auth_action_now),
                                            RouterInitAction
                                        )
                                        CT4AlertDialog(hint).showDialog()
                                        return
                                    }
                                    // Every other created account opens the trade order route,
                                    // with the symbol id passed through putExtra together with
                                    // common_id_key.
                                    RouteBuilder("TRADING_ORDER_TRADE_ACTIVITY").apply { putExtra(stockId, "common_id_key") }.navigate()
                                }
                            }
                        }
                    }
                }
            }

            20 -> (target as PushSettingActivity).let {
                // Stores the calendar push switch's checked state in PushSettings, then asks the
                // activity to upload its pending settings.
                PushSettings.setCalendarPushEnabled(it.binding!!.pushCalendar.switchView.isChecked)
                it.uploadPendingBean()
            }

            25 -> (target as VideoReplayAdapter.MoreHolder).let {
                // Asks the adapter's presenter for more replies, passing the comment data the
                // adapter currently holds.
                it.adapter.presenter.v2pClickLoadingMoreReplay(it.adapter.commentData)
            }

            17 -> (target as SymbolListFragment).let {
                // Builds a quote field setting dialog from the fragment's context and hands it to
                // DialogPopups as a bottom popup.
                DialogPopups.applyBottomPopupOptions(QuoteFieldSettingDialog(it.requireContext()))

            }

            6 -> (target as FlashMainFragment).let {
                val childFragmentManager = target.childFragmentManager

                val newsFragment =
                    childFragmentManager.findFragmentByTag("TAB_NEWS") as FlashListFragment?
                val marketFragment = childFragmentManager.findFragmentByTag("TAB_MARKET")
                // The market fragment is added under the TAB_MARKET tag only on the first click;
                // later clicks find it by that tag and just show it, so one instance is reused.
                childFragmentManager.beginTransaction().apply {
                    if (marketFragment == null) {
                        add(
                            R.id.fl_market,
                            PageJumpUtil.getFragmentByTag("MARKET_RECOMMEND_FRAGMENT_KEY"),
                            "TAB_MARKET"
                        )
                            .commit()
                    } else {
                        show(marketFragment)
                            .commit()
                    }
                }
                // The container is made visible before the slide starts, so the animation plays on
                // a shown view.
                it.marketContent.visibility = View.VISIBLE
                // Starts the content one full height of itself below its place (fromY 1 relative
                // to self) and moves it to its resting position (toY 0); X stays 0 throughout.
                val translateAnim: Animation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    1f,
                    Animation.RELATIVE_TO_SELF,
                    0f
                )

                // Passing false lets each child keep its own interpolator. The 200 ms duration set
                // on the set is applied to the translate child.
                val animationSet = AnimationSet(false)
                animationSet.addAnimation(translateAnim)
                animationSet.duration = 200
                it.marketContent.startAnimation(animationSet)

            }

            7 -> (target as EventImpactGroupView).setExpanded(false)
            11 -> (target as ForcedOfflineDialog).let {
                // Opens home with the flags from applyHomeFlags, then opens login on top of it,
                // and only then closes the offline dialog.
                val home = RouteBuilder("HOME_ACTIVITY")
                UiHelpers.applyHomeFlags(home)
                home.navigate()
                RouteBuilder("LOGIN_ACTIVITY").navigate()
                it.dismiss()

            }

            // Flips index 2 of the shared calendar filter's star array and mirrors the new value
            // onto the button. For example, false becomes true and flImportant2 shows as selected.
            24 -> (target as CalendarSettingDialog).let { dialog ->
                CalendarHelper.calendarFilter.star[2] = !CalendarHelper.calendarFilter.star[2]
                (dialog.binding as ct4.module.news.databinding.DialogCalendarSettingBinding).flImportant2.isSelected = CalendarHelper.calendarFilter.star[2]
            }

            3 -> (target as CalmeRixActivity).let {
                // Without a stock detail there is nothing to share, and return leaves onClick.
                val it1 = it.stockDetail ?: return
                val company = it1.company
                val ticker = it1.symbol
                val date = DateFormatHelper.format(it1.splitTime, DateFormatHelper.datePattern())
                val content = it1.splitRatio
                val title = it1.company
                val linkUrl = it1.path
                val share = ShareBean(1)
                share.title = title
                share.content = content
                // The path is appended under calendar-split. For a path "x", the link is
                // "<resourceBaseUrl>/calendar-split/x".
                share.linkUrl = "${AppHelper.resourceBaseUrl()}/calendar-split/$linkUrl"
                share.imageUrl = ShareUtils2.defaultLogoUrl()
                // Hands the bean to the system share path with the bean's own type. The bean then
                // goes to ShareUtils.shareCalendar with the item's id, split time, stock id, types
                // and symbol; a null mainType is sent as an empty string.
                AndroidShareUtils.shareWithoutView(share.type, share)
                ShareUtils.shareCalendar(share, 3, it1.id, null, it1.splitTime, it1.stockId, it1.mainType ?: "", it1.marketType, it1.symbol)
            }

            15 -> (target as LoginActivity).let {
                it.finish()
            }

            26 -> (target as NewGuideActivity).let {
                // Finishes the guide by saving the chosen quote style, posting true on
                // QUOTE_FIELD_STYLE and setting FIRST_USE_APP_KEY to false.
                store.put("SP_quote_field", "quote_field_style", it.quoteStyle)
                LiveEventBus.get<Any>("QUOTE_FIELD_STYLE").post(true)
                store.putBoolean("FIRST_USE_APP_KEY", false)
                // Push is initialised only at this point, after the first-use flag is cleared and
                // before home opens with its flags and the guide closes.
                PushHelper.initPush()
                val home = RouteBuilder("HOME_ACTIVITY")
                UiHelpers.applyHomeFlags(home)
                home.navigate()
                it.finish()

            }

            19 -> (target as AutoLoginActivity).let { activity ->
                val item = activity.loginSetting

                // A login setting of type 0 goes through a biometric prompt whose callback carries
                // -2. Any other type, including a null setting, stores -2 directly through the
                // presenter.
                if (item?.type == 0) {
                    BiometricDispatcher.launch(activity, 0, AutoLoginBiometricCallback(activity, -2))
                } else {
                    activity.presenter.insertSetting(-2)
                }

            }

            14 -> (target as AuthenticationInputCodeFragment).let {
                // The keyboard is hidden first, then back is handed to the host activity;
                // requireActivity throws if the fragment is no longer attached.
                KeyboardUtils.hideKeyboard(it.requireActivity())
                it.activity?.onBackPressed()
            }

            12 -> (target as VerificationSelectWayDialog).let {
                // Reports mail as the chosen verification way to the dialog's callback before
                // closing the dialog.
                it.emailCallback.invoke(ct4.lib.ui.dialog.AccountSecurityUtils.VerifySecurityWay.BY_MAIL)
                it.dismiss()
            }

            22 -> (target as ChangePasswordActivity).finish()
            // Back from the action bar goes through the activity's normal back handling rather
            // than finishing it directly.
            8 -> (target as ActionBarBuilder).let { builder ->
                builder.activity.onBackPressed()
            }

            2 -> (target as CalendarReportActivity).let { activity ->
                if (activity.selectedTab != 0) {
                    activity.selectedTab = 0
                    activity.updateTabStyles()
                    app.thread.ThreadUtils.execute2(app.calendar.report.ChartDataTask(activity.reportPresenter, activity.selectedTab))
                }
            }

            28 -> (target as NewsTagSetActivity).let { activity ->
                activity.stateLayout.showState(4)
                activity.tagPresenter.model.p2mGetTag()

            }

            else -> (target as CalendarReminderDialog2).dialog.dismiss()
        }

    }
}
