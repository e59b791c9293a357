package com.evretra.bls.uilib.base.statistics

import com.evretra.bls.uilib.base.BaseLazyFragment

/**
 * BaseLazyFragment whose time on screen is reported to the page statistics: start on resume, end
 * on pause.
 */
abstract class StatisticsBaseLazyFragment : BaseLazyFragment() {
    override fun onResume() {
        super.onResume()
        reportPageState(0)
    }

    override fun onPause() {
        super.onPause()
        reportPageState(1)
    }
}
