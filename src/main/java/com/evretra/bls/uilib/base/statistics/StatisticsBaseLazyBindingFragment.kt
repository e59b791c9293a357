/*
 * Sends page statistics: every onResume schedules a page-start report and every onPause a page-end
 * report through reportPageState, after the superclass has handled the call.
 */
package com.evretra.bls.uilib.base.statistics

import androidx.viewbinding.ViewBinding
import com.evretra.bls.uilib.base.BaseLazyBindingFragment

/**
 *  页面打点统计
 */
abstract class StatisticsBaseLazyBindingFragment<BINDING : ViewBinding> : BaseLazyBindingFragment<BINDING>() {

    final override fun onPause() {
        super.onPause()
        reportPageState(1)
    }

    final override fun onResume() {
        super.onResume()
        reportPageState(0)
    }

}
