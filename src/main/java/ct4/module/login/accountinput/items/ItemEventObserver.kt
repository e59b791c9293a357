/*
 * Routes event bus payloads to several screens through one Observer type, with kind choosing the
 * branch. Each branch casts both the payload and the target to the types it expects, so a
 * registration must pair them correctly or the cast throws. Kinds 0 and 1 work together on
 * RESET_PASSWORD_EVENT. Kind 1 opens the forgot-password screen, copies contact data from the
 * other pager tab into the current tab's bean, and reposts that bean 100 ms later. Kind 0,
 * registered by the email item, writes that bean's email into the email field.
 */
package ct4.module.login.accountinput.items

import com.jeremyliao.liveeventbus.LiveEventBus

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import ct4.common.entity.market.MarketZmqBean
import ct4.common.simpleRouter.SimpleRouter
import ct4.module.login.accountinput.AccountInputFragment
import ct4.module.login.accountinput.bean.AccountInputBean
import ct4.module.login.databinding.LoginAvtivityLogInBinding
import ct4.module.login.databinding.LoginFragmentInputBinding
import ct4.module.login.databinding.LoginItemInputEmailBinding
import ct4.module.login.login.LoginActivity
import ct4.module.market.MarketMainFragment
import ct4.module.market.chart_h5.H5ChartFragment
import ct4.module.market.databinding.FragmentMarketMainBinding
import ct4.module.market.market.stocklist.SecondaryMarketFragment
import ct4.module.market.market.stocklist.SecondaryMarketPresenter
import ct4.module.trading.databinding.TradingMainHistoryListFragmentBinding
import ct4.module.trading.history.historylist.HistoryListFragment
import views.ViewUtils2

/**
 * Observer shared by several screens; [kind] selects which handler runs for [target].
 */
class ItemEventObserver(
    val target: Any,
    val kind: Int
) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: Any?) {
        // Any kind other than 0 to 4 falls to the else branch, which expects a HistoryListFragment
        // target.
        when (kind) {
            0 -> {
                val bean = t as AccountInputBean
                val binding = target as LoginItemInputEmailBinding
                // When the root has no tag bean, only the field's text changes.
                val tagBean = binding.root.tag as AccountInputBean?
                tagBean?.userInputInfo?.email = bean.userInputInfo.email
                binding.etEmail.editInputView.setText(bean.userInputInfo.email)
                // Focus moves to the password only while that field is visible.
                if (binding.etPassword.isVisible) ViewUtils2.showSoftInput(binding.etPassword.editText)
            }
            1 -> {
                val type = t as Int
                val activity = target as LoginActivity
                val defaultType = LoginActivity.defaultType
                val router = SimpleRouter.Holder.instance
                val bundle = Bundle()
                bundle.putInt("common_type_key", type)
                router.navigate(bundle, "FORGET_PASSWORD_ACTIVITY")
                val inputBinding = activity.binding as LoginAvtivityLogInBinding //类型一定是这个
                val inputFragment = inputBinding.fcvInput.getFragment<AccountInputFragment>() //一定是这个
                val currentItem = (inputFragment.binding as LoginFragmentInputBinding).viewPage.currentItem //一定是这个
                val accountBean = (inputFragment.adapter.getItem(currentItem)) as AccountInputBean
                // The bean sent on gets the other tab's data: on page 0 it takes page 1's email,
                // and on any other page it takes page 0's phone and country.
                if (currentItem == 0) {
                    accountBean.userInputInfo.email = (inputFragment.adapter.getItem(1) as AccountInputBean).userInputInfo.email
                } else {
                    val phoneInfoBean = (inputFragment.adapter.getItem(0) as AccountInputBean).userInputInfo
                    accountBean.userInputInfo.phone = phoneInfoBean.phone
                    accountBean.userInputInfo.countryBean = phoneInfoBean.countryBean
                }
                // Posted after navigate with a 100 ms delay, so delivery follows the screen switch
                // request.
                LiveEventBus.get<Any?>("RESET_PASSWORD_EVENT").postDelay(accountBean, 100)
            }
            2 -> {
                val index = t as Int?
                val fragment = target as MarketMainFragment
                // Only a payload of 21 moves vpDealer to page 1, with smooth scrolling off; null
                // or any other value does nothing.
                if (index == 21) {
                    val binding = fragment.binding as FragmentMarketMainBinding
                    binding.vpDealer.setCurrentItem(1, false)
                }
            }
            3 -> {
                val changed = t as Boolean?
                val chartFragment = target as H5ChartFragment
                // If the web view is null, no script runs; any exception from the call is printed
                // and swallowed.
                try {
                    chartFragment.webView?.evaluateJavascript("javascript:window.updateUserInfo();", null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            4 -> {
                val bean = t as MarketZmqBean
                val fragment = target as SecondaryMarketFragment
                val marketId = bean.marketId
                val presenter = fragment.viewModel as SecondaryMarketPresenter
            }
            else -> {
                val positionType = t as Int?
                val fragment = target as HistoryListFragment
                val binding = fragment.binding as TradingMainHistoryListFragmentBinding
                binding.refreshLayout.setEnableLoadMore(true)
                fragment.getPresenter().load(fragment.historyType, true)
            }
        }
    }
}
