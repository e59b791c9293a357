package pb

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/** Told which chart entry the user selected (null when the selection was cleared). */
interface OnEntrySelectedListener : OnChartValueSelectedListener {
    fun onValueSelected(e: Entry?)

    override fun onValueSelected(e: Entry?, h: Highlight?) = onValueSelected(e)

    override fun onNothingSelected() {}
}
