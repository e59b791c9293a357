/*
 * Receives a chart's start and end times as separate callbacks.
 */
package chart.kline

interface TimeRangeListener {

  fun onStartTime(time: Long)

  fun onEndTime(time: Long)
}
