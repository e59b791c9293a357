/*
 * Dispatches one shared click callback to a screen-specific action by switching on an integer code
 * fixed at construction, with the receiver held as an untyped target. Each branch casts the target
 * to the type its code expects, then acts on it: it navigates through a router or an intent, opens
 * a dialog or popup menu, hands off to a presenter, or edits state on the target itself. The code
 * and target are never changed after construction, so a wrongly paired code and target fails only
 * when the view is clicked. One branch also posts an ad statistic request, and another caches a
 * popup menu on its fragment so later clicks reuse it.
 */
package app.click

import app.ad.model.AdStatistic
import android.content.Intent
import android.view.Gravity
import android.view.View
import density.DensityUtil
import aop.model.ShareBundleHelper
import com.evretra.bls.market.detail.comment.view.AllCommentFragment
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.calendardividend.view.CalendarDividendActivity
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.uilib.ad.widget.AdFloatView
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.uilib.widget.NoticeBannerView
import com.evretra.bls.video.holder.VideoListHolder
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.evretra.bls.video.videodetail.videocomment.view.VideoCommentFragment
import com.evretra.bls.video.videolist.main.VideoListActivity
import com.galvenia.common.utils.ResourceUtils
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.utils.ToastUtils
import ct4.lib.ui.dialog.AddWayDialog
import ct4.lib.ui.dialog.EarlyWarningRemindDialog
import ct4.lib.ui.dialog.KLinePeriodPopupMenu
import ct4.lib.ui.dialog.SingleChoiceListDialog
import ct4.lib.ui.dialog.VerificationPhoneOrEmailDialog
import ct4.lib.ui.manager.LockStateManager
import ct4.lib.ui.manager.biometric.BiometricDispatcher
import ct4.lib.ui.manager.biometric.face.PasswordVerifyDialog
import ct4.lib.ui.widget.calendar.CalendarDateView
import ct4.module.login.guide.BiometricAuthGuideActivity
import ct4.module.login.guide.SetViewAfterBiometricListener
import ct4.module.main.splash.GuideActivity
import ct4.module.market.databinding.MarketDialogRemoveWatchlistBinding
import ct4.module.market.databinding.MarketFragmentHoldingMainBinding
import ct4.module.market.databinding.MarketFragmentQuotationDetailQuoteBinding
import ct4.module.market.details.MarketDetailsActivity
import app.module.market.quotationdetail.quotation.PeriodSelectCallback
import app.module.market.quotationdetail.quotation.QuotationFragment
import ct4.module.market.watchlist.holding.HoldingMainFragment
import app.module.mine.MineMainFragment
import ct4.module.mine.databinding.ActivityMessagePushSettingBinding
import ct4.module.mine.setting.language.LanguageSettingActivity
import ct4.module.mine.setting.pushsetting.PushSettingActivity
import ct4.module.mine.trade.main.AccountManagementActivity
import ct4.module.mine.widget.UpDownColorWidget
import ct4.module.trading.R
import ct4.module.trading.close.ClosePositionActivity
import ct4.module.trading.databinding.TradingManagerClosePositionActivityBinding
import ct4.module.trading.revise.view.TradePendingReviseDialog
import ct4.module.trading.trade.view.SlippageSelector
import ct4.module.trading.trade.view.TradeOrderMarketView
import aop.advice.AppHelper
import json.JsonHelper
import callback.ResponseCallback
import navigation.ActivityNavigator
import app.news.NewsUtils
import prefs.PreferenceStore
import app.state.UnlinkAccountState

/**
 * Shared click listener: [codeType] selects the action that is run for [target].
 */
class ClickHandler : View.OnClickListener {

    /**
     * Selects the branch in onClick; values 0 to 27 have their own branch, and every other value,
     * 28 included, falls through to the last branch.
     */
    @JvmField
    val codeType: Int

    /**
     * Receiver of the action; its runtime type must match what the branch for codeType casts to,
     * or onClick throws ClassCastException.
     */
    @JvmField
    val target: Any

    /** Always runs the video list holder action; the given code is ignored. */
    constructor(holder: VideoListHolder, i: Int) {
        // No branch matches 28, so this handler always reaches the fallback branch, which casts
        // the target to VideoListHolder.
        this.codeType = 28
        this.target = holder
    }

    /**
     * General form: the caller pairs a code with the object that branch casts to.
     */
    constructor(target: Any, codeType: Int) {
        this.codeType = codeType
        this.target = target
    }

