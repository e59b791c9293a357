/*
 * Handles retry from the error state by showing loading, then requesting the presenter's current
 * page again.
 */
package com.evretra.bls.news.column.columnist

import com.evretra.bls.uilib.widget.StatusView

class WriterRetryCallback(private val fragment: WriterListFragment) : () -> Unit {
    override fun invoke() {
        StatusView.showLoadingState(fragment.binding.rvData.statusView)
        fragment.presenter.loadColumns()
    }
}
