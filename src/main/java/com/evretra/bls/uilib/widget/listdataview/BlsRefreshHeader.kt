/*
 * Wraps ClassicsHeader's finish step: the delay it returns is either kept or replaced by 0, which
 * the refresh layout takes as no time to show the finished message.
 */
package com.evretra.bls.uilib.widget.listdataview

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * Pull-to-refresh header of the bls lists; it can skip the "refresh complete" message.
 */
class BlsRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ClassicsHeader(context, attrs) {

    /**
     * True by default, so the header behaves as a plain ClassicsHeader until it is told otherwise.
     */
    private var needShowComplete = true

    fun setNeedShowComplete(show: Boolean): BlsRefreshHeader {
        needShowComplete = show
        return this
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        val delay = super.onFinish(refreshLayout, success)
        return if (needShowComplete) delay else 0
    }
}
