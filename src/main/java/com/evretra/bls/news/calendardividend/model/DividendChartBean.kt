package com.evretra.bls.news.calendardividend.model

/**
 * The dividend chart: one value per date for each named series, drawn as laid out in
 * [layoutList].
 */
data class DividendChartBean(
    val dates: ArrayList<String> = ArrayList(),
    val layoutList: ArrayList<Layout> = ArrayList(),
    val names: ArrayList<String> = ArrayList(),
    val isPercent: Boolean = false,
    val currency: String? = null,
    val values: ArrayList<ArrayList<String>> = ArrayList(),
) {
    /**
     * How one series is drawn: [type] 1 bars, else a line; [yIndex] 1 the left axis, else the
     * right; [colour] a colour resource.
     */
    data class Layout(
        val type: Int = 0,
        val isPercent: Boolean = false,
        val yIndex: Int = 1,
        val precision: Int = 2,
        val colour: Int = 0,
        val showFluctuationColour: Boolean? = null,
    )
}
