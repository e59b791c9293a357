/*
 * Bottom sheet dialog that hands itself to a BottomSheetSetup, then forces full width and an
 * expanded state. The setup runs after super.onCreate, so the sheet already exists. The sizing
 * runs after the setup, so it overrides any peek height or state the setup chose.
 */
package ct4.module.trading.analysis.chart.util

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ct4.module.trading.R as TradingR
import ct4.module.trading.analysis.BottomSheetSetup
import density.DensityUtil

class BriefBottomDialog(context: Context, private val setupAction: BottomSheetSetup) :
    BottomSheetDialog(context, TradingR.style.cornerBottomSheetDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupAction.invoke(this)

        window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            attributes.run {
                gravity = Gravity.END
            }
            // design_bottom_sheet is the Material sheet container. A WRAP_CONTENT height sizes it
            // to its content, and the ?. skips resizing when the container is not found.
            decorView.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.apply {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // A peek height equal to the screen height means even a collapsed sheet shows as much
            // as fits on screen.
            behavior.peekHeight = DensityUtil.screenHeight()
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