    override fun onClick(v: View) {
        // Every branch ends with return or a throw, so at most one action runs per click.
        when (codeType) {
            // Opens the ad's destination first, then reports the click: the ad id is wrapped in a
            // list, serialized to JSON as the request body and posted to the statistics URL taken
            // from the app config.
            0 -> {
                val targetAs = target as AdFloatView
                val bean = targetAs.mAdInfo
                NewsUtils.handleAdJump(bean)
                val mAdInfo = targetAs.mAdInfo
                val ids = AppHelper.wrapInList(mAdInfo.id)
                val param = AdStatistic(ids, 2)
                val url = AppConfigHolder.getInstance().config.urls.adStatisticsUrl
                val requestParam = HttpRequestParam(url, 1)
                requestParam.addBody(JsonHelper.Gson2.toJson(param))
                // The second argument is null here, and the response is handled only by the
                // ResponseCallback built with code 2.
                RequestUtils.request(requestParam, null, ResponseCallback(2))
                if (targetAs.popup != null) {
                    // Only checks that mAdInfo has been set
                    val mAdInfo2 = targetAs.mAdInfo
                }
                return
            }
            1 -> {
                (target as VideoDetailActivity).handleIntent()
                return
            }
            2 -> {
                (target as AllCommentFragment).let { AllCommentFragment.openEditComment(it, 1, it.newsId) }
                return
            }
            3 -> {
                (target as CalendarDateActivity).showPeriodSelector()
                return
            }
            4 -> {
                (target as CalendarDividendActivity).showPeriodPicker()
                return
            }
            5 -> {
                val targetAs = target as CalendarReportActivity
                // Clicking while tab 0 is already selected does nothing; otherwise the tab index
                // is reset and the styles and chart fragment are refreshed.
                if (targetAs.selectedTab != 0) {
                    targetAs.selectedTab = 0
                    targetAs.updateTabStyles()
                    targetAs.switchChartFragment()
                }
                return
            }
            6 -> {
                // Dismissing the banner records the shown ad id per position, so for positionId 3
                // and id 42 the int 42 is stored under "key_pre_notice_id3"; the banner is hidden
                // even when no ad is set.
                val bannerView = target as NoticeBannerView
                val adInfo = bannerView.currentAd
                if (adInfo != null) {
                    val positionId = adInfo.positionId
                    val id = adInfo.id
                    val store = PreferenceStore.Holder.instance
                    store.putInt("key_pre_notice_id" + positionId, id)
                }
                bannerView.visibility = View.GONE
                return
            }
            7 -> {
                // The route is started before the dialog is dismissed.
                val targetAs = target as AddWayDialog
                RouteBuilder("MINE_SIMULATE_ACCOUNT_ACTIVITY").navigate()
                targetAs.dismiss()
                return
            }
            8 -> {
                (target as EarlyWarningRemindDialog).dismiss()
                // The dialog is dismissed first, then the push id is read from it and passed to
                // the chart route under the "symbol_id" extra.
                val id = (target as EarlyWarningRemindDialog).earlyWarningPush.id
                RouteBuilder("MARKET_CHART_H5_ACTIVITY").apply { putExtra(id, "symbol_id") }.navigate()
                return
            }
            9 -> {
                val targetAs = target as VerificationPhoneOrEmailDialog
                // The entered text never equals null, so the toast is always shown
                val isNullText = targetAs.binding.etInput.text.toString().equals(null)
                if (isNullText) throw NullPointerException()
                ToastUtils.show("\u8f93\u5165\u4e0d\u6b63\u786e")
                return
            }
            10 -> {
                PasswordVerifyDialog.onVerifyClick(target as PasswordVerifyDialog)
                return
            }
            11 -> {
                val dateView = target as CalendarDateView
                // Decrements calendar field 1 by one, then refills the month grid from the same
                // calendar (skipped when no adapter is set) and refreshes the title.
                val calendar = dateView.calendar
                calendar.set(1, calendar.get(1) - 1)
                dateView.adapter?.fillMonth(dateView.calendar)
                dateView.updateTitle()
                return
            }
            12 -> {
                val activity = target as BiometricAuthGuideActivity
                // The previous lock flag is saved before the lock is turned off, so the listener
                // gets the value from before the biometric flow started.
                val oldStatus = LockStateManager.lockEnabled
                LockStateManager.lockEnabled = false
                BiometricDispatcher.launch(
                    activity,
                    0,
                    SetViewAfterBiometricListener(activity, oldStatus)
                )
                return
            }
            13 -> {
                (target as MarketDialogRemoveWatchlistBinding).ivSelectedAll.isSelected = !(target as MarketDialogRemoveWatchlistBinding).ivSelectedAll.isSelected
                return
            }
            14 -> {
                val stock = (target as MarketDetailsActivity).stock
                // Without a loaded stock the click does nothing; otherwise its symbol goes to the
                // order screen under "common_id_key".
                if (stock != null) {
                    val symbol = stock.symbol
                    RouteBuilder("TRADING_ORDER_TRADE_ACTIVITY").apply { putExtra(symbol, "common_id_key") }.navigate()
                }
                return
            }
            15 -> {
                val fragment = target as QuotationFragment
                // The period comes from the radio group's tag and must be an Int. Clicking the
                // period already loaded, for example tag 5 with currentPeriod 5, opens the period
                // menu; any other value, such as 15, reloads the K-line for that period.
                val period = (fragment.binding as MarketFragmentQuotationDetailQuoteBinding).rbPeriodGroup.tag as Int
                val presenter = fragment.quotationPresenter
                if (period == presenter.currentPeriod) {
                    val menu = fragment.periodPopupMenu
                    // The menu is built once and cached on the fragment; later clicks re-show the
                    // cached one only when it is not already visible.
                    if (menu == null) {
                        val anchor = (fragment.binding as MarketFragmentQuotationDetailQuoteBinding).rbPeriodGroup
                        val builder = KLinePeriodPopupMenu.Builder(anchor)
                        builder.width = DensityUtil.dp2px(100)
                        val presenter2 = fragment.quotationPresenter
                        // The menu offers the values 1, 5, 15, 60 and 240, and selectedIndex is
                        // taken directly from the presenter's currentPeriod.
                        val periods = listOf(1, 5, 15, 60, 240)
                        builder.periods = periods
                        val presenter3 = fragment.quotationPresenter
                        val index = presenter3.currentPeriod
                        builder.selectedIndex = index
                        builder.gravity = Gravity.TOP or Gravity.START
                        builder.extra = DensityUtil.dp2px(9)
                        // The chosen period is delivered to PeriodSelectCallback, which holds the
                        // fragment.
                        builder.listener = PeriodSelectCallback(fragment)
                        val popup = KLinePeriodPopupMenu(builder)
                        fragment.periodPopupMenu = popup
                        val popupBuilder = popup.builder
                        popup.showAsDropDown(popupBuilder.anchor, 0, popupBuilder.extra, popupBuilder.gravity)
                    } else if (menu != null && !menu.isShowing()) {
                        val popup2 = fragment.periodPopupMenu!!
                        val popupBuilder2 = popup2.builder
                        popup2.showAsDropDown(popupBuilder2.anchor, 0, popupBuilder2.extra, popupBuilder2.gravity)
                    }
                } else {
                    fragment.quotationPresenter.loadKline(period, null)
                }
                return
            }
            16 -> {
                ((target as HoldingMainFragment).binding as MarketFragmentHoldingMainBinding).viewpager2.currentItem = 1
                return
            }
            17 -> {
                ActivityNavigator.start(target as MineMainFragment, AccountManagementActivity::class.java)
                return
            }
            18 -> {
                val targetAs = target as PushSettingActivity
                val intent = Intent(targetAs, LanguageSettingActivity::class.java)
                // The language shown in the notification-language row is passed along with a
                // push-mode flag, and the result comes back through the activity's launcher.
                val str = (targetAs.binding as ActivityMessagePushSettingBinding).itemNotificationLanguage.extraText.text.toString()
                intent.putExtra("key_current_language", str)
                intent.putExtra("is_push_mode", true)
                val launcher = targetAs.languageResultLauncher
                launcher.launch(intent)
                return
            }
            19 -> {
                (target as UpDownColorWidget).binding.checkboxCustom.performClick()
                return
            }
            20 -> {
                val activity = target as ClosePositionActivity
                val presenter = activity.presenterLazy.value
                val closeParam = activity.closeParam
                // Lot text that is not a number, such as an empty string, gives null, and that
                // null is passed to closePosition as is.
                val quantity = (activity.binding as TradingManagerClosePositionActivityBinding).lotsView.value.toDoubleOrNull()
                presenter.closePosition(closeParam, quantity)
                return
            }
            21 -> {
                // This action always fails
                throw NullPointerException()
            }
            22 -> {
                val dialog = target as TradePendingReviseDialog
                dialog.dismiss()
                // The dialog is closed before its order's symbol id is converted to text and sent
                // to the chart route.
                val symbolId = dialog.orderBean.symbolId.toString()
                RouteBuilder("MARKET_CHART_H5_ACTIVITY").apply { putExtra(symbolId, "symbol_id") }.navigate()
                return
            }
            23 -> {
                val view = target as TradeOrderMarketView
                // Slippage choices: the first entry is the localized no-limit label, followed by
                // the fixed values 0 to 50.
                val array = listOf(ResourceUtils.getString(R.string.trading_order_no_limit), "0", "5", "10", "20", "50")
                val context = view.getContext()
                val string = ShareBundleHelper.getContextString(R.string.trading_order_deviation)
                // The view's current price is passed as the preselected content, and
                // SlippageSelector receives the user's pick for that view.
                val currentContent = view.price
                val listener = SlippageSelector(view)
                val dialog = SingleChoiceListDialog(context, string, array, currentContent, listener)
                dialog.show()
                return
            }
            24 -> {
                (target as VideoCommentFragment).helper.v2pClickBottomSendComment()
                return
            }
            25 -> {
                (target as GuideActivity).saveSettingsAndGoHome()
                return
            }
            26 -> {
                (target as VideoListActivity).clickSearch()
                return
            }
            27 -> {
                val state = target as UnlinkAccountState
                // The unlink callback is optional; when it is null the click has no effect.
                val onUnlink = state.onUn
                if (onUnlink != null) onUnlink.invoke()
                return
            }
            else -> {
                // Fails if the holder's view is missing
                (target as VideoListHolder).view.javaClass
            }
        }
    }
}
