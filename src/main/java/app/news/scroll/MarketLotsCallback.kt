package app.news.scroll

/**
 * Message 1 of the event chart: puts the highlight line at [price] (a chart value, i.e. the price
 * times 100), unless it is locked.
 */
class MarketLotsCallback(private val controller: EventChartController, private val price: Double) : Runnable {
    override fun run() {
        val markers = controller.seriesSet
        if (!markers.highlightLocked) {
            markers.highlightLine.y1 = price
        }
    }
}
