/*
 * Routes clicks from many unrelated screens through one View.OnClickListener, where the integer
 * kind chosen at construction picks a branch and target is the object that branch acts on. Each
 * branch casts target to the type it expects at click time, so a kind paired with the wrong target
 * fails only when the view is tapped. The two constructor values are the only state, and they
 * never change after construction. Branches dismiss dialogs, toggle visibility or selection,
 * reload screen data, navigate, or post EventBus events, and any kind outside 0 to 26 falls
 * through to the last branch.
 */
package app.callback

import android.view.View
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import calendarrange.CalendarRangeHelper
import com.evretra.bls.market.choicenewsdetail.view.ChoiceNewsDetailActivity
import com.evretra.bls.news.R
import com.evretra.bls.news.telsaro.entity.CategoryBean
import com.evretra.bls.news.telsaro.view.TelsaRoFragment
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.calendardetail.calendardetailchart.view.CalendarDetailChartFragment
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.news.utils.WhetherShowLinkHelper
import com.evretra.bls.uilib.dialog.NoticeDialog
import com.evretra.bls.uilib.picturepreview.ImagePreviewActivity
import com.evretra.bls.uilib.shortcut.ChatTopMenuExpand
import com.evretra.bls.uilib.widget.expression.util.BlExpressionInsertEvent
import com.evretra.bls.uilib.widget.expression.view.BlExpressionAdapter
import com.evretra.bls.video.videodetail.main.view.VideoShareAdapter
import com.galvenia.common.utils.ResourceUtils
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.utils.ToastUtils
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.dialog.AddWayDialog
import ct4.lib.ui.dialog.CT4AlertDialog
import ct4.lib.ui.dialog.DialogPopups
import ct4.lib.ui.widget.RecentSearchView
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.login.common.dialog.AutoRegisterDialog
import ct4.module.login.register.RegisterActivity
import ct4.module.market.quotationdetail.QuotationDetailActivity
import app.module.mine.MineMainFragment
import ct4.module.mine.dialog.BackgroundHoldTimeSelectDialog
import app.module.mine.earlywarning.create.CreateEarlyWaringActivity
import app.module.mine.earlywarning.create.EarlyWarningDialog
import ct4.module.mine.setting.privacyProtection.PrivacyProtectionActivity
import ct4.module.mine.trade.details.AccountDeleteDialog
import ct4.module.news.calendar.CalendarMainFragment
import ct4.module.news.dialog.CalendarSettingDialog
import ct4.module.news.dialog.VarietiesDialog
import ct4.module.trading.databinding.TradingMainPositionItemPendingBinding
import ct4.module.trading.trade.view.TradeOrderActivity
import datetime.DateConfig
import org.greenrobot.eventbus.EventBus

/**
 * Shared click listener: [kind] selects the action that is run on [target].
 */
class ClickDispatcher2(val target: Any?, val kind: Int) : View.OnClickListener {

