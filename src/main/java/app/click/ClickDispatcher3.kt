/*
 * Routes view clicks to one of many screens, dialogs and views, choosing the action from the
 * integer kind fixed at construction and casting target to the type that kind expects. Actions
 * include hiding an ad, navigating, sharing a calendar entry, reloading, sorting quotes, opening
 * pickers and sending trade parameters to a presenter. The listener keeps no state of its own, so
 * each click reads the target's state at that moment. A kind paired with a target of another type
 * fails with ClassCastException only when clicked, and any kind not listed goes to the
 * NewsSettingNewDialog branch.
 */
package app.click

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.viewModelScope
import android.view.WindowManager
import androidx.navigation.fragment.findNavController
import app.listener.ClickHandler
import app.news.NewsUtils
import app.share.ShareUtils
import app.share.ShareUtils2
import com.evretra.bls.news.R
import com.evretra.bls.news.analysis.ClickDispatcher
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.news.calmerix.view.CalmeRixActivity
import com.evretra.bls.news.columndetails.ColumnWriterDetailsActivity
import com.evretra.bls.news.flashlist.view.FlashListAdapter
import com.evretra.bls.news.mergeCalendarList.dialog.widget.DateSelectScrollCallback
import com.evretra.bls.news.mergeCalendarList.dialog.widget.EventMarketGroupView
import com.evretra.bls.news.newstagset.view.NewsTagSetActivity
import com.evretra.bls.news.widget.NewsSettingNewDialog
import com.evretra.bls.uilib.ad.core.AdManager
import com.evretra.bls.uilib.ad.widget.AdView
import com.evretra.bls.uilib.utils.AndroidShareUtils
import com.evretra.bls.uilib.widget.StatusView
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarDateComponent
import com.evretra.bls.video.videodetail.videoreplay.view.VideoReplayFragment
import com.galvenia.common.utils.CollectionUtils
import ct4.common.helper.LoginManager
import ct4.common.helper.PushSettings
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.R as UiR
import ct4.lib.ui.dialog.AccountConnectFailDialog
import ct4.lib.ui.dialog.SingleChoiceListDialog
import ct4.lib.ui.ui_helper.AccountHelper
import ct4.module.login.R as LoginR
import ct4.module.login.authentication.open.link.AuthenticationLinkFragment
import ct4.module.login.authentication.open.start.AuthenticationStartFragment
import ct4.module.login.login.LoginActivity
import ct4.module.login.login.ThirdLoginResultHandler
import app.module.market.quotationdetail.quotation.QuotationFragment
import app.module.mine.R as MineR
import ct4.module.mine.databinding.MineDialogConfirmConnectBinding
import ct4.module.mine.databinding.MineActivityFeedbackBinding
import ct4.module.mine.earlywarning.EarlyWarningCenterActivity
import ct4.module.mine.setting.about.feedback.CategoryPickedCallback
import ct4.module.mine.setting.about.feedback.FeedbackActivity
import ct4.module.mine.setting.pushsetting.PushSettingActivity
import ct4.module.mine.trade.details.AccountActionDialog
import ct4.module.mine.trade.details.AccountDetailActivity
import ct4.module.mine.trade.details.DetailOpenAction
import ct4.module.trading.close.ClosePositionDialog
import ct4.module.trading.revise.view.TradeReviseDialog
import news.calendar.dialog.CalendarDateDialog
import aop.model.ShareBundleHelper
import density.DensityUtil

/**
 * The kind selects the branch in onClick, and target must be an instance of the class that branch
 * casts to, because nothing checks the pairing at construction.
 */
