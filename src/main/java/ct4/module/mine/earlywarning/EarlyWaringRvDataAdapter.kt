/*
 * Shows early warning alerts as rows and keeps the multi-select state on the beans themselves,
 * because each EarlyWarningBean's selected flag is the only record of a choice. selectMode decides
 * whether convert shows the check icon and wires ItemSelectClickListener. clearSelection and
 * toggleSelectAll rewrite the flags, redraw every row and then fire selectionChangedCallback, so a
 * listener can re-read getSelectedItems or getSelectedCount. Each row also decodes the bean's
 * codes into the value kind, comparison sign, threshold and reminder channels.
 */
package ct4.module.mine.earlywarning

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.module.mine.R
import ct4.module.mine.databinding.MineItemEarlyWarningBinding
import ct4.module.mine.earlywarning.bean.EarlyWarningBean
import app.news.NewsUtils
import com.galvenia.common.utils.ResourceUtils
import ct4.lib.ui.R.drawable
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.adapter.BindingQuickAdapter.BindingViewHolder
import resource.getString
@SuppressLint("NotifyDataSetChanged")
class EarlyWaringRvDataAdapter : BindingQuickAdapter<EarlyWarningBean, MineItemEarlyWarningBinding>() {
    var selectionChangedCallback: SelectionChangedCallback? = null
    /**
     * A plain field with no setter logic, so changing it redraws nothing until the caller notifies
     * the adapter.
     */
    var selectMode = false

    /**
     * 获取选中项列表
     */
    fun getSelectedItems(): ArrayList<EarlyWarningBean> =
        items.filterTo(arrayListOf()) { it.selected }

    /**
     * 获取选中数量
     */
    fun getSelectedCount(): Int = items.count { it.selected }

    /**
     * 清空选择
     */
    fun clearSelection() {
        items.forEach { it.selected = false }
        notifyDataSetChanged()
        selectionChangedCallback?.invoke()
    }

    /**
     * Checks every alert, or clears them all when all are checked already.
     */
    fun toggleSelectAll() {
        // With 2 of 5 selected, select is true and all five become checked; with 5 of 5 it is
        // false and all are cleared. An empty list gives 0 == 0, so only the redraw and the
        // callback happen.
        val select = getSelectedCount() != items.size
        items.forEach { it.selected = select }
        notifyDataSetChanged()
        selectionChangedCallback?.invoke()
    }

    /** Runs the list's item click for the row at [position]. */
    fun dispatchItemClick(v: View, position: Int) = onItemClick(v, position)

    override fun onCreateViewBinding(parent: ViewGroup): MineItemEarlyWarningBinding {
        return MineItemEarlyWarningBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun convert(holder: BindingViewHolder<MineItemEarlyWarningBinding>, position: Int, item: EarlyWarningBean, payloads: MutableList<Any>) {
        val binding = holder.binding as MineItemEarlyWarningBinding
        if (selectMode) {
            binding.ivSelect.visibility = View.VISIBLE
            if (item.selected) {
                binding.ivSelect.setImageResource(drawable.common_ic_check)
            } else {
                binding.ivSelect.setImageResource(drawable.common_ic_no_check)
            }
            // A new listener is created on each bind, so a recycled row acts on the bean it
            // currently shows.
            binding.ivSelect.setOnClickListener(ItemSelectClickListener(item, holder, this))
        } else {
            binding.ivSelect.visibility = View.GONE
        }

        binding.tvSymbol.text = item.uniqueCode
        // The text is the value kind label followed by the comparison sign, and codes outside 0–4
        // add an empty string. For example, valueType 2 with triggerType 3 gives the
        // common_latest_price string followed by ≥.
        binding.tvContent.text = NewsUtils.concatStrings(
            when (item.valueType) {
                0 -> {
                    ResourceUtils.getString(R.string.common_buy_price)
                }

                1 -> {
                    ResourceUtils.getString(R.string.common_sell_price)
                }

                2 -> {
                    ResourceUtils.getString(R.string.common_latest_price)
                }

                3 -> {
                    ResourceUtils.getString(R.string.mine_warn_day_chg)
                }

                4 -> {
                    ResourceUtils.getString(R.string.mine_warn_day_chg_value)
                }

                else -> {
                    ""
                }
            },
            when (item.triggerType) {
                0 -> {
                    ">"
                }

                1 -> {
                    "<"
                }

                2 -> {
                    "="
                }

                3 -> {
                    "≥"
                }

                4 -> {
                    "≤"
                }

                else -> {
                    ""
                }
            }
        )
        // Only valueType 3 gets a percent sign, so a value of 1.5 shows as 1.5%.
        binding.tvValue.text = NewsUtils.concatStrings(
            item.value.toString(),
            if (item.valueType == 3) {
                "%"
            } else {
                ""
            }
        )
        // notify is a bit mask of the reminder channels
        val remindMethodList = arrayListOf<String>()
        // Bits are tested in the order 1, 2, 8, 4, so the 8 channel is listed before the 4
        // channel. For example, notify 13 (1+4+8) yields the system, phone and sound strings
        // joined by commas.
        if ((item.notify and 1) == 1) {
            remindMethodList.add(context.getString(R.string.warn_list_system))
        }
        if ((item.notify and 2) == 2) {
            remindMethodList.add(context.getString(R.string.mine_email_remind))
        }
        if ((item.notify and 8) == 8) {
            remindMethodList.add(context.getString(R.string.warn_list_phone))
        }
        if ((item.notify and 4) == 4) {
            remindMethodList.add(context.getString(R.string.mine_remind_type_sound))
        }
        // With no tested bit set, as with notify 0, the common_not_have string is shown instead.
        binding.tvRemindMethod.text = if (remindMethodList.isEmpty()) {
            holder.getString(R.string.common_not_have)
        } else {
            remindMethodList.joinToString(",")
        }
        binding.tvRemark.text = item.remark
        // A blank remark hides only its title; the remark text itself is still set.
        binding.tvRemarkTitle.visibility =
            if (item.remark.isBlank()) View.GONE else View.VISIBLE

        // A click on the whole row goes to ItemClickListener with the position from this bind.
        binding.root.setOnClickListener(ItemClickListener(position, 0, this))
    }
}
