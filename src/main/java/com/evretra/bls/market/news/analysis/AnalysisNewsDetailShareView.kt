package com.evretra.bls.market.news.analysis

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The picture shared from the analysis detail screen: the article's chart above the article's
 * link. It is laid out off screen, at the screen width, so it can be drawn into a bitmap.
 */
class AnalysisNewsDetailShareView(context: Context) : LinearLayout(context) {

    private val chartView = ImageView(context)

    private val linkView = TextView(context)

    /** The view to capture. */
    val shareView: View
        get() = this

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        chartView.adjustViewBounds = true
        addView(chartView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        linkView.setTextColor(Color.DKGRAY)
        linkView.textSize = 12f
        addView(linkView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** The article's link, shown under the chart. */
    fun setData(url: String?) {
        linkView.text = url ?: ""
        relayout()
    }

    fun setChart(bitmap: Bitmap?) {
        chartView.setImageBitmap(bitmap)
        chartView.visibility = if (bitmap == null) View.GONE else View.VISIBLE
        relayout()
    }

    private fun relayout() {
        val width = resources.displayMetrics.widthPixels
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        layout(0, 0, measuredWidth, measuredHeight)
    }
}
