package com.evretra.bls.news.calendarreport.view

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.evretra.commonlib.utils.ScreenUtil

/**
 * Outlines a tab-like text in [color]: a 1dp stroke around a rounded, transparent box.
 */
fun TextView.setStrokeColor(color: Int) {
    val box = (background as? GradientDrawable)?.mutate() as? GradientDrawable ?: GradientDrawable().also {
        it.cornerRadius = ScreenUtil.dp2px(4f).toFloat()
    }
    box.setStroke(ScreenUtil.dp2px(1f), color)
    background = box
}
