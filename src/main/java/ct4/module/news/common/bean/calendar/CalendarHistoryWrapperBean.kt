package ct4.module.news.common.bean.calendar

/**
 * History of one calendar item with the value range the charts use for their axis.
 */
class CalendarHistoryWrapperBean(val historyBeans: List<CalendarHistoryBean>) {
    var max: Float = 0f
        private set
    var min: Float = 0f
        private set

    /**
     * Takes the range over the formatted actual and consensus values. Unparsable values are
     * skipped; with no value at all the range stays 0..0.
     */
    fun calculateMaxAndMin() {
        val values = historyBeans.flatMap { listOf(it.formatActual, it.formatConsensus) }
            .mapNotNull { it.toFloatOrNull() }
        if (values.isEmpty()) {
            max = 0f
            min = 0f
            return
        }
        max = values.max()
        min = values.min()
        // Leaves a margin so the highest and lowest points are not drawn on the frame.
        val margin = if (max == min) Math.abs(max) * 0.1f + 1f else (max - min) * 0.1f
        max += margin
        min -= margin
    }
}
