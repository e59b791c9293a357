/*
 * Serves as one click listener for several callers. The tag picks the branch, and obj1 and obj2
 * are cast to the types that branch expects, so each tag must come with matching objects or
 * onClick throws ClassCastException. Tag values other than the two constants fall through to the
 * search-item branch.
 */
package com.evretra.bls.news.calendartab.financialreport

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.module.news.calendar.detail.CalendarDetailActivity
import ct4.module.news.common.bean.calendar.CalendarDetailBean
import ct4.module.news.dialog.CalendarExplainDialog
import com.evretra.bls.news.zalderia.view.ZaldeRiaListAdapter
import com.evretra.bls.uilib.entity.FlashBean

//列表tag
const val FINANCIAL_REPORT_ADAPTER = 0

//文案弹框tag
const val CALENDAR_EXPLAIN_DIALOG = 1

class FinancialReportClickListener(
    private val tag: Int,
    private val obj1: Any,
    private val obj2: Any,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (tag) {
            FINANCIAL_REPORT_ADAPTER -> {
                obj1 as FinancialReportAdapter
                obj2 as FinancialReportViewHolder
                // The position is read at click time, not bind time, so a row moved after binding
                // still reports its current index. NO_POSITION means the holder is no longer
                // bound, and the click is dropped.
                val position = obj2.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return
                obj1.listener?.onItemClick(
                    position,
                    obj1.items[position]
                )
            }

            CALENDAR_EXPLAIN_DIALOG -> {
                val calendarDetailBean = obj1 as CalendarDetailBean
                val activity = obj2 as CalendarDetailActivity
                CalendarExplainDialog(calendarDetailBean)
                    .show(activity.supportFragmentManager, "explain")
            }

            //搜索item
            else -> {
                val searchItemClickListener = obj1 as ZaldeRiaListAdapter.ZaldeRiaItemListener
                searchItemClickListener.outer.callback.onItemClick(obj2 as FlashBean)
            }
        }
    }

}
