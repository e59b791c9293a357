/*
 * Routes view clicks to many screens, dialogs and widgets through one listener type: each instance
 * holds a target object and an integer code, and onClick uses the code to decide what type to cast
 * the target to and which action to run on it. The code and target must match, because each branch
 * casts without checking and a mismatch throws ClassCastException at click time. Several branches
 * keep small pieces of state on the target, such as a lazily created popup, the selected form tab,
 * a privacy flag or a sort state, so repeated clicks build on what the earlier ones left.
 */
package com.evretra.bls.news.analysis

import android.view.Gravity
import android.view.View


import com.evretra.bls.news.R
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity
import com.evretra.bls.news.telsaro.view.TelsaRoFragment
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.news.flashlist.view.FlashPageListAdapter
import com.evretra.bls.news.newsmain.view.NewsMainFragment
import com.evretra.bls.news.utils.WhetherShowLinkHelper
import com.evretra.bls.news.widget.NewsSettingNewDialog
import com.evretra.bls.uilib.R as UilibR
import com.evretra.bls.uilib.dialog.CommonSpinnerPopup
import com.evretra.bls.video.videodetail.videosummary.view.VideoSummaryFragment
import com.evretra.commonlib.utils.ScreenUtil

import ct4.common.entity.UserBean
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.UserSession
import ct4.common.utils.ClipboardUtils
import ct4.common.utils.ToastUtils
import ct4.lib.ui.dialog.BaseInputDialog
import ct4.lib.ui.dialog.DialogManager
import ct4.lib.ui.dialog.SelectTimeDialog
import app.lib.ui.widget.input.PhoneInputView
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.lib.ui.widget.textview.QuoteSortView
import ct4.module.login.R as LoginR
import ct4.module.login.authentication.open.success.AuthenticationSuccessFragment
import ct4.module.market.R as MarketR
import ct4.module.market.common.dialog.MarketSelectDialog
import ct4.module.market.market.indices.IndicesAdapter
import ct4.module.market.search.QuotesSearchActivity
import app.module.mine.MineMainFragment
import app.module.mine.R as MineR
import app.module.mine.earlywarning.create.CreateEarlyWaringActivity
import ct4.module.mine.setting.bindphone.BindPhoneActivity
import ct4.module.mine.trade.details.AccountActionDialog
import ct4.module.news.calendar.CalendarMainFragment
import ct4.module.news.dialog.FlashSettingDialog
import ct4.module.news.dialog.VoiceAndPopupSettingDialog
import ct4.module.trading.trade.view.TradeOrderActivity
import json.JsonHelper
import prefs.PreferenceStore
import env.EnvHolder
import app.support.AppUtils
import app.pips.PipFormatter
import aop.model.ShareBundleHelper
import ct4.common.utils.LogUtils
import app.evritro.dialog.ListDialogHolder

/**
 * One shared listener class; the pair (target, clickId) picks the behaviour, so a new action needs
 * both a new code here and a listener built with that code and the right target.
 */
