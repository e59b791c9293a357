package app.news.scroll

/**
 * Message 2 of the event chart: moves the visible window by [shift] bars (negative: towards older
 * bars), keeping its width.
 */
class ChartHolder(private val controller: EventChartController, private val shift: Double) : Runnable {
    override fun run() {
        val range = controller.visibleRange
        range.setMinMaxDouble(range.minAsDouble + shift, range.maxAsDouble + shift)
    }
}
