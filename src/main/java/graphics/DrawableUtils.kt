/*
 * Wraps a drawable so it is flipped left to right about its own centre each time it is drawn; the
 * resources argument is not used.
 */
package graphics

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/** Horizontally flipped drawables (for right-to-left languages). */
object DrawableUtils {
    /** [drawable] drawn mirrored left to right; null stays null. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun mirror(drawable: Drawable?, resources: Resources): Drawable? {
        val d = drawable ?: return null
        return MirroredDrawable(d)
    }

    @JvmStatic
    fun mirrorDrawable(drawable: Drawable?, resources: Resources): Drawable? = mirror(drawable, resources)

    private class MirroredDrawable(drawable: Drawable) : DrawableWrapper(drawable) {
        override fun draw(canvas: Canvas) {
            val b = bounds
            val save = canvas.save()
            // Scaling x by -1 about the bounds' centre mirrors the image within the same bounds,
            // so size and position stay the same.
            canvas.scale(-1f, 1f, b.exactCenterX(), b.exactCenterY())
            super.draw(canvas)
            // Restoring the saved state undoes the flip for any later drawing on the canvas.
            canvas.restoreToCount(save)
        }
    }
}
