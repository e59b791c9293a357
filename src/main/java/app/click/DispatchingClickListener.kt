/*
 * Routes a button click to one of many screens, dialogs and widgets. The integer action picked at
 * construction chooses a branch of a single when block, and the target object is cast to whatever
 * type that branch expects. Most branches then call back into that object: they dismiss it, move
 * it to a new state or go to a route. The pairing of action and target is fixed when the listener
 * is built, so one instance always does the same thing on every click.
 */
package app.click

import android.text.TextUtils
import android.view.View
import com.evretra.bls.market.news.normal.NewsDetailActivity
import com.evretra.bls.news.R
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.calendardividend.view.CalendarDividendActivity
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.news.flashlist.view.FlashContentHolder
import com.evretra.bls.news.flashlist.view.FlashImageAdapter
import com.evretra.bls.uilib.ad.widget.AdVideoView
import app.lib.ui.web.CommonH5Activity
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.news.FontSizeAdjustmentDialog
import com.evretra.bls.uilib.utils.AndroidShareUtils
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.evretra.commonlib.utils.NetWorkUtil
import ct4.common.helper.PushSettings
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountHelper
import ct4.common.utils.ToastUtils
import ct4.lib.ui.dialog.AddWayDialog
import ct4.lib.ui.dialog.CommonNButtonsBottomSheet
import ct4.lib.ui.dialog.EarlyWarningRemindDialog
import ct4.lib.ui.dialog.VerificationPhoneOrEmailDialog
import ct4.lib.ui.widget.calendar.CalendarDateView
import ct4.module.main.splash.NewGuideActivity
import ct4.module.market.R as MarketR
import ct4.module.market.common.dialog.WatchlistBottomMenuDialog
import ct4.module.market.search.symbol.SymbolSearchActivity
import ct4.module.market.watchlist.child.adapter.BottomAddAdapter
import ct4.module.market.watchlist.holding.HoldingMainFragment
import ct4.module.market.watchlist.holding.OrderCloseDialogAction
import ct4.module.mine.dialog.CancelAccountDialog
import app.module.mine.earlywarning.create.CreateEarlyWaringActivity
import ct4.module.mine.messageCenter.MessageCenterActivity
import ct4.module.mine.setting.accountSecurity.AccountSecurityActivity
import ct4.module.mine.setting.pushsetting.PushSettingActivity
import ct4.module.mine.trade.details.AccountDetailActivity
import ct4.module.mine.widget.UpDownColorWidget
import ct4.module.news.common.helper.CalendarHelper
import ct4.module.news.dialog.CalendarSettingDialog
import ct4.module.trading.close.ClosePositionActivity
import ct4.module.trading.detail.OrderDetailDialog
import ct4.module.trading.revise.view.TradePendingReviseDialog
import aop.model.ShareBundleHelper
import imageviewer.PreviewImageLoader
import logging.Logger
import imageviewer.ImagePreview
import ct4.common.user.UserSession
import app.share.ShareUtils
import app.share.ShareUtils2
import aop.advice2.AppUtils
import imageviewer.ImageViewer
import java.util.ArrayList

/**
 * Click listener shared by many screens: [action] selects the handler, [target] is the object it works on.
 */
