/*
 * Retries after an error by showing the loading state, then reloading with the presenter's
 * pageIndex unchanged.
 */
package com.evretra.bls.news.column.columnist

import com.evretra.bls.uilib.widget.StatusView

class AnalystRetryCallback(private val fragment: AnalystRankingListFragment) : () -> Unit {
    override fun invoke() {
        StatusView.showLoadingState(fragment.binding.rvData.statusView)
        fragment.presenter.loadColumns()
    }
}
