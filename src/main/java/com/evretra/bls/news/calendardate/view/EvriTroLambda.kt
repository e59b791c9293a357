package com.evretra.bls.news.calendardate.view

import com.evretra.bls.news.evritro.view.CalendarDetailDataImpactFragment

/**
 * Refreshes the data impact presenter and then the fragment when invoked.
 */
class EvriTroLambda(
    private val fragment: CalendarDetailDataImpactFragment
) : (Int) -> Unit {
    /**
     * The range is recomputed before the request so the request uses the current range.
     */
    override fun invoke(position: Int) {
        val presenter = fragment.presenter
        presenter.klineJob = presenter.getKlineByRange()
        presenter.requestFinancialData()
        fragment.showEffectFragment()
    }
}
