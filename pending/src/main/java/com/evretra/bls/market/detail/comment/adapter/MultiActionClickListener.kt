/*
 * Dispatches a click by its action code, casting target and extra to whatever that branch expects,
 * so a wrong pairing throws ClassCastException. Sharing a comment hands the adapter's
 * commentDialog and a list to ShareHelper. The symbol filter opens a CommonSpinnerPopup anchored
 * on the group view's symbolFilter. The lots case fills the close-position lot input from a
 * fraction of the total. Every other code forwards a ColumnBaseBean to the column list listener.
 */
package com.evretra.bls.market.detail.comment.adapter

import android.view.Gravity
import android.view.View
import com.evretra.bls.news.column.columnlist.view.ColumnListAdapter
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.news.mergeCalendarList.dialog.widget.EventImpactGroupView
import com.evretra.bls.uilib.dialog.CommonSpinnerPopup
import com.evretra.commonlib.utils.ScreenUtil
import ct4.module.trading.close.ClosePositionActivity
import ct4.module.trading.databinding.TradingManagerClosePositionActivityBinding
import share.ShareHelper

/**
 * 多功能点击监听器
 * 
 * 统一管理以下点击事件:
 * - ACTION_SHARE_COMMENT: 分享评论
 * - ACTION_SYMBOL_FILTER: 品种筛选弹窗
 * - ACTION_LOTS_QUARTER: 手数分数选择
 * - ACTION_COLUMN_EVENT: 其他事件分发
 */
class MultiActionClickListener(
    private val action: Int,
    private val target: Any,
    private val extra: Any
): View.OnClickListener {
    
    companion object {
        // 操作类型常量
        const val ACTION_SHARE_COMMENT = 0
        const val ACTION_SYMBOL_FILTER = 1
        const val ACTION_LOTS_QUARTER = 2
        const val ACTION_COLUMN_EVENT = 3
    }
    
    override fun onClick(v: View?) {
        when (action) {
            ACTION_SHARE_COMMENT -> {
                // 分享评论
                val adapter = target as CommentAdapter
                val list = extra as ArrayList<*>
                ShareHelper.getInstance().share(adapter.commentDialog, list, 2)
            }
            
            ACTION_SYMBOL_FILTER -> {
                // 品种筛选弹窗，默认选中当前显示的品种
                val eventImpactView = target as EventImpactGroupView
                val items = extra as List<String>
                val symbolFilter = eventImpactView.binding.symbolFilter
                val builder = CommonSpinnerPopup.Builder(symbolFilter)
                builder.items = items
                // The current label must appear in items, because indexOf returns -1 otherwise and
                // the lookup throws. When it does appear, the selected value is that matching
                // string.
                builder.selected = items[items.indexOf<CharSequence>(eventImpactView.binding.symbolFilter.text)]
                builder.highlightSelected = true
                // The popup is at least 120dp wide, or as wide as the filter view once it has been
                // measured.
                builder.width = maxOf(ScreenUtil.dp2px(120.0f), eventImpactView.binding.symbolFilter.measuredWidth)
                builder.gravity = Gravity.TOP or Gravity.START
                builder.xOffset = ScreenUtil.dp2px(6.0f)
                builder.yOffset = -ScreenUtil.dp2px(18.0f)
                builder.onItemSelectListener = EventImpactGroupView.SymbolSelectListener(eventImpactView)
                CommonSpinnerPopup(builder).show()
            }
            
            ACTION_LOTS_QUARTER -> {
                // 手数分数选择
                extra as ClosePositionActivity
                // Keys are the fraction buttons and values are their divisors, where 1 means the
                // whole total.
                val m = target as Map<View, Int>
                
                for (entry in m.keys) {
                    // Each button is marked selected only if it is the clicked view, so the
                    // selection moves to the latest button.
                    entry.isSelected = entry == v
                    if (entry == v) {
                        val activityBinding = extra.binding!! as TradingManagerClosePositionActivityBinding
                        val remunerate = m[entry]!!
                        // When the activity has no volumeStep, the input's current text is parsed
                        // and used as the lot step.
                        val volumeStep = extra.volumeStep ?: activityBinding.lotsView.valueText.toDouble()
                        val totalValue = activityBinding.lotsView.totalValue
                        
                        // Without a total or a minimum step, only the selection changes and the
                        // input keeps its value.
                        if (totalValue != null && activityBinding.lotsView.stepValue != null) {
                            val binding = activityBinding.lotsView.binding
                            
                            when (remunerate) {
                                // 全部平仓，需要把对应的金额显示到输入框中
                                1 -> {
                                    binding.etValue.setText(totalValue.toString())
                                    // Each branch reports the new text through valueChangeCallback
                                    // after setting it, so the callback receives exactly what the
                                    // input shows.
                                    activityBinding.lotsView.valueChangeCallback?.invoke(binding.etValue.text.toString())
                                }
                                else -> {
                                    // 不足一手，显示一手的金额
                                    val amount = totalValue / remunerate
                                    // Example: a total of 0.03 with divisor 4 gives 0.0075. With
                                    // stepValue 0.01, the input shows 0.01.
                                    if (amount < activityBinding.lotsView.stepValue!!) {
                                        binding.etValue.setText(activityBinding.lotsView.stepValue.toString())
                                        activityBinding.lotsView.valueChangeCallback?.invoke(binding.etValue.text.toString())
                                    } else {
                                        // 把小手平仓金额除完后转整数，再乘，防止出现小数手数的情况
                                        val closeLot: Double = (amount / volumeStep).toInt() * volumeStep
                                        val maxValue = activityBinding.lotsView.totalValue!!
                                        binding.etValue.setText(if (closeLot > maxValue) maxValue.toString() else closeLot.toString())
                                        activityBinding.lotsView.valueChangeCallback?.invoke(binding.etValue.text.toString())
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            else -> {
                // 其他事件分发
                val itemBean = target as ColumnListAdapter.ItemViewType
                val columnBaseBean = extra as ColumnBaseBean
                // Any code other than 0 to 2 lands here, so target must be a
                // ColumnListAdapter.ItemViewType.
                itemBean.outer.listener.onColumnItemClick(columnBaseBean)
            }
        }
    }
}
