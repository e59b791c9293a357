package com.evretra.bls.news.analysis

import android.view.View
import com.evretra.bls.uilib.utils.PageJumpUtil

/**
 * Opens the analysis article [id] that a flash refers to. [kind] is the link kind the flash gave.
 */
class AnalysisClickListener(private val id: String?, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (id.isNullOrEmpty()) return
        PageJumpUtil.openMarketNewsFromObject(id)
    }
}
