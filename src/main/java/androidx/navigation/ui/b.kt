/*
 * Handles a click in one of several lists, chosen by kind, against a target and argument cast to
 * the types that kind expects. Most kinds forward the click to a callback, a listener or
 * navigation. Kind 1 toggles a filter option while keeping at least one selected and updates the
 * save button's count. Any kind other than 0 to 3 toggles a position row's expanded section.
 */
package androidx.navigation.ui

import android.view.View
import androidx.navigation.NavController
import com.evretra.bls.news.R
import com.evretra.bls.news.calendardateandproperty.entity.SelectBean
import com.evretra.bls.news.calendardateandproperty.view.DateAndPropertySelectAdapter
import com.evretra.bls.news.calendartab.ipo.CalendarIPOAdapter
import com.evretra.bls.news.calendartab.ipo.CalendarIPOViewHolder
import com.evretra.bls.news.flashlist.view.FlashVipTipsHolder
import com.evretra.bls.uilib.entity.FlashBean
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.utils.ToastUtils
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.trading.databinding.TradingMainPositionItemBinding

class b(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            3 -> {
                val holderCallback = (target as FlashVipTipsHolder).callback
                val flashBean = argument as FlashBean
                // The bean is reported as clicked before it is reported as selected.
                holderCallback.onBeanClick(flashBean)
                holderCallback.onBeanSelected(flashBean)
            }
            0 -> {
                val navController = target as NavController
                val appBarConfiguration = argument as AppBarConfiguration
                // What the toolbar set up by NavigationUI does on its navigation icon.
                NavigationUI.navigateUp(navController, appBarConfiguration)
            }
            1 -> {
                val holder = target as DateAndPropertySelectAdapter.SelectViewHolder
                val selectBean = argument as SelectBean
                val selectState = selectBean.isSelect()
                val adapter = holder.owner
                if (selectState) {
                    // At least one option must stay selected
                    if (adapter.selectedCount <= 1) {
                        val msg = String.format(holder.nameView.context.resources.getString(R.string.news_calendar_filter_at_least), adapter.title)
                        ToastUtils.show(msg)
                        return
                    }
                    selectBean.setSelect(false)
                    holder.checkBox.isChecked = false
                    // selectedCount must track the beans' flags, because both the minimum check
                    // and the save label read it.
                    adapter.selectedCount--
                } else {
                    selectBean.setSelect(true)
                    holder.checkBox.isChecked = true
                    adapter.selectedCount++
                }
                val activity = adapter.activity
                val selectCount = adapter.selectedCount
                if (!activity.hasChanged) {
                    activity.hasChanged = true
                }
                val saveButton = activity.saveButton
                // The English locale keeps the count's digits in Latin form whatever the device
                // language; a count of 3 fills the format's number slot with 3.
                saveButton.setText(String.format(java.util.Locale.ENGLISH,
                    activity.resources.getString(R.string.news_calendar_filter_save), selectCount))
            }
            2 -> {
                val ipoAdapter = target as CalendarIPOAdapter
                val holder2 = argument as CalendarIPOViewHolder
                val listener = ipoAdapter.listener
                // bindingAdapterPosition is -1 when the holder is no longer bound, and the range
                // check also drops positions past the end of items.
                val position = holder2.bindingAdapterPosition
                if (listener != null && position >= 0 && position < ipoAdapter.items.size) {
                    listener.onItemClick(position, ipoAdapter.items[position])
                }
            }
            else -> {
                val tradeOrderInfoBean = target as TradeOrderInfoBean
                val viewHolder = argument as BindingQuickAdapter.BindingViewHolder<*>
                // The bean's flag and the group's visibility are each flipped separately, so they
                // stay in step only if they agreed before the click.
                val boolean = tradeOrderInfoBean.isExpandable().not()
                tradeOrderInfoBean.setExpandable(boolean)
                val tmpViewBinding = viewHolder.binding as TradingMainPositionItemBinding
                val isVisiable = tmpViewBinding.expandGroup.visibility == View.VISIBLE
                tmpViewBinding.expandGroup.visibility = if (isVisiable) View.GONE else View.VISIBLE
            }
        }
    }
}
