/*
 * Draws the image flipped left to right when the layout direction is right-to-left, and as it is
 * otherwise.
 */
package com.evretra.bls.uilib.utils

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that mirrors its image horizontally in right-to-left layouts.
 */
class MirrorImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        if (layoutDirection == LAYOUT_DIRECTION_RTL) {
            canvas.save()
            // Flips about the centre: at width 100, x 10 is drawn at 90; restore keeps the flip
            // from reaching later drawing.
            canvas.scale(-1f, 1f, width / 2f, height / 2f)
            super.onDraw(canvas)
            canvas.restore()
        } else {
            super.onDraw(canvas)
        }
    }
}
