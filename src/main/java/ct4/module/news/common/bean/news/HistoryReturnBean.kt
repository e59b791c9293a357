package ct4.module.news.common.bean.news

/**
 * Bars as parallel lists: open, high, low, close and time in seconds. The lists are mutable and
 * replaceable: the event effect chart resets them and appends the backward bars to the forward
 * ones.
 */
data class HistoryReturnBean(
    var o: MutableList<Double> = ArrayList(),
    var h: MutableList<Double> = ArrayList(),
    var l: MutableList<Double> = ArrayList(),
    var c: MutableList<Double> = ArrayList(),
    var t: MutableList<Long> = ArrayList(),
    val precision: Int = 0,
)
