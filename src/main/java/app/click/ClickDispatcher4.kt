/*
 * Routes click events from many unrelated screens through one View.OnClickListener. Each instance
 * pairs a target object with an integer action, and onClick switches on that action, casts the
 * target to the type that branch expects and runs that branch's work. The branches reach into the
 * target's own presenters, adapters, view bindings and dialog windows, so each click reads the
 * target's state at click time rather than at construction. Some branches open dialogs, pickers or
 * routes, some post events or requests, and others only finish or dismiss the target. Nothing is
 * kept between clicks besides the two constructor values.
 */
package app.click

import android.view.Gravity
import ct4.common.simpleRouter.RouteBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import aop.advice2.AppUtils
import aop.advice.AppHelper
import app.ad.model.AdStatistic
import app.callback.ClickDispatcher2
import app.callback.PageCallbacks
import config.AppConfigHolder
import format.NumberFormatter
import json.JsonHelper
import app.news.NewsUtils
import aop.model.ShareBundleHelper
import prefs.PreferenceStore
import density.DensityUtil
import ct4.common.entity.market.SnapshotBean
import ct4.common.helper.LoginManager
import ct4.common.user.TradeAccountHelper
import ct4.common.utils.ToastUtils
import ct4.lib.ui.R as LibR
import ct4.lib.ui.databinding.CommonViewValueAddDeleteBinding
import ct4.lib.ui.dialog.AccountConnectFailDialog
import ct4.lib.ui.dialog.AddWayDialog
import ct4.lib.ui.widget.group.ValueAddDeleteView
import app.lib.ui.widget.input.PasswordInputView
import ct4.module.login.R
import ct4.module.login.authentication.open.link.AuthenticationLinkFragment
import ct4.module.login.authentication.open.start.AuthenticationStartFragment
import ct4.module.login.login.LoginActivity
import ct4.module.login.login.LoginPresenter
import ct4.module.login.login.ThirdLoginResultHandler
import ct4.module.login.verify.VerifyPageActivity
import ct4.module.market.MarketMainFragment
import ct4.module.market.R as MarketR
import app.module.market.quotationdetail.quotation.QuotationFragment
import app.module.market.quotationdetail.quotation.QuotationPresenter
import app.module.market.quotationdetail.quotation.QuotationView
import app.module.mine.MineMainFragment
import app.module.mine.R as MineR
import ct4.module.mine.databinding.MineActivityEarlyWarningCenterBinding
import ct4.module.mine.databinding.MineDialogConfirmDeleteBinding
import ct4.module.mine.earlywarning.EarlyWaringRvDataAdapter
import ct4.module.mine.earlywarning.EarlyWarningCenterActivity
import ct4.module.mine.setting.about.feedback.FeedbackActivity
import ct4.module.mine.trade.details.AccountDeleteClickListener
import ct4.module.mine.trade.details.AccountDeleteDialog
import ct4.module.mine.trade.details.AccountDetailActivity
import ct4.module.trading.close.ClosePositionDialog
import ct4.module.trading.databinding.TradingDialogClosePositionBinding
import com.evretra.bls.market.qa.DeleteConfirmDialog
import com.evretra.bls.mine.shifttimezone.view.ShiftTimeZoneActivity
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.calendardate.view.DateSelectListener
import com.evretra.bls.news.calendarlist.view.CalendarDataAdapter
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.news.calendarreport.view.EndDateSelectListener
import com.evretra.bls.news.calmerix.view.CalmeRixActivity
import com.evretra.bls.news.calendartab.filterdetail.CalendarFilterDetailDialog
import com.evretra.bls.news.columndetails.AnalystDetailsActivity
import com.evretra.bls.news.columndetails.ColumnWriterDetailsActivity
import com.evretra.bls.news.newstagset.view.NewsTagSetActivity
import com.evretra.bls.uilib.ad.bean.AdInfo
import com.evretra.bls.uilib.ad.widget.AdView
import com.evretra.bls.uilib.event.CalendarTimeZenoEvent
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.uilib.utils.TimeSyncManager
import com.evretra.bls.uilib.widget.StatusView
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarDateComponent
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarDatePickerDialog
import com.evretra.bls.video.videodetail.videoreplay.view.VideoReplayFragment
import com.evretra.bls.video.videomain.entity.VideoMainBean
import com.evretra.bls.video.videomain.view.VideoMainAdapter
import com.evretra.commonlib.utils.EventBusUtil
import com.evretra.commonlib.utils.NetWorkUtil
import com.galvenia.common.xutils.http.HttpRequestParam
import callback.ResponseCallback

