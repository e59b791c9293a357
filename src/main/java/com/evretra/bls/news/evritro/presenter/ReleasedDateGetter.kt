/*
 * Returns the releasedDate of the presenter's history prediction entry at the given index.
 */
package com.evretra.bls.news.evritro.presenter

class ReleasedDateGetter(val presenter: ImpCalendarDetailDataImpactPresenter) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return presenter.historyPredictList!![index].releasedDate
    }

}
