package ct4.module.market.chart_h5

/**
 * The chart page became visible or hidden: the system bars follow the orientation while visible.
 */
class VisibilityChangeTask(private val fragment: H5ChartFragment, private val visible: Boolean) : Runnable {
    override fun run() {
        fragment.applyOrientationBars(visible)
    }
}
