/*
 * Shows a centred TextView as the tab title inside a CommonPagerTitleView and switches its colour
 * between normalColor and selectedColor as the navigator selects and deselects the tab. An
 * optional red point is drawn after the children, to the right of the text near its top.
 */
package com.evretra.bls.uilib.indicatoradapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evretra.bls.uilib.R
import com.evretra.commonlib.utils.ScreenUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * A navigator title with a red point at its top end that marks unseen content.
 */
open class BlsNavigationTitleView(context: Context) : CommonPagerTitleView(context) {

    val titleView: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 15f
    }

    private var showRedPoint = false
    /**
     * 3 dp in pixels, converted once when the view is built.
     */
    private val pointRadius = ScreenUtil.dp2px(3f).toFloat()
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.quote_down)
    }

    /**
     * Applied only at init and in onSelected and onDeselected, so a change shows on the next
     * selection change.
     */
    var normalColor: Int = ContextCompat.getColor(context, R.color.font_c2)
    var selectedColor: Int = ContextCompat.getColor(context, R.color.font_c1)

    init {
        setWillNotDraw(false)
        setContentView(titleView, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        // Starts in the normal colour until onSelected switches it.
        titleView.setTextColor(normalColor)
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    /**
     * Only stores the flag; nothing invalidates here, so the point appears or goes at the next
     * redraw.
     */
    fun setShowRedPoint(show: Boolean) {
        showRedPoint = show
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        titleView.setTextColor(selectedColor)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        titleView.setTextColor(normalColor)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (showRedPoint) {
            // With the text's right edge at 80 px and a radius of 6 px (3 dp at density 2), cx is
            // 86, so the circle's left edge touches the text's right edge; cy lies a quarter of
            // the text height below its top.
            val cx = titleView.right + pointRadius
            val cy = titleView.top + titleView.height / 4f
            canvas.drawCircle(cx, cy, pointRadius, pointPaint)
        }
    }
}
