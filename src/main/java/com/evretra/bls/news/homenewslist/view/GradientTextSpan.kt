/*
 * Draws text with a horizontal gradient from the paint's own colour to a fixed resource colour.
 * The direction is reversed when the language check reports Arabic. getSize reports the same
 * measured width that draw spreads the gradient across.
 */
package com.evretra.bls.news.homenewslist.view

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.style.ReplacementSpan
import app.callback.LanguageUtils
import com.evretra.bls.news.R
import com.galvenia.common.utils.ResourceUtils

class GradientTextSpan : ReplacementSpan() {
    val gradientColor = ResourceUtils.getColor(R.color.main_c5)
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val width = paint.measureText(text, start, end)
        // The ramp covers exactly the measured text, from x to x plus width. For example, x=10 and
        // width=50 give a gradient from 10 to 60.
        val textShader: Shader = if (LanguageUtils.isArabic()) {
            LinearGradient(
                x, 0f, x + width, 0f,
                gradientColor, paint.color, Shader.TileMode.CLAMP
            )
        } else {
            LinearGradient(
                x, 0f, x + width, 0f,
                 paint.color, gradientColor, Shader.TileMode.CLAMP
            )
        }
       paint.setShader(textShader)
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
        // The shader is cleared because the caller's Paint may draw other text after this span,
        // which would otherwise keep this gradient.
        paint.setShader(null)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        return paint.measureText(text, start, end).toInt()
    }
}