class DispatchingClickListener(
    @JvmField val target: Any?,
    @JvmField val action: Int
) : View.OnClickListener {

    /**
     * Wraps a plain callback with action 22, so a click just invokes it; a null callback makes
     * every click do nothing.
     */
    constructor(onAddClick: (() -> Unit)?) : this(onAddClick, 22)

    /**
     * Each branch uses a hard cast, so if the target's runtime type does not match what its action
     * expects, the click throws ClassCastException instead of failing quietly.
     */
    override fun onClick(v: View) {
        when (action) {
            // With closePrivilege 1 the ad hides for everyone, and with 2 only for VIP users; any
            // other value leaves the ad shown and the listener uncalled.
            0 -> {
                val adVideoView = target as AdVideoView
                val closePrivilege = adVideoView.mAdInfo.closePrivilege
                if (closePrivilege != 1) {
                    // Hiding the view and telling the listener go together, so the listener hears
                    // about a close exactly when the ad disappears.
                    if (closePrivilege == 2 && UserSession.isVip()) {
                        adVideoView.visibility = View.GONE
                        adVideoView.adListener?.onAdClosed()
                    }
                } else {
                    adVideoView.visibility = View.GONE
                    adVideoView.adListener?.onAdClosed()
                }
            }

            1 -> {
                val activity = target as VideoDetailActivity
                Logger.d(VideoDetailActivity::class.java, "====1090")
                Logger.d(VideoDetailActivity::class.java, "====1526")
                // Play on mobile data: the prompt goes back to the initial state, mobile data is
                // allowed from now on, and the video starts with its controls and timer.
                activity.playerUiStatus = VideoDetailActivity.INITIAL_STATE
                activity.updatePlayerUi()
                activity.mobileDataAllowed = true
                activity.resumePlayback()
            }

            // When the activity has no current news, the click does nothing; otherwise the item is
            // handed first to ShareUtils.shareNews and then to AndroidShareUtils.shareWithoutView.
            2 -> {
                val activity = target as NewsDetailActivity
                val bean = activity.currentNews
                if (bean != null) {
                    val shareBean = ShareUtils2.fromNewsBean(bean)!!
                    // The news language id is converted to Int before it reaches the share call.
                    val langId = activity.currentNews!!.langId
                    ShareUtils.shareNews(shareBean, false, langId.toInt())
                    AndroidShareUtils.shareWithoutView(shareBean.type, shareBean)
                }
            }

            3 -> {
                (target as CalendarDateActivity).showPeriodSelector()
            }

            4 -> {
                (target as CalendarDividendActivity).showPeriodPicker()
            }

            // Tab 1 is loaded only when a different tab is selected, so tapping the active tab
            // again neither restyles nor reloads the data.
            5 -> {
                val activity = target as CalendarReportActivity
                if (activity.selectedTab != 1) {
                    activity.selectedTab = 1
                    activity.updateTabStyles()
                    activity.loadData()
                }
            }

            6 -> {
                val viewHolder = target as FlashImageAdapter.ViewHolder
                val adapter = viewHolder.adapter
                val images = adapter.images
                // The bounds check keeps the preview from opening at a position past the end of
                // the image list; a null list means no preview.
                if (images != null && viewHolder.itemIndex < images.size) {
                    val list = ArrayList<String>()
                    for (i in 0 until images.size) {
                        val bean = images[i]
                        // Every image goes into the list so the viewer can page through all
                        // of them. For example, with 3 images and itemIndex 1, the preview opens
                        // on the second of the three URLs.
                        list.add(bean)
                    }
                    val position = viewHolder.itemIndex
                    // The RecyclerView comes from the content holder that receives the adapter's
                    // image clicks, so the viewer can find the image views it animates from.
                    val contentHolder = adapter.imageClickListener.receiver as FlashContentHolder
                    val imageViewer = ImageViewer.getInstance()
                    val recyclerView = contentHolder.recyclerView
                    val context = recyclerView.context
                    val imageViewId = R.id.iv_image
                    val builder = imageViewer.builder(context)
                    builder.urls = list
                    builder.imageLoader = PreviewImageLoader()
                    builder.recyclerView = recyclerView
                    builder.imageViewId = imageViewId
                    val config = builder.build()
                    // The start position is set on the built config, not on the builder, so it
                    // takes effect only after build().
                    config.position = position
                    val preview = ImagePreview.with(context)
                    preview.setConfig(config)
                    preview.start()
                }
            }

            7 -> {
                PageJumpUtil.openNewsDetail(target as MarketNewsBean)
            }

            8 -> {
                (target as CommonH5Activity).onBackPressed()
            }

            9 -> {
                (target as FontSizeAdjustmentDialog).dismiss()
            }

            10 -> {
                val dialog = target as AddWayDialog
                // Only the first open-URL config with type 3 is used; when there is none, no page
                // opens, but the dialog is still dismissed.
                val url = TradeAccountHelper.openUrlConfigs.firstOrNull { it.type == 3 }?.url
                if (url != null) {
                    RouteBuilder("TRADE_ACCOUNT_H5_ACTIVITY").apply { putExtra(url, "common_data_key") }.navigate()
                }
                dialog.dismiss()
            }

            11 -> {
                (target as EarlyWarningRemindDialog).dismiss()
            }

            12 -> {
                (target as VerificationPhoneOrEmailDialog).dismiss()
            }

            // The view's calendar is changed in place before the adapter refills and the title
            // updates, so both read the new value; if the adapter is null, only the title is
            // refreshed.
            13 -> {
                val calendarView = target as CalendarDateView
                calendarView.calendar.add(2, 1)
                calendarView.adapter?.fillMonth(calendarView.calendar)
                calendarView.updateTitle()
            }

            // The dialog is dismissed first, and its bean is then passed as a parcelable under
            // common_data_key to the market details route.
            14 -> {
                val dialog = target as WatchlistBottomMenuDialog
                dialog.dismiss()
                val stockBean = dialog.bean
                val route = RouteBuilder("MARKET_DETAILS_H5_ACTIVITY")
                route.extras.putParcelable("common_data_key", stockBean)
                route.navigate()
            }

            15 -> {
                (target as SymbolSearchActivity).onBackPressedDispatcher.onBackPressed()
            }

            16 -> {
                val fragment = target as HoldingMainFragment
                // When offline, a network error toast is shown and no sheet appears.
                if (!NetWorkUtil.isNetConnected(v.context)) {
                    ToastUtils.show(ShareBundleHelper.getString(MarketR.string.common_net_error))
                } else {
                    val closeOptions = listOf(
                        fragment.getString(MarketR.string.trading_order_close_all),
                        fragment.getString(MarketR.string.trading_order_close_profit),
                        fragment.getString(MarketR.string.trading_order_close_loss)
                    )
                    val cancelOptions = listOf(
                        fragment.getString(MarketR.string.trading_order_cancel_pending_all),
                        fragment.getString(MarketR.string.trading_order_cancel_pending_stop),
                        fragment.getString(MarketR.string.trading_order_cancel_pending_limit)
                    )
                    // Page 0 of the view pager offers the three close-position choices, and any
                    // other page offers the three cancel-pending choices; the action gets the same
                    // page index so it can read the tapped button against the right list.
                    val currentItem = fragment.binding!!.viewpager2.currentItem
                    val options = if (currentItem != 0) cancelOptions else closeOptions
                    val closeAction = OrderCloseDialogAction(currentItem, fragment)
                    val sheet = CommonNButtonsBottomSheet()
                    sheet.items = options
                    sheet.onButtonClick = closeAction
                    // The sheet is shown with the fragment's parent fragment manager under the tag
                    // "custom".
                    sheet.show(fragment.parentFragmentManager, "custom")
                }
            }

            17 -> {
                val activity = target as CreateEarlyWaringActivity
                // The tap is passed on to the phone field, so the same handler runs as if that
                // field had been tapped.
                activity.binding!!.tvPhone.performClick()
            }

            18 -> {
                val activity = target as MessageCenterActivity
                activity.binding!!.turnOnGroup.root.visibility = View.GONE
            }

            19 -> {
                val activity = target as AccountSecurityActivity
                // The account activity supplies the action the cancel-account dialog runs when the
                // user confirms.
                CancelAccountDialog(activity, activity.UnregisterAction()).show()
            }

            20 -> {
                val activity = target as PushSettingActivity
                // The switch state is read as it stands at click time, and that value is saved
                // before the activity refreshes its push status view.
                val checked = activity.binding!!.systemInformation.switchView.isChecked
                PushSettings.setSystemNotificationEnabled(checked)
                activity.refreshPushStatus()
            }

            21 -> {
                val activity = target as AccountDetailActivity
                // The deposit page opens only when every check holds: the account is created,
                // isReal is 1, accountStatus is 1 and accountNum is present. A null accountInfo
                // fails the first check.
                if (activity.accountInfo?.isCreate == true) {
                    val isReal = activity.accountInfo?.isReal == 1
                    if (isReal) {
                        val isActive = activity.accountInfo?.accountStatus == 1
                        if (isActive) {
                            if (activity.accountInfo?.accountNum != null) {
                                AppUtils.openDepositPage(activity.accountInfo?.accountNum!!)
                            }
                        }
                    }
                }
            }

            22 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (() -> Unit)?)?.invoke()
            }

            23 -> {
                (target as UpDownColorWidget).binding.llCustom.performClick()
            }

            // This branch flips the first star filter, shows the new value on the matching chip
            // and raises the changed flag, so a second click turns the filter back off.
            24 -> {
                val dialog = target as CalendarSettingDialog
                CalendarHelper.calendarFilter.star[0] = !CalendarHelper.calendarFilter.star[0]
                (dialog.binding as ct4.module.news.databinding.DialogCalendarSettingBinding).flImportant0.isSelected = CalendarHelper.calendarFilter.star[0]
                CalendarHelper.configChanged = true
            }

            25 -> {
                (target as ClosePositionActivity).finish()
            }

            26 -> {
                target as OrderDetailDialog
                // This button has no working action; a click always ends in an exception.
                throw NullPointerException()
            }

            27 -> {
                // The dialog is dismissed before its listener runs, so the listener sees it
                // already closed; a null listener makes this a plain dismiss.
                val dialog = target as TradePendingReviseDialog
                dialog.dismiss()
                dialog.listener?.invoke()
            }

            // Picks the normal quote style: the style value becomes 0, the normal icon is selected
            // and the focus icon cleared, and the preview switches to the normal layout.
            28 -> {
                val activity = target as NewGuideActivity
                activity.quoteStyle = 0
                activity.binding!!.ivNormal.isSelected = true
                activity.binding!!.ivFocus.isSelected = false
                activity.binding!!.viewQuotationStyle.showNormalStyle()
            }

            else -> {
                (target as BottomAddAdapter).addClickListener.onAddClickLister()
            }
        }
    }
}
