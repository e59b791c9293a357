/*
 * Routes change notifications to one of several screens or views. `onChanged` casts both the
 * emitted value and `target` according to `type`, so the pairing given at construction must match
 * or a ClassCastException is thrown. Types 0 to 8 each handle one kind of target, and any other
 * `type` falls through to the trading account branch. No state is kept beyond the two constructor
 * values.
 */
package app.lib.ui.widget.input

import android.view.View
import androidx.lifecycle.Observer
import area.AreaSelection
import ct4.common.push.trade.OrderInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.manager.feedback.OrderFeedbackBottomDialog
import ct4.module.login.accountinput.bean.AccountInputBean
import ct4.module.login.databinding.LoginItemInputPhoneBinding
import ct4.module.market.chart_h5.H5ChartActivity
import ct4.module.market.common.bean.QuoteFieldBean
import ct4.module.market.market.list.SymbolListFragment
import ct4.module.market.watchlist.child.WatchlistFragment
import ct4.module.market.watchlist.holding.pending.HoldingPendingFragment
import ct4.module.mine.setting.accountSecurity.AccountSecurityActivity
import ct4.module.mine.trade.main.AccountManagementActivity
import app.module.news.calendar.detail.CalendarDetailActivity
import ct4.module.trading.R
import ct4.module.trading.common.TradingAccountInfoView
import views.ViewUtils2
import com.evretra.commonlib.utils.ScreenUtil

// Observer shared by several screens; [type] selects what [target] is and how the value is handled.
class ChangeObserver(private val target: Any, private val type: Int) : Observer<Any?>{

    /**
     * Each branch casts first and then acts, so a value of the wrong class fails before any view
     * is touched.
     */
    override fun onChanged(t: Any?) {
        if (0 == type){
            t as AreaSelection?
            target as PhoneInputView
            // A null selection or a null pair leaves the view unchanged.
            val countryPair = t?.getSelectedArea()
            if(countryPair != null){
                target.countryList = countryPair.first
                target.selectedCountry = countryPair.second
                // A null `regionCodeLong` is turned into the text "null" by the string template.
                target.setCountryCode(target.selectedCountry?.code,"${target.selectedCountry?.regionCodeLong}")
                // The callback runs only after the list, the selection and the displayed code are
                // updated, so listeners see the new country.
                target.onCountrySelected?.invoke(target.selectedCountry!!)
            }
        } else if (1 == type){
            t as AccountInputBean
            target as LoginItemInputPhoneBinding
            (target.root.tag as AccountInputBean?)?.userInputInfo?.phone = t.userInputInfo.phone
            // The phone number has already been copied into the bean held in the root view's tag,
            // so the tag and the visible field stay in step.
            target.etPhone.editInputView.setText(t.userInputInfo.phone)
            target.etPhone.setCountryCode(t.userInputInfo.countryBean.code,"${t.userInputInfo.countryBean.regionCodeLong}")
            // The keyboard moves to the password field only when that field is shown.
            if (target.etPassword.visibility == View.VISIBLE) ViewUtils2.showSoftInput(target.etPassword.editText)
        } else if (2 == type) {
            t as OrderInfoBean
            target as H5ChartActivity
            // A null value fails the non-null cast before the dialog is built.
            OrderFeedbackBottomDialog(target).showFeedback(t)
        } else if (3 == type) {
            t as Boolean?
            target as SymbolListFragment
            // The emitted flag is only cast, and any change redraws the list.
            target.binding.dataListView.notifyDataChanged()
        } else if (4 == type) {
            t as Boolean
            target as WatchlistFragment
            // A false value is ignored.
            if (t) {
                // A resumed fragment gets the fields at once; otherwise the same three fields are
                // posted to run 50 ms later.
                if (target.isResumed) {
                    target.binding.dataListView.setFields(
                        mutableListOf(
                            QuoteFieldBean(48, canActualWidth = true, canSort = true, gravity = 4),
                            QuoteFieldBean(47, canActualWidth = true, canSort = true, gravity = 3),
                            QuoteFieldBean(43, title = "", width = ScreenUtil.dp2px(21))
                        )
                    )
                } else {
                    target.mainHandler.postDelayed({
                        target.binding.dataListView.setFields(
                            mutableListOf(
                                QuoteFieldBean(48, canActualWidth = true, canSort = true, gravity = 4),
                                QuoteFieldBean(47, canActualWidth = true, canSort = true, gravity = 3),
                                QuoteFieldBean(43, title = "", width = ScreenUtil.dp2px(21))
                            )
                        )
                    }, 50)
                }
            }
        } else if (5 == type) {
            t as Boolean?
            target as HoldingPendingFragment
            // No reload happens while the fragment is not resumed or is detached.
            if (target.isResumed.not() || target.activity == null) return
            target.pendingHolder?.invoke()
            // The page index is reset to 1 before loading, so paging restarts from the first page.
            target.presenter.pageIndex = 1
            target.presenter.loadPage(1)
        } else if (6 == type) {
            target as AccountSecurityActivity
            target.presenter.refresh()
        } else if (7 == type) {
            t as Boolean?
            target as AccountManagementActivity
            // The value is ignored and all three adapters are redrawn.
            target.firstAdapter.notifyDataSetChanged()
            target.secondAdapter.notifyDataSetChanged()
            target.thirdAdapter.notifyDataSetChanged()
        } else if (8 == type) {
            target as CalendarDetailActivity
            t as Long
            // The option is selected before the chart data is refreshed with the same value.
            target.selectOption(t)
            target.presenter.refreshKline(t)
        } else {
            // This is the default branch for every `type` not matched above.
            t as Long?
            target as TradingAccountInfoView
            // Only report the error for the currently selected trade account
            val accountInfo = TradeAccountHelper.loadLastAccount()
            // The value is compared as text, so a null `t` becomes "null", and a missing saved
            // account never matches.
            if ("$t".equals(accountInfo?.platformAccountCode)) {
                target.showError(ViewUtils2.getString(R.string.mine_account_password_error,target))
            }
        }
    }
}
