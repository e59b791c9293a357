/*
 * Handles a pick in the period list dialog. The tapped position indexes periods and becomes the
 * presenter's periodIndex; then the effect view is shown, the caller is told, and financial data
 * is requested. Closing the dialog runs onDismiss.
 */
package com.evretra.bls.news.evritro.view

import com.evretra.bls.news.calendardate.model.CalendarPeriodBean
import com.evretra.bls.uilib.widget.dialog.list.ListDialogBean
import listdialog.OnItemSelectListener

class PeriodSelectListener(
    private val onDismiss: ()->Unit,
    private val periods:List<CalendarPeriodBean>,
    private val fragment: CalendarDetailDataImpactFragment,
    private val onPeriodSelected: (CalendarPeriodBean) -> Unit
): OnItemSelectListener {
    override fun dismiss() {
        onDismiss()
    }

    override fun onPeriodItemClick(
        position: Int,
        bean: ListDialogBean
    ) {
        val selectedPeriod = periods[position]
        fragment.presenter.periodIndex = position
        fragment.showEffectFragment()
        onPeriodSelected(selectedPeriod)
        fragment.presenter.requestFinancialData()
    }

}
