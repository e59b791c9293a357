package com.evretra.bls.uilib.widget

import com.ixvevio.charting.visuals.axes.IAxis

/**
 * Keeps a reference to a chart's axis once the chart is set up.
 */
class ChartAxisHolder {
    var axis: IAxis? = null
}
