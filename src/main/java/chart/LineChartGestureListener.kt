package chart

/** Keeps the range seek bar in step with drags on a calendar line chart. */
class LineChartGestureListener : ChartGestureSync {
    constructor(panel: LineChartPanel) : super({ panel.lineChart }, { panel.seekBar }, { panel.pointCount() })
    constructor(config: LineChartConfig) : super({ config.chart!! }, { config.seekBar }, { config.pointCount() })
}