    /**
     * The when is evaluated on every click, so the casts below run each time and an unattached or
     * mismatched target throws from inside the click callback.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val holder = target as VideoShareAdapter.ShareViewHolder
                checkNotNull(holder.adapter)
                throw NullPointerException()
            }
            1 -> {
                // findNavController(View) looks up the clicked view's hierarchy, so v must live
                // inside a navigation host for navigate to succeed.
                val nav = target as NavDirections
                Navigation.findNavController(v).navigate(nav)
            }
            2 -> {
                val activity = target as ChoiceNewsDetailActivity
                // The state layout is switched before the request, and the presenter's type picks
                // the call: 0 reloads the news detail by newsId, and any other value loads the
                // report detail by reportId.
                activity.stateLayout.showState(4)
                activity.presenter.run {
                    if (type == 0) {
                        model.p2mGetNewsDetail(newsId)
                    } else {
                        model.p2mGetReportDetail(reportId)
                    }
                }
            }
            3 -> {
                val activity = target as CalendarDateActivity
                activity.showPeriodSelector()
            }
            4 -> {
                val activity = target as CalendarReportActivity
                // This runs only when the form is not already 1, so tapping the current tab does
                // not reload. formIndex is set before updateFormTabStyles and requestReportData,
                // so both of them see the new index.
                if (activity.formIndex != 1) {
                    activity.historyStateLayout.showState(StateLayout.LOADING)
                    activity.formIndex = 1
                    activity.updateFormTabStyles()
                    activity.requestReportData()
                }
            }
            5 -> {
                // Kinds 5, 8, 15, 16 and 18 only close the dialog passed as target.
                val dialog = target as NoticeDialog
                dialog.dismiss()
            }
            6 -> {
                val chatTopMenuExpand = target as ChatTopMenuExpand
                chatTopMenuExpand.setVisibility(View.GONE)
            }
            7 -> {
                val holder = target as BlExpressionAdapter.ExpressionItemHolder
                val group = holder.adapter.expressionGroup
                val expression = holder.expression
                // checkNotNull throws IllegalStateException when the adapter has no listener, and
                // it does so before any event is posted.
                checkNotNull(holder.adapter.listener)
                // In a small group an event is posted only if the expression is in the group's
                // details and has a URL, with true as the third argument. Every other group posts
                // unconditionally with false.
                if (group.isSmall()) {
                    val expressionIndex = group.getExpressionDetails().indexOf(expression)
                    if (expressionIndex != -1 && expression.getExpressionUrl() != null) {
                        EventBus.getDefault().post(BlExpressionInsertEvent(expression, false, true))
                    }
                } else {
                    EventBus.getDefault().post(BlExpressionInsertEvent(expression, false, false))
                }
            }
            8 -> {
                val dialog = target as CT4AlertDialog
                dialog.dismiss()
            }
            9 -> {
                val view = target as RecentSearchView
                val onViewClickListener = view.listener
                // If no listener is set, the safe call makes the click do nothing.
                onViewClickListener?.onClick()
            }
            10 -> {
                val dialog = target as AutoRegisterDialog
                val binding = dialog.binding
                // This flips the policy icon's selected flag, so an unselected icon becomes
                // selected and a selected one is cleared. Kind 11 does the same on the register
                // screen.
                binding.ivPolicy.setSelected(!binding.ivPolicy.isSelected())
            }
            11 -> {
                val activity = target as RegisterActivity
                // The !! throws if the activity's binding has already been cleared.
                val binding = activity.binding!!
                binding.ivPolicy.setSelected(!binding.ivPolicy.isSelected())
            }
            12 -> {
                val activity = target as QuotationDetailActivity
                val stock = activity.presenter.stock
                // Without a loaded stock nothing happens. Otherwise its market id, symbol and name
                // are added to the route under the warning_market_* keys, and then navigate()
                // runs.
                if (stock != null) {
                    RouteBuilder("MINE_CREATE_WARNING").run {
                        putExtra(stock.marketId, "warning_market_id")
                        putExtra(stock.symbol, "warning_market_symbol")
                        putExtra(stock.name, "warning_market_name")
                        navigate()
                    }
                }
            }
            13 -> {
                val fragment = target as MineMainFragment
                // requireActivity throws IllegalStateException if the fragment is not attached
                // when the click arrives.
                AddWayDialog(fragment.requireActivity()).show()
            }
            14 -> {
                val activity = target as CreateEarlyWaringActivity
                // performClick runs cbEmail's own click handling, as if the user had tapped it.
                activity.binding!!.cbEmail.performClick()
            }
            15 -> {
                val dialog = target as EarlyWarningDialog
                dialog.dismiss()
            }
            16 -> {
                val dialog = target as AccountDeleteDialog
                dialog.dismiss()
            }
            17 -> {
                val fragment = target as CalendarMainFragment
                // The dialog is shown through the fragment's child manager under the tag
                // "CalendarSettingDialog".
                CalendarSettingDialog(CalendarMainFragment.ResetFilterAction)
                    .show(fragment.childFragmentManager, "CalendarSettingDialog")
            }
            18 -> {
                val dialog = target as VarietiesDialog
                dialog.dismiss()
            }
            19 -> {
                // This is the only branch that accepts a null target, and in that case the click
                // does nothing.
                val view = target as View?
                if (view != null) {
                    // A visible view becomes GONE, and an INVISIBLE or GONE view becomes VISIBLE.
                    view.setVisibility(if (view.getVisibility() == View.VISIBLE) View.GONE else View.VISIBLE)
                }
            }
            20 -> {
                val holder = target as BindingQuickAdapter.BindingViewHolder<*>
                // The holder's binding must be a pending-position item binding, or the cast
                // throws.
                val binding = holder.binding as TradingMainPositionItemPendingBinding
                binding.expandGroup.setVisibility(
                    if (binding.expandGroup.getVisibility() == View.VISIBLE) View.GONE else View.VISIBLE
                )
            }
            21 -> {
                val activity = target as TradeOrderActivity
                activity.selectTab(activity.LIMIT_TAB)
            }
            22 -> {
                val fragment = target as CalendarDetailChartFragment
                // When forecast is hidden and publish is shown, only the toast appears and the
                // checkbox is left alone. In every other combination the box is set to the
                // opposite of showPublish, so showPublish=false leads to setChecked(true).
                if (!fragment.showForecast && fragment.showPublish) {
                    ToastUtils.show(R.string.macrodata_data_pair_data_limit)
                } else {
                    fragment.publishCheckBox.setChecked(!fragment.showPublish)
                }
            }
            23 -> {
                val activity = target as CalendarDetailActivity
                activity.presenter.run {
                    // The start-time dialog opens with the presenter's current startDate.
                    activity.p2vOpenStartTimeDialog(startDate)
                }
            }
            24 -> {
                val helper = target as CalendarRangeHelper
                // With no callbacks nothing happens. Otherwise the callbacks' own target must be a
                // TelsaRoFragment.
                helper.callbacks?.let {
                    val startTime = helper.startBean.time
                    val endTime = helper.endBean.time
                    val fragment = it.target as TelsaRoFragment
                    // The start pick is widened to the start of its day and the end pick to the
                    // end of its day before the two are compared.
                    val startDate = DateConfig.dayStart(startTime)
                    val endDate = DateConfig.dayEnd(endTime, null)

                    // If the range is reversed, the message is shown and the dialog stays open.
                    // Only a valid range is passed to showCategory, and only then is the dialog
                    // dismissed, which throws if helper.dialog is null.
                    if (endDate < startDate) {
                        fragment.showMessage(ResourceUtils.getString(R.string.uilib_end_time_limit_str))
                    } else {
                        fragment.showCategory(CategoryBean("", startDate, endDate))
                        helper.dialog!!.dismiss()
                    }
                }
            }
            25 -> {
                val activity = target as ImagePreviewActivity
                activity.finish()
            }
            26 -> {
                // Here target is a String and is passed through unchanged.
                WhetherShowLinkHelper.toMarketAnalystNewsDetail(target as String)
            }
            else -> {
                // This branch handles every kind other than 0 to 26. It applies the bottom popup
                // options to a new hold-time selection dialog built on the activity.
                val activity = target as PrivacyProtectionActivity
                DialogPopups.applyBottomPopupOptions(BackgroundHoldTimeSelectDialog(activity))
            }
        }
    }
}
