/*
 * A FrameLayout that, when constructed, inflates the author-info layout binding with itself as
 * parent, so the inflated views become its children.
 */
package com.evretra.bls.market.news.analysis

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evretra.bls.news.databinding.MarketViewAnalysisAuthorInfoBinding

class AnalysisAuthorInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val binding =
            MarketViewAnalysisAuthorInfoBinding.inflate(LayoutInflater.from(context), this)
    }

}
