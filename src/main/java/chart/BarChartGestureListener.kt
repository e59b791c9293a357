package chart

/** Keeps the range seek bar in step with drags on a calendar bar chart. */
class BarChartGestureListener : ChartGestureSync {
    constructor(panel: BarChartPanel) : super({ panel.barChart }, { panel.seekBar }, { panel.pointCount() })
    constructor(config: BarChartConfig) : super({ config.chart!! }, { config.seekBar }, { config.pointCount() })
}
