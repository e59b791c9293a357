/*
 * Yields the host view's holder data, or null when either is missing.
 */
package com.evretra.bls.news.evritro.presenter

class ViewAccessor(val presenter: ImpCalendarDetailDataImpactPresenter) : () -> Any? {
    override fun invoke(): Any? {
        return presenter.hostView?.holder?.getData()
    }
}
