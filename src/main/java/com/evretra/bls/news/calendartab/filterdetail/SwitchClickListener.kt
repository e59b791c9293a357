/*
 * A single click listener whose behaviour is chosen by type, with first and second cast to
 * whatever that branch expects. Type 0 toggles a filter row, 1 runs a wrapped listener and then
 * dismisses a Snackbar, 2 selects a time zone, and 3 opens a balance picker. Any other value
 * forwards a column click. If the arguments have the wrong types, the casts fail with
 * ClassCastException when the view is clicked.
 */
package com.evretra.bls.news.calendartab.filterdetail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.news.column.columnmain.view.ColumnRecyclerAdapter
import com.google.android.material.snackbar.Snackbar
import ct4.lib.ui.dialog.SingleChoiceListDialog
import app.module.mine.R
import ct4.module.mine.databinding.MineActivitySimulateAccountBinding
import ct4.module.mine.setting.timezone.TimezoneAdapter
import ct4.module.mine.trade.simulate.SimulateAccountActivity
import resource.getContextString
import java.util.TimeZone

class SwitchClickListener(val type: Int, val first: Any?, val second: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val f = first as FilterDetailAdapter
                val s = second as FilterDetailViewHolder
                // The holder's bindingAdapterPosition is used as an index into filterInfo.subCats,
                // so the rows must follow that list's order.
                if (s.bindingAdapterPosition == RecyclerView.NO_POSITION) return
                val info = f.filterInfo.subCats!![s.bindingAdapterPosition]
                info.isSelect = !info.isSelect
                s.binding.tvItemName.text = info.name
                // The views are updated directly instead of through a notify call, so no other
                // rows are rebound.
                s.binding.vCheck.isChecked = info.isSelect
            }

            // Because of also, the Snackbar is dismissed only after the wrapped onClick returns.
            1 -> (second as View.OnClickListener).onClick(v).also { (first as Snackbar).dismiss() }
            2 -> {
                val f = first as TimezoneAdapter
                f.selectedZone = second as TimeZone
                // Every row is rebound so that the previous selection is cleared.
                f.notifyDataSetChanged()
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                val list = first as List<String>
                val activity = second as SimulateAccountActivity
                // indexOf returns -1 when the displayed balance is not in the list, and that value
                // is passed on as the preselected position.
                val position: Int = list.indexOf((activity.binding as MineActivitySimulateAccountBinding).tvAccountBalance.text.toString())
                SingleChoiceListDialog(activity, getContextString(R.string.mine_account_detail_account_balance), list, position, SimulateAccountActivity.BalanceChoiceHandler(activity)).show()
            }

            else -> {
                val f = first as ColumnRecyclerAdapter.TopicViewHolder
                val s = second as ColumnBaseBean
                // The type is set before the callback so that the listener sees the updated bean.
                s.columnType = "1"
                f.listener.onColumnClick(s)
            }
        }
    }


}