/**
 * The action number alone decides how target is cast. A target of the wrong type for its action
 * compiles, but fails with a ClassCastException only when the view is clicked.
 */
class ClickDispatcher4(target: Any, action: Int) : View.OnClickListener {

    /**
     * Selects the when branch in onClick. Values outside 0 to 27, negative ones included, fall to
     * the else branch.
     */
    val action: Int
    /**
     * Held as Any, so the required type is fixed only by the cast in the branch that action
     * selects.
     */
    val target: Any

    init {
        this.action = action
        this.target = target
    }

    /**
     * The clicked view is used only by action 15, which reads its context for the network check.
     * Every other branch works from target alone.
     */
    override fun onClick(view: View) {
        when (this.action) {
            0 -> {
                // Reads mAdInfo again after the jump instead of reusing adInfo, so the statistic
                // uses whatever ad info the view holds once handleAdJump returns.
                val adView: AdView = this.target as AdView
                val adInfo: AdInfo = adView.mAdInfo
                NewsUtils.handleAdJump(adInfo)
                val adInfo2: AdInfo = adView.mAdInfo
                // The ad id is wrapped in a single-element list and posted as JSON to the
                // configured ad statistic URL. The response is handled by ResponseCallback rather
                // than by this class.
                val adStatistic: AdStatistic = AdStatistic(AppHelper.wrapInList(adInfo2.id), 2)
                val httpRequestParam: HttpRequestParam = HttpRequestParam(AppConfigHolder.getInstance().config.apiUrls.adStatisticUrl, 1)
                httpRequestParam.addBody(JsonHelper.gson.toJson(adStatistic))
                RequestUtils.post(httpRequestParam, null, ResponseCallback(2))
                if (adView.adListener != null) {
                    adView.mAdInfo
                }
                return
            }
            1 -> {
                // Finishes the hosting activity, not only the fragment. The safe call makes this
                // do nothing when the fragment is no longer attached.
                val authenticationStartFragment: AuthenticationStartFragment = this.target as AuthenticationStartFragment
                authenticationStartFragment.activity?.finish()
            }
            2 -> {
                // Actions 2 and 3 build the same date picker from the helper's host activity,
                // seeded with the helper's current selectedTime. They differ only in the listener
                // that receives the chosen date.
                val calendarDateActivity: CalendarDateActivity = this.target as CalendarDateActivity
                val datePickerHelper = calendarDateActivity.datePickerHelper
                val hostActivity: CalendarDateActivity = datePickerHelper.activity
                val selectedTime: Long = datePickerHelper.selectedTime
                val pickerDialog: CalendarDatePickerDialog = CalendarDatePickerDialog(hostActivity)
                // initView runs before setSelectedTime, so the picker's views exist before the
                // stored time is applied to them.
                pickerDialog.initView()
                pickerDialog.setSelectedTime(selectedTime)
                pickerDialog.onDateSelectedListener = DateSelectListener(hostActivity)
                pickerDialog.showDialog()
            }
            3 -> {
                val calendarReportActivity: CalendarReportActivity = this.target as CalendarReportActivity
                val datePickerHelper = calendarReportActivity.datePickerHelper
                val hostActivity: CalendarReportActivity = datePickerHelper.activity
                val selectedTime: Long = datePickerHelper.selectedTime
                val pickerDialog: CalendarDatePickerDialog = CalendarDatePickerDialog(hostActivity)
                pickerDialog.initView()
                pickerDialog.setSelectedTime(selectedTime)
                // EndDateSelectListener is used here in place of DateSelectListener, so on the
                // report screen the chosen date goes to that listener's handling.
                pickerDialog.onDateSelectedListener = EndDateSelectListener(hostActivity)
                pickerDialog.showDialog()
            }
            4 -> {
                val calmeRixActivity: CalmeRixActivity = this.target as CalmeRixActivity
                calmeRixActivity.showPeriodPicker()
            }
            5 -> {
                val filterDialog: CalendarFilterDetailDialog = this.target as CalendarFilterDetailDialog
                // dialog is nullable on the fragment, so nothing happens if no dialog is showing.
                filterDialog.dialog?.dismiss()
            }
            6 -> {
                val analystDetailsActivity: AnalystDetailsActivity = this.target as AnalystDetailsActivity
                analystDetailsActivity.onBackPressed()
            }
            7 -> {
                val columnWriterDetailsActivity: ColumnWriterDetailsActivity = this.target as ColumnWriterDetailsActivity
                columnWriterDetailsActivity.onBackPressed()
            }
            8 -> {
                val statusView: StatusView = this.target as StatusView
                // Runs the callback the StatusView currently holds, so the action is whatever was
                // assigned most recently.
                statusView.onActionClick.invoke()
            }
            9 -> {
                this.target as VideoMainAdapter.VideoViewHolder
                throw NullPointerException()
            }
            10 -> {
                val accountConnectFailDialog: AccountConnectFailDialog = this.target as AccountConnectFailDialog
                accountConnectFailDialog.dismiss()
            }
            11 -> {
                val passwordInputView: PasswordInputView = this.target as PasswordInputView
                // Clears the password field by setting empty text rather than resetting the whole
                // view.
                passwordInputView.binding.editInput.setText("")
            }
            12 -> {
                val authenticationLinkFragment: AuthenticationLinkFragment = this.target as AuthenticationLinkFragment
                // Navigation goes through the fragment's NavController, so it only works while the
                // fragment belongs to a navigation graph that has this action.
                authenticationLinkFragment.findNavController().navigate(R.id.action_link_to_code)
            }
            13 -> {
                val loginActivity: LoginActivity = this.target as LoginActivity
                val presenter: LoginPresenter = loginActivity.getPresenter()
                // The third-party login result is sent to a handler wrapping this screen's
                // presenter, so the presenter handles the outcome. The same numeric argument 3 is
                // passed to both calls.
                LoginManager.login(3, null, ThirdLoginResultHandler(presenter, 3))
            }
            14 -> {
                val verifyPageActivity: VerifyPageActivity = this.target as VerifyPageActivity
                verifyPageActivity.finish()
            }
            15 -> {
                val marketMainFragment: MarketMainFragment = this.target as MarketMainFragment
                // Checks run in a fixed order. No network shows a toast and stops. Connected with
                // no saved trade account opens AddWayDialog. Only when both checks pass does it
                // route to the watchlist group manager.
                if (!NetWorkUtil.isNetConnected(view.context)) {
                    ToastUtils.show(ShareBundleHelper.getContextString(MarketR.string.common_net_error))
                } else if (TradeAccountHelper.loadLastAccount() == null) {
                    val requireActivity: androidx.fragment.app.FragmentActivity = marketMainFragment.requireActivity()
                    AddWayDialog(requireActivity).show()
                } else {
                    RouteBuilder("MARKET_WATCHLIST_GROUP_MANAGER_ACTIVITY").navigate()
                }
            }
            16 -> {
                val quotationFragment: QuotationFragment = this.target as QuotationFragment
                val quotationPresenter: QuotationPresenter = quotationFragment.quotationPresenter
                // Without loaded snapshots the click does nothing. sortSnapshots may also return
                // null, and then the flags and view stay unchanged.
                if (quotationPresenter.snapshots != null) {
                    val pair: Pair<Boolean?, List<SnapshotBean>>? = quotationPresenter.sortSnapshots(quotationPresenter.sortAscendingFlag, false)
                    if (pair != null) {
                        val constituents: List<SnapshotBean> = pair.second
                        // The returned Boolean becomes the new ascending flag. Clearing
                        // sortByPriceFlag to null means only one sort mode is active at a time,
                        // and the icons then reflect that.
                        quotationPresenter.sortAscendingFlag = pair.first
                        quotationPresenter.sortByPriceFlag = null
                        val a: QuotationView? = quotationPresenter.view
                        // The presenter's view is nullable when the screen is detached, so both
                        // view updates are guarded separately.
                        if (a != null) {
                            a.setConstituents(constituents)
                        }
                        val a2: QuotationView? = quotationPresenter.view
                        if (a2 != null) {
                            a2.updateSortIcons(quotationPresenter.sortByPriceFlag, quotationPresenter.sortAscendingFlag)
                        }
                    }
                }
            }
            17 -> {
                val mineMainFragment: MineMainFragment = this.target as MineMainFragment
                // The deposit page opens only when the account exists, isReal is 1, accountStatus
                // is 1 and accountNum is present. If any check fails, the click does nothing.
                // tradeAccountInfo is re-read at each step instead of being captured once.
                if (mineMainFragment.tradeAccountInfo?.isCreate == true) {
                    if (mineMainFragment.tradeAccountInfo?.isReal == 1) {
                        if (mineMainFragment.tradeAccountInfo?.accountStatus == 1) {
                            if (mineMainFragment.tradeAccountInfo?.accountNum != null) {
                                val accountNum: Long? = mineMainFragment.tradeAccountInfo?.accountNum
                                AppUtils.openDepositPage(accountNum!!)
                            }
                        }
                    }
                }
            }
            18 -> {
                val earlyWarningCenterActivity: EarlyWarningCenterActivity = this.target as EarlyWarningCenterActivity
                val adapter: EarlyWaringRvDataAdapter = earlyWarningCenterActivity.adapter
                // Acts as a select-all toggle. For example, with 3 of 5 items selected, all 5 are
                // marked and the check icon is shown. Once every item is selected, the next click
                // clears the selection.
                if (adapter.getSelectedCount() != adapter.itemCount) {
                    for (bean in adapter.items) {
                        bean.selected = true
                    }
                    // The full refresh redraws every row's checkbox. The callback then tells the
                    // screen that the selection count changed.
                    adapter.notifyDataSetChanged()
                    adapter.selectionChangedCallback?.invoke()
                    (earlyWarningCenterActivity.binding!! as MineActivityEarlyWarningCenterBinding).ivSelect.setImageResource(
                        MineR.drawable.common_ic_check
                    )
                } else {
                    // This branch does not call selectionChangedCallback directly. Any such notice
                    // must come from clearSelection itself.
                    adapter.clearSelection()
                    (earlyWarningCenterActivity.binding!! as MineActivityEarlyWarningCenterBinding).ivSelect.setImageResource(
                        MineR.drawable.common_ic_no_check
                    )
                }
            }
            19 -> {
                val feedbackActivity: FeedbackActivity = this.target as FeedbackActivity
                // The launcher asks the system photo picker for images only. The result goes to
                // the callback registered with pickImageLauncher.
                feedbackActivity.pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
            20 -> {
                val accountDetailActivity: AccountDetailActivity = this.target as AccountDetailActivity
                // The dialog is built from scratch on every click, using the confirm-delete layout
                // and a no-title floating style.
                val accountDeleteDialog: AccountDeleteDialog = AccountDeleteDialog(
                    accountDetailActivity,
                    LibR.style.ui_NoTitleDialog_with_float
                )
                val mineDialogConfirmDeleteBinding: MineDialogConfirmDeleteBinding = MineDialogConfirmDeleteBinding.inflate(
                    LayoutInflater.from(accountDetailActivity)
                )
                accountDeleteDialog.setContentView(
                    mineDialogConfirmDeleteBinding.root
                )
                // The dialog can't be cancelled by back press or an outside touch, so it closes
                // only through its two buttons.
                accountDeleteDialog.setCancelable(false)
                accountDeleteDialog.setCanceledOnTouchOutside(false)
                // The width is a fixed 280 dp converted to pixels.
                val attributes: WindowManager.LayoutParams = accountDeleteDialog.window!!.attributes
                // The height wraps the layout and the dialog is centered. These attributes take
                // effect only when assigned back to the window below.
                attributes.width = DensityUtil.dp2px(280.0f)
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
                attributes.gravity = Gravity.CENTER
                val window: Window = accountDeleteDialog.window!!
                window.attributes = attributes
                mineDialogConfirmDeleteBinding.tvCancel.setOnClickListener(
                    ClickDispatcher2(accountDeleteDialog, 16)
                )
                mineDialogConfirmDeleteBinding.tvConfirm.setOnClickListener(
                    AccountDeleteClickListener(accountDeleteDialog)
                )
                // The holder is set before show, so the dialog has the activity's callbacks before
                // either button can be pressed.
                accountDeleteDialog.holder = PageCallbacks(accountDetailActivity)
                accountDeleteDialog.show()
            }
            21 -> {
                val closePositionDialog: ClosePositionDialog = this.target as ClosePositionDialog
                // The volume selection is reset first on every click, even when the field is
                // empty.
                closePositionDialog.resetVolumeSelection()
                // Empty input stays empty, and no step is applied.
                if (TextUtils.isEmpty((closePositionDialog.binding!! as TradingDialogClosePositionBinding).etValue.text)) {
                    (closePositionDialog.binding!! as TradingDialogClosePositionBinding).etValue.setText("")
                } else {
                    val inputText: String = (closePositionDialog.binding!! as TradingDialogClosePositionBinding).etValue.text.toString()
                    val doubleOrNull: Double? = inputText.toDoubleOrNull()
                    val doubleOrNull2: Double = if (doubleOrNull != null) doubleOrNull else 0.0
                    val stepOrNull: Double? = closePositionDialog.volumeStepText.toDoubleOrNull()
                    // Input and step that don't parse each count as 0.0. For example, input 0.05
                    // with step 0.01 gives 0.04.
                    var d: Double = doubleOrNull2 - (if (stepOrNull != null) stepOrNull else 0.0)
                    val minVolume: Double? = closePositionDialog.minVolume
                    // The result is clamped at minVolume when one is set. With minVolume 0.01,
                    // input 0.01 and step 0.01, the result 0.0 is raised to 0.01. Without
                    // minVolume the value may go to zero or below.
                    if (minVolume != null && d < minVolume) {
                        d = closePositionDialog.minVolume!!
                    }
                    val decimalPlaces: Int = closePositionDialog.decimalPlaces
                    // The decremented value is passed as its Double string to NumberFormatter with
                    // the dialog's decimalPlaces before it is written back.
                    val formatted: String? = NumberFormatter.format(d.toString(), decimalPlaces, false, false)
                    (closePositionDialog.binding!! as TradingDialogClosePositionBinding).etValue.setText(formatted)
                }
            }
            22 -> {
                val videoReplayFragment: VideoReplayFragment = this.target as VideoReplayFragment
                // The click is forwarded to the presenter, which decides how the bottom comment
                // action proceeds.
                videoReplayFragment.presenter.v2pClickBottomComment()
            }
            23 -> {
                val calendarDateComponent: CalendarDateComponent = this.target as CalendarDateComponent
                // onMonthChanging runs before the calendar is moved, and refreshCalendar runs
                // after, so the grid is redrawn for the earlier month.
                calendarDateComponent.onMonthChanging()
                // one month back (Calendar.MONTH)
                calendarDateComponent.monthState.calendar.add(2, -1)
                calendarDateComponent.refreshCalendar()
            }
            24 -> {
                val valueAddDeleteView: ValueAddDeleteView = this.target as ValueAddDeleteView
                val binding: CommonViewValueAddDeleteBinding = valueAddDeleteView.binding
                // An empty field becomes defaultValue, or 0 when there is none, without stepping.
                val value: String = if (TextUtils.isEmpty(binding.etValue.text)) {
                    val defaultValue: Number? = valueAddDeleteView.defaultValue
                    (defaultValue ?: 0).toString()
                } else {
                    val inputText: String = binding.etValue.text.toString()
                    val doubleOrNull4: Double? = inputText.toDoubleOrNull()
                    val doubleOrNull5: Double = doubleOrNull4 ?: 0.0
                    val stepOrNull: Double? = valueAddDeleteView.valueText.toDoubleOrNull()
                    // valueText is the amount subtracted, and unparsable input or step counts as
                    // 0.0.
                    var d2: Double = doubleOrNull5 - (stepOrNull ?: 0.0)
                    val stepValue: Double? = valueAddDeleteView.stepValue
                    // The lower bound here is stepValue itself. For example, with stepValue 1.0,
                    // the value 1.5 minus a step of 1.0 gives 0.5, which is raised to 1.0.
                    if (stepValue != null && d2 < stepValue) {
                        d2 = valueAddDeleteView.stepValue!!
                    }
                    valueAddDeleteView.formatValue(d2)
                }
                binding.etValue.setText(value)
                // Moves the cursor to the end of the new text, so further typing appends to it.
                binding.etValue.setSelection(value.length)
            }
            25 -> {
                val deleteConfirmDialog: DeleteConfirmDialog = this.target as DeleteConfirmDialog
                // The dialog is dismissed before onConfirm runs, so the callback runs with the
                // dialog already closed.
                deleteConfirmDialog.dismiss()
                deleteConfirmDialog.onConfirm.invoke()
            }
            26 -> {
                val shiftTimeZoneActivity: ShiftTimeZoneActivity = this.target as ShiftTimeZoneActivity
                // An event passed in under action_data means the change belongs to that caller.
                // Without it, the selection updates the calendar list time zone for the whole app.
                val calendarTimeZenoEvent: CalendarTimeZenoEvent? = shiftTimeZoneActivity.intent.getParcelableExtra<CalendarTimeZenoEvent>("action_data")
                if (calendarTimeZenoEvent == null) {
                    val timeSyncManager: TimeSyncManager = TimeSyncManager.getInstance()
                    val timeZone: String = shiftTimeZoneActivity.adapter.selectedTimeZone
                    // The choice is stored in preferences and also set on TimeSyncManager, so
                    // current readers and later launches both see it, before the change event is
                    // posted.
                    PreferenceStore.Holder.INSTANCE.putString("bls", "TIME_ZONE_CALENDAR_LIST", timeZone)
                    timeSyncManager.timeZoneCalendarList = timeZone
                    EventBusUtil.post("CALENDAR_TIMEZONE_CHANGE_EVENT")
                } else {
                    // The same event object is posted back with the selected zone, so its
                    // receivers get their own request answered.
                    calendarTimeZenoEvent.timeZeno = shiftTimeZoneActivity.adapter.selectedTimeZone
                    EventBusUtil.post(calendarTimeZenoEvent)
                }
                // The screen finishes on both paths, after its event is posted.
                shiftTimeZoneActivity.finish()
            }
            27 -> {
                val newsTagSetActivity: NewsTagSetActivity = this.target as NewsTagSetActivity
                newsTagSetActivity.finish()
            }
            else -> {
                // Any action not matched above is treated as a calendar row click. The holder's
                // item is sent to the outer adapter's presenter.
                val holder: CalendarDataAdapter.CalendarDataAdapterHolder = this.target as CalendarDataAdapter.CalendarDataAdapterHolder
                holder.outer.presenter.v2pOnClickItem(holder.item)
            }
        }
    }

    /**
     * Always binds action 9 to the given holder.
     */
    constructor(holder: VideoMainAdapter.VideoViewHolder, bean: VideoMainBean) : this(holder, 9)
}
