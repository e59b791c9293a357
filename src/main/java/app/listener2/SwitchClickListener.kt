/*
 * Turns a click into one of several screen actions, chosen by `kind`, with `target` cast to
 * whatever type that branch needs. Kind 0 skips the whole chain and calls `onClickView` on a
 * `BaseActivity`. Kinds 1 to 17 each have their own branch, and every other value goes to the
 * final branch. The listener keeps no state besides `target` and `kind`, so the same instance can
 * be clicked any number of times.
 */
package app.listener2

import android.text.TextUtils
import android.view.View
import com.evretra.bls.news.flashlist.view.FlashListFragment
import com.evretra.bls.uilib.base.BaseActivity
import com.evretra.bls.uilib.utils.getString2
import com.galvenia.common.ui.areaselector.holder.AreaAdapter
import com.galvenia.common.ui.areaselector.holder.AreaHolder
import com.galvenia.common.utils.ResourceUtils
import ct4.module.trading.databinding.TradingMainPositionsFragmentBinding
import ct4.module.trading.databinding.TradingTradeOrderActivityBinding
import aop.model.ShareBundleHelper

// One listener class shared by many screens; `kind` selects which target and action a click runs.
class SwitchClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    /**
     * The holder argument is never stored. The adapter becomes the target with kind 18, which
     * lands in the final else branch and its `AreaAdapter` cast.
     */
    constructor(adapter: AreaAdapter, holder: AreaHolder) : this(adapter, 18)

    /**
     * Each branch returns right after its action, so only kind 0 reaches the last line. A target
     * whose type does not match its kind fails with ClassCastException on the click, not when the
     * listener is built.
     */
    override fun onClick(v: View?) {
        if (this.kind != 0) {
            if (this.kind == 1) {
                (this.target as com.evretra.bls.market.choicenewsdetail.view.ChoiceNewsDetailActivity).onClickApplyVip()
                return
            } else if (this.kind == 2) {
                (this.target as com.evretra.bls.news.calendarreport.view.CalendarReportActivity).binding.tvFilter.performClick()
                return
            } else if (this.kind == 3) {
                (this.target as FlashListFragment).showSettingDialog()
                return
            } else if (this.kind == 4) {
                (this.target as com.evretra.bls.uilib.dialog.NoticeDialog).dismiss()
                return
            } else if (this.kind == 5) {
                val holder = this.target as com.evretra.bls.uilib.widget.expression.view.BlExpressionGroupAdapter.ItemHolder
                // The pager page is the position of this holder's bean in the panel's group list,
                // so the two must stay in the same order.
                holder.outer.panel.binding.pager.setCurrentItem(holder.outer.panel.groups.indexOf(holder.bean))
                return
            } else if (this.kind == 6) {
                val dialog = this.target as ct4.module.login.common.dialog.AutoRegisterDialog
                // A toast appears only while the policy box is unticked. When it is ticked, this
                // click does nothing else.
                if (!dialog.binding.ivPolicy.isSelected) {
                    ct4.common.utils.ToastUtils.show(ct4.module.login.R.string.login_auto_register_read_policy)
                }
                return
            } else if (this.kind == 7) {
                (this.target as ct4.module.login.register.RegisterActivity).finish()
                return
            } else if (this.kind == 8) {
                (this.target as ct4.module.market.common.dialog.OptionalGroupDialog).dismiss()
                return
            } else if (this.kind == 9) {
                val context = this.target as app.module.mine.earlywarning.create.CreateEarlyWaringActivity
                val earlyWarningDialog = app.module.mine.earlywarning.create.EarlyWarningDialog(context)
                val email = context.warning.email
                val emailCallback = app.module.mine.earlywarning.create.CreateEarlyWaringActivity.EmailCallback(context)
                // `TextUtils.isEmpty` is true for both null and "", so `email.length` is read only
                // for a non-empty saved address. In that case the field is prefilled with the
                // cursor at its end, for example at position 9 for a 9-character address.
                if (!TextUtils.isEmpty(email)) {
                    earlyWarningDialog.binding.etEmail.setText(email)
                    earlyWarningDialog.binding.etEmail.setSelection(email.length)
                }
                // The callback is attached before `show()`, so whatever is entered in the dialog
                // goes back through an `EmailCallback` that holds the activity.
                earlyWarningDialog.callback = emailCallback
                earlyWarningDialog.show()
                return
            } else if (this.kind == 10) {
                (this.target as app.module.mine.earlywarning.create.EditPhoneDialog)
                ct4.common.simpleRouter.SimpleRouter.Holder.instance.navigate("SELECTOR_LIST_ACTIVITY")
                return
            } else if (this.kind == 11) {
                val activity = this.target as ct4.module.mine.setting.SettingActivity
                val alertDialogBuilder = alert.AlertDialogBuilder(activity, 0)
                // The builder's `init()` runs before the message and buttons are set.
                alertDialogBuilder.init()
                alertDialogBuilder.setMessage(ShareBundleHelper.getString(app.module.mine.R.string.mine_login_out_alert))
                // The confirm button logs out through `LogOutClickListener`, and its text is
                // tinted with the error colour. Cancel gets no listener.
                alertDialogBuilder.setPositiveButton(ShareBundleHelper.getString(app.module.mine.R.string.common_ok), ct4.module.mine.setting.LogOutClickListener(activity))
                val color = ResourceUtils.getColor(app.module.mine.R.color.bm_status_error)
                alertDialogBuilder.positiveButton.setTextColor(color)
                alertDialogBuilder.setNegativeButton(app.module.mine.R.string.common_cancel.getString2(), null)
                alertDialogBuilder.show()
                return
            } else if (this.kind == 12) {
                val invoke = (this.target as ct4.module.mine.widget.EarlyWarningConditionWidget).onClickAction
                // The condition widget's action is optional, and a null one makes the click a
                // no-op.
                if (invoke != null) {
                    invoke.invoke()
                }
                return
            } else if (this.kind == 13) {
                val bean = this.target as ct4.module.news.common.bean.news.MixNewsBean
                // A news row of the search results opens its detail page.
                com.evretra.bls.uilib.utils.PageJumpUtil.openNewsDetailWithOptType(bean.newsId, bean.optType)
                return
            } else if (this.kind == 14) {
                val context2 = this.target as ct4.module.trading.positions.TradingPositionsFragment
                val tradingPosition = context2.binding.tradingPager.currentItem
                // Page 0 uses `firstTabButtons` and every other page uses `otherTabButtons`. For
                // example, page 2 shows `otherTabButtons`, and the callback is given 2 so it can
                // tell which list was shown.
                val selectDataList = if (tradingPosition == 0) context2.firstTabButtons else context2.otherTabButtons
                val selectCallback = ct4.module.trading.positions.PositionsSelectCallback(tradingPosition, context2)
                val commonNButtonsBottomSheet = ct4.lib.ui.dialog.CommonNButtonsBottomSheet()
                commonNButtonsBottomSheet.items = selectDataList
                commonNButtonsBottomSheet.onButtonClick = selectCallback
                // The sheet is shown through the fragment's parent manager with the tag "custom".
                commonNButtonsBottomSheet.show(context2.parentFragmentManager, "custom")
                return
            } else if (this.kind == 15) {
                val activity2 = this.target as ct4.module.trading.trade.view.TradeOrderActivity
                val tradingTradeOrderActivityBinding = activity2.binding
                // The chart is only treated as expanded when it is exactly VISIBLE, so INVISIBLE
                // counts as collapsed and the next click expands it. A down arrow marks the
                // collapsed state and an up arrow the expanded one.
                if (tradingTradeOrderActivityBinding.chartGroup.visibility == View.VISIBLE) {
                    (activity2.binding).chartGroup.visibility = View.GONE
                    (activity2.binding).ivExpand.setImageResource(ct4.lib.ui.R.drawable.common_ic_arrow_down)
                    return
                } else {
                    (activity2.binding).chartGroup.visibility = View.VISIBLE
                    (activity2.binding).ivExpand.setImageResource(ct4.lib.ui.R.drawable.common_ic_arrow_up)
                    return
                }
            } else if (this.kind == 16) {
                val activity3 = this.target as com.evretra.bls.news.calendardetail.view.CalendarDetailActivity
                // Switching to tab 0 gives the bar icon its selected drawable and resets the line
                // and data-list icons.
                activity3.switchTab(0)
                activity3.ivBar.setImageResource(com.evretra.bls.news.R.drawable.news_ic_chart_bar_sel)
                activity3.ivLine.setImageResource(com.evretra.bls.news.R.drawable.news_ic_chart_line)
                activity3.ivDatalist.setImageResource(com.evretra.bls.news.R.drawable.news_ic_chart_datalist)
                return
            } else if (this.kind == 17) {
                (this.target as com.app.hubert.guide.core.Controller).remove()
                return
            } else {
                (this.target as AreaAdapter).javaClass
                return
            }
        }
        (this.target as BaseActivity).onClickView()
    }
}
