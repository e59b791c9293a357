package com.evretra.bls.uilib.ixvevio.profitandloss

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView

/** The tip over a chart that shows the profit or loss of the touched point. */
class ProfitAndLossTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    companion object {
        /** Takes [view] off the screen. */
        @JvmStatic
        fun dismissTip(view: ProfitAndLossTipView) {
            view.visibility = GONE
            (view.parent as? ViewGroup)?.removeView(view)
        }
    }
}
