package shadow

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View

/** Backgrounds that draw a rounded card with a soft shadow around it. */
object ShadowHelper {

    /**
     * Gives view a background of bgColor with corner radius radius (px) and a shadow of
     * shadowColor blurred over shadowRadius (px) and moved by offsetX/offsetY (px). The view is
     * padded so its content stays clear of the shadow, and drawn in software, which the blurred
     * shadow needs.
     */
    @JvmStatic
    fun setShadowBackground(
        view: View,
        bgColor: Int,
        radius: Int,
        shadowColor: Int,
        shadowRadius: Int,
        offsetX: Int,
        offsetY: Int
    ) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        view.background = ShadowDrawable(bgColor, radius.toFloat(), shadowColor, shadowRadius.toFloat(), offsetX.toFloat(), offsetY.toFloat())
        view.setPadding(
            view.paddingLeft.coerceAtLeast(shadowRadius),
            view.paddingTop.coerceAtLeast(shadowRadius),
            view.paddingRight.coerceAtLeast(shadowRadius),
            view.paddingBottom.coerceAtLeast(shadowRadius)
        )
    }

    private class ShadowDrawable(
        bgColor: Int,
        private val radius: Float,
        shadowColor: Int,
        private val shadowRadius: Float,
        offsetX: Float,
        offsetY: Float
    ) : Drawable() {

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = bgColor
            style = Paint.Style.FILL
            setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor)
        }
        private val rect = RectF()

        override fun onBoundsChange(bounds: Rect) {
            super.onBoundsChange(bounds)
            rect.set(
                bounds.left + shadowRadius,
                bounds.top + shadowRadius,
                bounds.right - shadowRadius,
                bounds.bottom - shadowRadius
            )
        }

        override fun draw(canvas: Canvas) {
            canvas.drawRoundRect(rect, radius, radius, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
            invalidateSelf()
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
            invalidateSelf()
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