class ClickDispatcher(
    @JvmField val target: Any,
    @JvmField val clickId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Codes 0 to 24 have their own branches; any other value falls to the last branch, which
        // treats the target as a NewsSettingNewDialog.
        when (clickId) {
            0 -> {
                val fragment = target as AnalysisMainFragment
                val popup = fragment.unitPopup
                // The unit popup is built only on the first click and kept on the fragment; later
                // clicks reuse it and only reshow it if it is not already visible.
                if (popup == null) {
                    // The popup is at least 130dp wide but grows to match the unit label if that
                    // label is wider.
                    val width = Math.max(ScreenUtil.dp2px(130.0f), fragment.tvUnit.measuredWidth)
                    val builder = CommonSpinnerPopup.Builder(fragment.tvUnit)
                    builder.items = listOf(
                        fragment.getString(UilibR.string.signal_pip),
                        fragment.getString(UilibR.string.news_for_analyst_points)
                    )
                    builder.selectedItem = fragment.getString(
                        if (PipFormatter.isPipUnit) UilibR.string.signal_pip
                        else UilibR.string.news_for_analyst_points
                    )
                    builder.checkable = true
                    builder.width = width
                    builder.gravity = Gravity.TOP or Gravity.START
                    // Shifts the popup left so it lines up near the label's right edge; e.g. label
                    // 200px, popup 390px and 10dp = 30px gives xOffset 200 - 390 + 30 = -160.
                    builder.xOffset = fragment.tvUnit.measuredWidth - width + ScreenUtil.dp2px(10.0f)
                    builder.yOffset = ScreenUtil.dp2px(3.0f)
                    builder.onItemSelected = AnalysisMainFragment.UnitSelectListener(fragment)
                    builder.onDismiss = AnalysisMainFragment.UnitPopupDismissListener(fragment)
                    fragment.unitPopup = CommonSpinnerPopup(builder)
                    // The arrow is flipped before showing; the dismiss listener set above is
                    // handed the fragment, so the popup's closing is reported back to it.
                    fragment.ivArrow.rotation = 180.0f
                    fragment.unitPopup!!.show()
                } else if (!popup.isShowing) {
                    fragment.ivArrow.rotation = 180.0f
                    fragment.unitPopup!!.show()
                }
            }
            1 -> {
                val activity = target as CalendarDateActivity
                // Switches to tab 2 and marks only the data-list icon as selected, resetting the
                // bar and line chart icons to their plain images.
                activity.selectTab(2)
                activity.binding.apply {
                    ivBar.setImageResource(R.drawable.news_ic_chart_bar)
                    ivLineChart.setImageResource(R.drawable.news_ic_chart_line)
                    ivDatalist.setImageResource(R.drawable.news_ic_chart_datalist_sel)
                }
            }
            2 -> {
                (target as TelsaRoFragment).showFilterDialog()
            }
            3 -> {
                val activity = target as CalendarReportActivity
                // Clicking the tab that is already active does nothing, so the same report is not
                // requested again; otherwise the loading state is shown before the new request
                // starts.
                if (activity.formIndex != 0) {
                    activity.historyStateLayout.showState(StateLayout.LOADING)
                    activity.formIndex = 0
                    activity.updateFormTabStyles()
                    activity.requestReportData()
                }
            }
            4 -> {
                val holder = target as FlashPageListAdapter.NewsViewHolder
                val adapter = holder.adapter
                // Both listener methods get the same holder item, clicked first and selected
                // second; vipTipsListener must be set or this throws.
                adapter.vipTipsListener!!.onFlashClicked(holder.item)
                val item = holder.item
                adapter.vipTipsListener!!.onFlashSelected(item)
            }
            5 -> {
                val dialog = target as BaseInputDialog
                dialog.dismissInput()
            }
            6 -> {
                val dialog = target as SelectTimeDialog
                // The chosen time is handed to the listener before the dialog closes; if no
                // listener is set, the dialog just closes.
                dialog.timeListener?.invoke(dialog.selectedTime.time.time)
                dialog.dismiss()
            }
            7 -> {
                val inputView = target as PhoneInputView
                // The optional callback runs first, then the selector screen opens with the
                // country list passed as a JSON string under "countryList".
                inputView.onCountryClick?.invoke()
                RouteBuilder("SELECTOR_LIST_ACTIVITY").apply {
                    putExtra(AppUtils.toJsonString(inputView.countryList), "countryList")
                }.navigate()
            }
            8 -> {
                val fragment = target as AuthenticationSuccessFragment
                var text = ""
                // Every backup code is followed by two spaces, so the copied text ends with
                // trailing spaces; an empty list copies an empty string.
                for (code in fragment.backupCodeAdapter.items) {
                    text = text + code + "  "
                }
                ClipboardUtils.copy(fragment.requireContext(), text)
                ToastUtils.show(ShareBundleHelper.getString(LoginR.string.login_two_factor_copy_all_backup_code))
            }
            9 -> {
                (target as MarketSelectDialog).dismiss()
            }
            10 -> {
                val adapter = target as IndicesAdapter
                val plate = adapter.plateId
                if (plate != null) {
                    val title = ShareBundleHelper.getString(MarketR.string.market_indices)
                    val route = RouteBuilder("MARKET_SECONDARY_MARKET_ACTIVITY")
                    route.extras.putInt("MARKET_PLATE", plate.toInt())
                    route.extras.putString("TITLE", title)
                    route.navigate()
                }
            }
            11 -> {
                (target as QuotesSearchActivity).finish()
            }
            12 -> {
                val fragment = target as MineMainFragment
                // The old value decides the branch: if private mode was off it is now on and the
                // account is masked, otherwise the plain account is shown again.
                val wasPrivate = fragment.isPrivateMode
                fragment.isPrivateMode = !wasPrivate
                val store = PreferenceStore.Holder.instance
                if (!wasPrivate) {
                    fragment.viewBinding!!.ivPrivate.setImageResource(MineR.drawable.mine_ic_private)
                    val tvUserName = fragment.viewBinding!!.tvUserName
                    // When no user is in the session, it is restored from the stored JSON saved
                    // under a key built from the current user id before the account text is read.
                    if (UserSession.user == null) {
                        val key = "key_user_info_" + EnvHolder.currentUserId()
                        val json = store.getString(store.storage, key)
                        UserSession.user = JsonHelper.gson.fromJson(json, UserBean::class.java)
                    }
                    // If there is no user info or account text, the name view is set to null.
                    val userInfo = UserSession.user?.userInfo
                    // Mask every character of the account
                    tvUserName.text = userInfo?.getEmailOrPhoneDecrypt()?.let { Regex(".").replace(it, "*") }
                } else {
                    fragment.viewBinding!!.ivPrivate.setImageResource(MineR.drawable.mine_ic_no_private)
                    val tvUserName = fragment.viewBinding!!.tvUserName
                    if (UserSession.user == null) {
                        val key = "key_user_info_" + EnvHolder.currentUserId()
                        val json = store.getString(store.storage, key)
                        UserSession.user = JsonHelper.gson.fromJson(json, UserBean::class.java)
                    }
                    val userInfo = UserSession.user?.userInfo
                    tvUserName.text = userInfo?.getEmailOrPhoneDecrypt()
                }
            }
            13 -> {
                val activity = target as CreateEarlyWaringActivity
                val cbEmail = activity.viewBinding!!.cbEmail
                // This toggles the email checkbox, and the warning appears only when the box is
                // turned on while the user's email is blank, so turning it off never shows it.
                cbEmail.isSelected = !activity.viewBinding!!.cbEmail.isSelected
                if (activity.viewBinding!!.cbEmail.isSelected && activity.userInfo.email.isBlank()) {
                    ToastUtils.show(activity.getString(MineR.string.create_warn_remind_email_null))
                }
            }
            14 -> {
                (target as BindPhoneActivity).finish()
            }
            15 -> {
                val dialog = target as AccountActionDialog
                // The confirm callback runs before the dismissal, while the dialog is still open.
                dialog.onConfirm?.invoke()
                dialog.dismiss()
            }
            16 -> {
                val fragment = target as CalendarMainFragment
                val context = fragment.requireContext()
                // The dialog is created with false as its second argument and shown through
                // DialogManager rather than being shown directly.
                DialogManager.show(VoiceAndPopupSettingDialog(context, false))
            }
            17 -> {
                val dialog = target as FlashSettingDialog
                // Unlike the confirm dialog above, this one is dismissed first and the
                // saved-settings callback runs afterwards.
                dialog.dismiss()
                dialog.onSettingsSaved?.invoke()
            }
            18 -> {
                (target as TradeOrderActivity).switchTab(0)
            }
            19 -> {
                (target as CalendarDetailActivity).detailPresenter.showProbabilityDialog()
            }
            20 -> {
                (target as VideoSummaryFragment).presenter.v2pClickCollect()
            }
            21 -> {
                (target as NewsMainFragment).refreshLoginViews()
            }
            22 -> {
                val holder = target as ListDialogHolder
                // An exception from dismissing is only logged at level 5 and does not propagate,
                // so the click handler never fails here.
                try {
                    holder.dialog?.dismiss()
                } catch (e: Exception) {
                    LogUtils.log(5, e.message)
                }
            }
            23 -> {
                // Here the target is not a view owner but the string passed on to toVideoDetail.
                WhetherShowLinkHelper.toVideoDetail(target as String)
            }
            24 -> {
                val sortView = target as QuoteSortView
                // Sort states cycle 0 → 1 → 2, and from 2 they go back to 0, or to 1 when
                // alwaysSorted is set, so an always-sorted view never returns to the unsorted
                // state; any other type leaves the sort unchanged.
                when (sortView.sortType) {
                    0 -> sortView.setSortType(1)
                    1 -> sortView.setSortType(2)
                    2 -> sortView.setSortType(if (sortView.alwaysSorted) 1 else 0)
                }
                // The callback runs even when the type was outside 0 to 2, and it gets the value
                // after the change together with the current sort field.
                sortView.onSortChanged?.invoke(sortView.sortType, sortView.sortField)
            }
            else -> {
                (target as NewsSettingNewDialog).dialog.dismiss()
            }
        }
    }
}
