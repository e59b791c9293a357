/*
 * Makes a GradientDrawable with a fill colour, a stroke in raw pixels and a fixed 8dp corner
 * radius. Java callers reach it through ShapeDrawableUtil.
 */
@file:JvmName("ShapeDrawableUtil")

package com.evretra.bls.uilib.utils

import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import com.evretra.commonlib.utils.ScreenUtil

fun createRoundedStrokeDrawable(@ColorInt strokeColor : Int ,@ColorInt colorFull: Int, strokeWidth:Int):GradientDrawable {
  return GradientDrawable().apply {
    this.setStroke(strokeWidth, strokeColor)
    this.setColor(colorFull)
    this.cornerRadius = ScreenUtil.dp2px(8.0f).toFloat()
  }
}
