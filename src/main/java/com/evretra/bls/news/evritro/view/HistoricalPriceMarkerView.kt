/*
 * Builds the popup shown for a highlighted chart point. refreshContent asks the supplied callback
 * for a bean describing the entry, formats the bean's time into the header and rebuilds one row
 * per label-value pair. Each row is a horizontal layout holding two equal-weight cells, with the
 * label aligned to the start and the value to the end. The marker is drawn with no offset from the
 * point and reports its current laid-out width as its size.
 */
package com.evretra.bls.news.evritro.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evretra.bls.news.R
import com.evretra.bls.uilib.widget.GoogleTextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.galvenia.common.utils.ResourceUtils
import dateformat.DateFormatHelper

/**
 * @see HistoricalPriceMarkerBean
 * @see com.evretra.bls.news.evritro.view.HistoricalPriceLineChart
 *
 * 事件性数据影响-历史数据，折线图选中后显示的MarkerView
 */
class HistoricalPriceMarkerView(
    context: Context,
    val onRefreshContent: (Entry?) -> HistoricalPriceMarkerBean,
) : MarkerView(context, R.layout.news_layout_calendar_detail_marker) {
    val tvTime: TextView = findViewById(R.id.tv_time)
    private val llContent: LinearLayout = findViewById(R.id.ll_content)

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // The callback receives the entry as given, null included, and must always return a bean;
        // everything shown below comes from that bean.
        val instance = (onRefreshContent(e) as HistoricalPriceMarkerBean)

        val time = instance.time
        val timeStr = DateFormatHelper.milliSeconds2DateWithFormat(time, DateFormatHelper.getDefaultFormat())
        tvTime.text = timeStr

        val contentViewGroup: ViewGroup = llContent
        // Rows from the previous highlight are cleared first, because otherwise each refresh would
        // append to the old rows.
        contentViewGroup.removeAllViews()

        instance.data.forEach {
            val contentView = LinearLayout(context).apply {
                layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Locale direction lets the start and end cells swap sides in right-to-left
                // languages.
                layoutDirection = View.LAYOUT_DIRECTION_LOCALE
                orientation = LinearLayout.HORIZONTAL
            }

            contentView.addView(
                createCell(Gravity.START or Gravity.CENTER_VERTICAL, it.first)
            )

            contentView.addView(
                createCell(Gravity.END or Gravity.CENTER_VERTICAL, it.second)
            )

            contentViewGroup.addView(contentView)
        }

        // 刷新UI
        super.refreshContent(e, highlight)
    }

    /**
     * The gravity passed in positions the text inside its cell, which takes half of the row's free
     * width.
     */
    fun createCell(gravity: Int, text: String): GoogleTextView {
        return GoogleTextView(
            context
        )
            .apply {
                setTextColor(ResourceUtils.getColor(R.color.main_c1))
                textSize = 10f
                this.text = text
                this.gravity = gravity
                // Wrap-content width with weight 1 shares the row's leftover space evenly between
                // the two cells.
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                }
            }
    }

    /**
     * A zero offset means the marker is not shifted relative to the highlighted point.
     */
    override fun getOffset(): MPPointF {
        return MPPointF(0f, 0f)
    }

    override fun getMarkerWidth(): Int {
        return this.width
    }
}
