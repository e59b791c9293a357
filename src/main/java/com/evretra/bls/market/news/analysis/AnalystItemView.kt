package com.evretra.bls.market.news.analysis

import android.content.Context
import android.util.AttributeSet
import com.evretra.bls.market.news.normal.NewsItemView

/**
 * One analyst article of the analysis detail list; its page comes from the analyst template.
 */
class AnalystItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NewsItemView(context, attrs, defStyleAttr)
