package com.evretra.bls.news.evritro.contract

import app.mvp.View2
import com.evretra.bls.news.calendardate.model.CalendarPeriodBean
import com.evretra.bls.news.evritro.bean.FinancialDataDownUpBean
import com.evretra.bls.news.evritro.presenter.ImpCalendarDetailDataImpactPresenter
import com.evretra.bls.uilib.entity.BaseStockBean
import com.evretra.bls.uilib.widget.GoogleTextView
import com.evretra.bls.uilib.widget.dialog.list.ListDialogBean
import com.github.mikephil.charting.data.LineData

/**
 * The data impact part of a calendar detail page: the price chart around past releases, the
 * up/down dashboard and the event effect chart.
 */
interface ICalendarDetailDataImpact {

    interface IView : View2 {
        override fun getPresenter(): ImpCalendarDetailDataImpactPresenter

        /** The host page, when it shares the symbol list with this part. */
        val activityContact: IActivityContact?

        /** Index of the symbol the host page shows, if it chooses one. */
        val displayType: Int?

        fun setDashBoardVisible(visible: Boolean)

        fun onSelectorRangeChanged(start: Int, end: Int)

        fun onEffectRequested()

        fun showListDialog(
            titleView: GoogleTextView?,
            arrayList: java.util.ArrayList<ListDialogBean>,
            data: List<CalendarPeriodBean>,
            selectedPosition: Int,
            onPeriodDismiss: () -> Unit,
            onPeriodSelected: (CalendarPeriodBean) -> Unit
        )

        fun onStockListChanged(list: List<BaseStockBean>)

        fun showFinancialData(bean: FinancialDataDownUpBean)

        fun onChartDataLoaded(lineData: LineData, requestType: Int?)

        fun onChartZoom(x: Float, start: Float, end: Float)

        fun onNoData()
    }

    /**
     * A host page that picks the symbol of the data impact part.
     */
    interface IActivityContact {
        /** Index of the symbol the host shows; null lets the part choose. */
        val displayType: Int?
            get() = null

        /** The hot symbols arrived; a host with its own symbol list shows them. */
        fun updateStockList(list: List<BaseStockBean>) {}

        /** The K-line periods the host offers for the price chart. */
        fun getPeriodOptions(): List<CalendarPeriodBean>
    }
}
