package chart.kline

/**
 * Holds a time range and interval, all starting at 0, with no listener.
 */
class ChartTimeState {
  var listener: TimeRangeListener? = null

  /**
   * start time
   */
  var startTime: Long = 0

  /**
   * end time
   */
  var endTime: Long = 0

  var interval: Long = 0

}
