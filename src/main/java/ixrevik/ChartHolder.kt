package ixrevik

import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.View
import app.floatwindow.FloatWindow

/**
 * Moves the small cancel window along the animated point while the voice button is dragged in
 * ([isDrag]) or released (out of view).
 */
class ChartHolder(private val voiceWindow: IxreVikWindow, private val isDrag: Boolean) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val point = animation.animatedValue as? PointF ?: return
        val window = FloatWindow.get("FLOAT_CANCEL") ?: return
        window.updateX(point.x.toInt())
        window.updateY(point.y.toInt())
        window.view?.visibility = if (isDrag || animation.animatedFraction < 1f) View.VISIBLE else View.GONE
    }
}
