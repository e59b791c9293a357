/*
 * One click listener serves many screens and dialogs: kind picks a branch, and target is cast to
 * the type that branch expects. Kinds 0 to 25 each have their own branch, and any other value
 * treats target as a CalendarReminderDialog2. Most branches finish an activity or dismiss a
 * dialog, toggle a view, open a popup or picker, navigate by route name, or post an EventBus
 * event. No state is kept between clicks beyond the target's own fields, and a mismatched kind and
 * target throws ClassCastException at the cast.
 */
package app.ui.listeners

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.evretra.bls.market.choicenewsdetail.view.ChoiceNewsDetailActivity
import com.evretra.bls.market.news.analysis.AnalysisNewsDetailActivity
import com.evretra.bls.market.news.analysis.AnalystItemView
import com.evretra.bls.news.calendardateandproperty.view.CalendarDateAndPropertyActivity
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity
import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.news.entity.CalendarSelectEvent
import com.evretra.bls.news.flashlist.view.FlashListFragment
import com.evretra.bls.news.homenewslist.headlines.HeadlinesActivity
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.dialog.CommonSpinnerPopup
import com.evretra.bls.uilib.dialog.RestrictedPromptDialog
import com.evretra.bls.uilib.entity.calendar.CalendarEventDetailBean
import com.evretra.bls.uilib.widget.FilterArrowView
import com.evretra.bls.uilib.widget.expression.util.BlExpressionInsertEvent
import com.evretra.bls.uilib.widget.expression.view.EmojiFragment
import com.evretra.commonlib.utils.EventBusUtil
import com.evretra.commonlib.utils.NetWorkUtil
import com.evretra.commonlib.utils.ScreenUtil
import com.galvenia.common.utils.ResourceUtils
import ct4.common.entity.UserBean
import ct4.common.simpleRouter.SimpleRouter
import ct4.common.user.UserSession
import ct4.common.utils.ToastUtils
import ct4.lib.ui.dialog.CommonNButtonsBottomSheet
import ct4.lib.ui.dialog.SingleChoiceListDialog
import ct4.lib.ui.manager.feedback.OrderFeedbackBottomDialog
import ct4.lib.ui.widget.TimeRangeWidget
import ct4.module.login.common.dialog.FindPwdSuccessDialog
import ct4.module.market.common.dialog.OptionalGroupDialog
import ct4.module.market.quotationdetail.QuotationDetailActivity
import ct4.module.mine.dialog.BackgroundHoldTimeSelectDialog
import app.module.mine.earlywarning.create.EditPhoneDialog
import ct4.module.mine.setting.accountSecurity.AccountSecurityActivity
import ct4.module.mine.setting.personaldata.PersonalDataActivity
import ct4.module.mine.trade.connect.AccountConnectActivity
import ct4.module.news.databinding.NewsCalendarDetailBaseBinding
import ct4.module.news.dialog.CalendarExplainDialog
import ct4.module.trading.trade.view.TradeOrderActivity
import org.greenrobot.eventbus.EventBus
import prefs.PreferenceStore
import json.JsonHelper
import reminder.ui.CalendarReminderDialog2
import aop.model.ShareBundleHelper
import env.EnvHolder
import keyboard.KeyboardUtils
class ViewClickHandler(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
        0 -> {
                val activity = target as CalendarDateAndPropertyActivity
                // On first load, the ids of the selected beans are posted together with the
                // presenter's position before finishing. For example, with beans 3, 5 and 8 where
                // 3 and 8 are selected, the event carries [3, 8]. Otherwise the activity closes
                // without posting anything.
                if (activity.isFirstLoad) {
                    val mPresenter = activity.presenter
                    val tempList = mPresenter.beans.filter { it.isSelect }.map { it.id }
                    EventBusUtil.post(CalendarSelectEvent(tempList, mPresenter.position))
                    mPresenter.activity.finish()
                } else {
                    activity.finish()
                }
            }
        1 -> {
                (target as ChoiceNewsDetailActivity).onClickApplyVip()
            }
        2 -> {
                val binding = (target as AnalysisNewsDetailActivity).binding
                val layoutManager = binding.recycleView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // The range includes both ends, and holders for positions without a bound view
                // come back null, hence the null check.
                for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                    val holder = binding.recycleView.findViewHolderForAdapterPosition(i)
                    if (holder != null && holder.itemView is AnalystItemView) {
                        val status = (holder.itemView as AnalystItemView)
                        if (status.webView != null) {
                            try {
                                // Each visible analyst item's web view runs the page's clickShear
                                // function. An exception is printed, and the loop moves on to the
                                // next item.
                                status.webView?.evaluateJavascript(
                                    "javascript:window.clickShear();", null
                                )
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                }
            }
        3 -> {
                val activity = target as CalendarReportActivity
                // The codes 1, 2 and 3 map to the three report labels in the same order, so a
                // label's index in items equals its code's index in tabs. Picking the annual
                // label, for example, gives index 2, which is code 3.
                val tabs = arrayListOf(1, 2, 3)
                val filterView = activity.binding.tvFilter
                val option = CommonSpinnerPopup.PopupOptions(filterView).apply {
                    items = tabs.map {
                        when (it) {
                            1 -> ResourceUtils.getString(R.string.market_finance_single_quarterly_report)
                            2 -> ResourceUtils.getString(R.string.market_finance_cumulative_quarterly_report)
                            3 -> ResourceUtils.getString(R.string.market_finance_annual_report)
                            else -> ""
                        }
                    }
                    // The current filter text decides which entry shows as selected.
                    selected = activity.binding.tvFilter.text.toString()
                    showDivider = true
                    // The width is at least 130dp and grows to the filter view's measured width if
                    // that is larger. For example, 390px at 3x density and a 450px view give
                    // 450px.
                    width =
                        ScreenUtil.dp2px(130f).coerceAtLeast(activity.binding.tvFilter.measuredWidth)
                    gravity = Gravity.TOP or Gravity.START
                    offsetY = ScreenUtil.dp2px(2f)
                    callback = { item -> CalendarReportActivity.FilterSelectListener(activity, tabs).invoke(item as String, items.indexOf(item)) }
                }
                CommonSpinnerPopup(option).showAtAnchor()
            }
        4 -> {
                (target as FlashListFragment).showSettingDialog()
            }
        5 -> {
                (target as HeadlinesActivity).finish()
            }
        6 -> {
                (target as RestrictedPromptDialog).dismiss()
            }
        7 -> {
                FilterArrowView.changeDrawable(target as FilterArrowView)
            }
        8 -> {
                (target as EmojiFragment)
                // An insert event is posted with null content and both flags true.
                EventBus.getDefault().post(BlExpressionInsertEvent(null, true, true))
            }
        9 -> {
                (target as CommonNButtonsBottomSheet).dismiss()
            }
        10 -> {
                (target as TimeRangeWidget).onMaskClickBlock?.invoke()
            }
        11 -> {
                (target as FindPwdSuccessDialog).onCompleteCallback.invoke()
            }
        12 -> {
                val adapter = target as OptionalGroupDialog.BottomAddAdapter
                // When offline, a toast is shown and onAddClick is not invoked.
                if (NetWorkUtil.isNetConnected(v.context)) {
                    (adapter.onAddClick as () -> Unit).invoke()
                } else {
                    ToastUtils.show(ShareBundleHelper.getString(ct4.module.market.R.string.common_net_error))
                }
            }
        13 -> {
                val activity = target as QuotationDetailActivity
                // Flipping the row limit changes which rows exist, so the whole list is refreshed.
                activity.infoAdapter._isLimit = !activity.infoAdapter._isLimit
                activity.infoAdapter.notifyDataSetChanged()
            }
        14 -> {
                (target as BackgroundHoldTimeSelectDialog).dismiss()
            }
        15 -> {
                (target as EditPhoneDialog)
                SimpleRouter.RouterNavigator.instance.navigate("SELECTOR_LIST_ACTIVITY")
            }
        16 -> {
                val activity = target as AccountSecurityActivity
                // Load the stored user once if it is not cached yet
                if (UserSession.cachedUser == null) {
                    // The stored entry that is read depends on EnvHolder.keySuffix() appended to
                    // the fixed prefix.
                    val key = "key_user_info_" + EnvHolder.keySuffix()
                    val store = PreferenceStore.Holder.instance
                    val json = store.getString(store.prefs, key)
                    UserSession.cachedUser = JsonHelper.instance.fromJson(json, UserBean::class.java)
                }
                val email = UserSession.cachedUser?.userInfo?.email
                // A null or blank email, such as "  ", gives type 2, and any other email gives
                // type 1. The tag is 4 in both cases.
                val isExistEmail = email != null && !email.isBlank()
                val bundle = Bundle()
                bundle.putInt("common_type_key", if (isExistEmail) 1 else 2)
                bundle.putInt("common_tag_key", 4)
                activity.verifyCallbackLauncher.launch(bundle)
            }
        17 -> {
                val activity = target as PersonalDataActivity
                KeyboardUtils.hideKeyboard(activity)
                // The keyboard is hidden first. If imagePicker is null, no picker opens.
                activity.imagePicker?.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
        18 -> {
                val activity = target as AccountConnectActivity
                KeyboardUtils.hideKeyboard(activity)
                SingleChoiceListDialog(
                    activity,
                    ShareBundleHelper.getString(app.module.mine.R.string.common_trade_server),
                    activity.brokerList.map {
                        // Brokers without an address are listed as "- -". List indexes match
                        // brokerList, selectedIndex marks the current entry, and the tapped index
                        // goes to onTransServerClick.
                        it.getBrokerServerAddress() ?: "- -"
                    },
                    activity.selectedIndex
                ) {
                    activity.onTransServerClick(it)
                }.show()
            }
        19 -> {
                val layout = target as NewsCalendarDetailBaseBinding
                // Only VISIBLE counts as shown, so a view that is INVISIBLE or GONE becomes
                // VISIBLE, and a VISIBLE view becomes GONE.
                layout.revisedValue.visibility =
                    if (layout.revisedValue.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        20 -> {
                (target as CalendarExplainDialog).dismiss()
            }
        21 -> {
                TradeOrderActivity.handleSellClick(target as TradeOrderActivity)
            }
        22 -> {
                val dialog = target as OrderFeedbackBottomDialog
                // The dialog is dismissed only while it is showing, and any exception from
                // dismissing is ignored.
                try {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                } catch (e: Exception) {
                }
            }
        23 -> {
            val activity = target as CalendarDetailActivity
            // The view switches to tab 1. Only the line icon gets its _sel drawable, while the bar
            // and data-list icons are set to their plain drawables.
            activity.switchTab(1)
            activity.ivChartBar.setImageResource(com.evretra.bls.news.R.drawable.news_ic_chart_bar)
            activity.ivChartLine.setImageResource(com.evretra.bls.news.R.drawable.news_ic_chart_line_sel)
            activity.ivChartDataList.setImageResource(com.evretra.bls.news.R.drawable.news_ic_chart_datalist)
        }
        24 -> {
                val bean = target as CalendarEventDetailBean
                val bundle = Bundle()
                // The bean's source URL goes under "action_tag" to the "web_page" route, with the
                // action bar shown.
                bundle.putString("action_tag", bean.getSourceUrl())
                bundle.putBoolean("showActionBar", true)
                SimpleRouter.RouterNavigator.instance.navigate(bundle, "web_page")
            }
        25 -> {
                (target as com.app.hubert.guide.core.Controller).remove()
            }
        else -> {
                (target as CalendarReminderDialog2).dismissDialog()
            }
        }
    }

}
