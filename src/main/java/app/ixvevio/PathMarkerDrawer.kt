/*
 * Draws an upward triangle spanning the marker canvas, filled first and then outlined, and resets
 * one reused Path on each call. The vertices are inset by half the stroke width.
 */
package app.ixvevio

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.ixvevio.charting.visuals.pointmarkers.SpritePointMarker

class PathMarkerDrawer : SpritePointMarker.ISpritePointMarkerDrawer {
    private val path = Path()

    override fun onDraw(canvas: Canvas, strokePaint: Paint, fillPaint: Paint) {
        path.reset()

        // E.g. stroke 4 on a 20x20 canvas gives an apex at (10,2) and base corners at (18,18) and
        // (2,18).
        val strokeWidth = strokePaint.strokeWidth / 2
        val width = canvas.width
        val height = canvas.height - strokeWidth

        path.moveTo((width / 2).toFloat(), strokeWidth)
        path.lineTo(width - strokeWidth, height)
        path.lineTo(strokeWidth, height)
        path.close()

        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, strokePaint)
    }
}