class ClickDispatcher3(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    // Calendar item holders always use the calendar branch; the given index is ignored.
    constructor(holder: FlashListAdapter.CalendarViewHolder, index: Int) : this(holder as Any, 6)

    /**
     * The clicked view v is never read; every branch acts on target instead.
     */
    override fun onClick(v: View) {
        when (kind) {
            // The ad is hidden and its position id added to the shared AdManager.adHasShown
            // collection before the optional listener is told it closed.
            0 -> with(target as AdView) {
                visibility = View.GONE
                AdManager.adHasShown.add(mAdInfo.positionId)
                adListener?.onClose()
            }
            1 -> {
                val fragment = target as AuthenticationStartFragment
                fragment.findNavController().navigate(LoginR.id.action_start_to_link)
            }
            2 -> {
                val activity = target as CalendarDateActivity
                // Nothing happens while explainBean is still null.
                activity.explainBean?.let { data ->
                    val self = activity
                    // Null actual, previous or consensus values are passed to joinValues as empty
                    // strings.
                    val s = NewsUtils.joinValues(
                        data.calenderDetailModel.actual ?: "",
                        data.calenderDetailModel.previous ?: "",
                        data.calenderDetailModel.consensus ?: ""
                    )
                    self.dataBean.website.toString()
                    // For each of actual, previous and consensus, a null model value becomes the
                    // default string resource, otherwise the text shown in the matching TextView
                    // is used; e.g. with previous null and actual set, tvRevenuePublish's text and
                    // the default string are shared.
                    val shareBean = ShareUtils2.fromCalendar(
                        data.title, data.calenderDetailModel.calendarId,
                        if (data.calenderDetailModel.actual == null) self.getString(R.string.news_calendar_value_default) else self.binding.tvRevenuePublish.text.toString(),
                        if (data.calenderDetailModel.previous == null) self.getString(R.string.news_calendar_value_default) else self.binding.tvRevenuePre.text.toString(),
                        if (data.calenderDetailModel.consensus == null) self.getString(R.string.news_calendar_value_default) else self.binding.tvRevenueEstimate.text.toString(),
                        s
                    )
                    // The same shareBean is passed here and then to AndroidShareUtils.Share, which
                    // also gets clTop.
                    ShareUtils.shareCalendar(
                        shareBean,
                        0,
                        self.dataBean.calendarId,
                        self.dataBean.unscrambleId,
                        self.dataBean.releasedDate
                    )
                    AndroidShareUtils.Share(shareBean.type, true, self.binding.clTop, shareBean)
                }
            }
            3 -> with(target as CalendarReportActivity) {
                // The guard skips work when page 2 is already pending; the icons are updated
                // before the chart fragment is switched.
                if (pendingPage != 2) {
                    pendingPage = 2
                    updateChartTypeIcons()
                    switchChartFragment()
                }
            }
            4 -> with(target as CalmeRixActivity) {
                showPeriodPicker()
            }
            5 -> with(target as ColumnWriterDetailsActivity) {
                // stateLayout must be non-null here; state 4 is shown before the details for
                // writerId are requested.
                stateLayout!!.showState(4)
                presenter.loadDetails(writerId)
            }
            6 -> with(target as FlashListAdapter.CalendarViewHolder) {
                if (bean.calendarModel != null && bean.calendarModel.impact != 0) {
                    // calendar items with an impact level take no further action here
                }
            }
            7 -> with(target as EventMarketGroupView) {
                // A dialog is built only when the list has dates; it gets a new ArrayList copied
                // from mReleasedDateList, starts on the current selectedDate and reports choices
                // back to this view.
                if (CollectionUtils.isEmpty(mReleasedDateList).not()) {
                    CalendarDateDialog(
                        context,
                        ArrayList<Any>(mReleasedDateList)
                    ).run {
                        onDateSelected(selectedDate)
                        listener = DateSelectScrollCallback(this@with)
                        configureWindow()
                    }
                }
            }
            8 -> with(target as StatusView) {
                // Runs whatever retry callback the StatusView currently holds.
                onRetryClickListener.invoke()
            }
            9 -> with(target as AccountConnectFailDialog) {
                // The dialog is dismissed before the account management route is opened.
                dismiss()
                RouteBuilder("MINE_TRADING_ACCOUNT_MANAGEMENT_ACTIVITY").navigate()
            }
            10 -> {
                val fragment = target as AuthenticationLinkFragment
                fragment.activity?.finish()
            }
            11 -> with(target as LoginActivity) {
                // The same value 9 is passed both to LoginManager.login and to the result handler
                // built from the activity's presenter.
                LoginManager.login(9, null, ThirdLoginResultHandler(getPresenter(), 9))
            }
            12 -> with(target as QuotationFragment) {
                quotationPresenter.run {
                    // Nothing changes when there are no snapshots or sortSnapshots returns null;
                    // otherwise first is the new price flag and second the sorted list, and the
                    // ascending flag is cleared before the list and icons are pushed to the view.
                    if (snapshots != null) {
                        sortSnapshots(sortByPriceFlag, true)?.let {
                            val sortedList = it.second
                            sortByPriceFlag = it.first
                            sortAscendingFlag = null
                            view?.setConstituents(sortedList)
                            view?.updateSortIcons(sortByPriceFlag, sortAscendingFlag)
                        }
                    }
                }
            }
            13 -> with(target as EarlyWarningCenterActivity) {
                // The check gets the presenter's viewModelScope and three callbacks; the last
                // opens quote search with an extra naming MINE_CREATE_WARNING as the route to
                // follow.
                AccountHelper.checkTradeAccount(this, presenter.viewModelScope,
                    { onPause2() },
                    { onAttach() },
                    { RouteBuilder("SEARCH_QUOTES_ACTIVITY").apply { extras.putString("search_quotes_next_route", "MINE_CREATE_WARNING") }.navigate() }
                )
            }
            14 -> with(target as FeedbackActivity) {
                // The preselected index is the position of the category text now shown; indexOf
                // gives -1 when that text is not in categories.
                SingleChoiceListDialog(
                    this, ShareBundleHelper.getString(MineR.string.mine_feedback_category),
                    categories,
                    categories.indexOf((binding!! as MineActivityFeedbackBinding).tvFeedbackCategory.text.toString()),
                    CategoryPickedCallback(this)
                ).show()
            }
            15 -> with(target as PushSettingActivity) {
                // The switch is read at click time, saved to PushSettings, and only then is
                // uploadPendingBean called.
                val warningPush = binding!!.pushWarning.switchView.isChecked
                PushSettings.setWarningPushEnabled(warningPush)
                uploadPendingBean()
            }
            16 -> with(target as AccountDetailActivity) {
                // The password screen opens only when this account's number equals the last stored
                // account's and both statuses convert to 1; a null status makes the comparison
                // false, so the confirm dialog opens instead.
                if (accountInfo?.accountNum == TradeAccountHelper.loadLastAccount()?.accountNum && accountInfo?.accountStatus?.toInt() == 1 && accountInfo?.connectionStatus?.toInt() == 1) {
                    val route = RouteBuilder("MINE_TRADING_ACCOUNT_PASSWORD_ACTIVITY")
                    route.extras.putString("common_id_key", accountInfo?.id)
                    route.apply { putExtra(accountInfo?.accountNum.toString(), "common_tag_key") }.navigate()
                } else {
                    AccountActionDialog(this, UiR.style.ui_NoTitleDialog_with_float).apply {
                        val dialogBinding = MineDialogConfirmConnectBinding.inflate(LayoutInflater.from(this@with))
                        setContentView(dialogBinding.root)
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        // window is assumed non-null; the dialog is centered, 280 dp wide and as
                        // tall as its content.
                        window!!.attributes = window!!.attributes.apply {
                            gravity = Gravity.CENTER
                            width = DensityUtil.dp2px(280f)
                            height = WindowManager.LayoutParams.WRAP_CONTENT
                        }
                        // Both dialog buttons get listeners built around the dialog itself, with
                        // kinds 16 and 15.
                        dialogBinding.tvCancel.setOnClickListener(ClickHandler(this, 16))
                        dialogBinding.tvConnect.setOnClickListener(ClickDispatcher(this, 15))
                        // The open action holds this activity.
                        action = DetailOpenAction(this@with)
                        show()
                    }
                }
            }
            17 -> with(target as ClosePositionDialog) {
                // Nothing is sent when etValue does not parse as a number; the parsed value goes
                // to closePosition as its second argument.
                binding!!.etValue.text.toString().toDoubleOrNull()?.let {
                    closeParam.run {
                        orderId = orderBean.orderId?.toLongOrNull()
                        accountId = orderBean.accountId?.toLongOrNull()
                        stopLoss = orderBean.stopLoss?.toDoubleOrNull()
                        takeProfit = orderBean.takeProfit?.toDoubleOrNull()
                        price = orderBean.currentPrice?.toDouble()
                    }
                    presenter.closePosition(closeParam, it)
                }
            }
            18 -> with(target as TradeReviseDialog) {
                // An empty or non-numeric field sets the parameter to null instead of leaving the
                // old value.
                binding!!.stopLossView.value.toDoubleOrNull().let {
                    reviseParam.stopLoss = it
                }
                binding!!.takeProfitView.value.toDoubleOrNull().let {
                    reviseParam.takeProfit = it
                }
                // The remark text always replaces the previous comment, even when empty.
                binding!!.etRemark.text.toString().let {
                    reviseParam.comment = it
                }
                // presenter is read through its value property before reviseOrder is called.
                presenter.value.reviseOrder(reviseParam)
            }
            19 -> with(target as VideoReplayFragment) {
                presenter.v2pClickBottomSendComment()
            }
            20 -> with(target as CalendarDateComponent) {
                // The selection is reset before the calendar's add(1, 1), and refreshDates runs
                // after both.
                this.resetSelection()
                viewState.calendar.add(1, 1)
                refreshDates()
            }
            21 -> with(target as NewsTagSetActivity) {
                // The inverse of the button's current selected state is sent, so each click
                // toggles between selecting and clearing all tags.
                binding.clSelectAll.btnSelectAll.isSelected.let {
                    presenter.selectAll(it.not())
                }
            }
            else -> NewsSettingNewDialog.callCheckFloatViewPermission(target as NewsSettingNewDialog)
        }
    }
}
