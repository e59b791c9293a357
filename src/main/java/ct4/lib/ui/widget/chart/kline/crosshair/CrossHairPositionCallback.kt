/*
 * Receives crosshair moves reported by the surface, stores the new point in the listener and
 * repositions the crosshair.
 */
package ct4.lib.ui.widget.chart.kline.crosshair

/**
 * @see BaseIxveVioSurface.setOnCrossHairMoveListener
 */
class CrossHairPositionCallback(private val owner: CrossHairTouchListener) : (Float, Float) -> Unit {

    override fun invoke(x: Float, y: Float) {
        owner.point.set(x, y)
        owner.updatePosition()
    }
}
