/*
 * Runs one UI update, picked by kind, against the object passed as target, using argument as its
 * input. Being a Runnable, it can be handed to anything that runs Runnables later, such as a view
 * or handler post. Nothing is kept between runs: each branch casts target and argument to the
 * types it needs, so a kind paired with the wrong objects fails with a ClassCastException when
 * run. Kinds 0 and 1 do nothing, and any kind other than 0 to 4 takes the annotation-removal path.
 */
package androidx.media3.exoplayer.source.ads

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import com.evretra.bls.news.mergeCalendarList.dialog.widget.EventMarketGroupView
import com.evretra.bls.uilib.h5.H5BridgeHolder
import com.ixvevio.charting.visuals.IxveVioSurface
import ct4.lib.ui.widget.chart.kline.series.SeriesDataHolder
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation

class f_2(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            // media3's ServerSideAdInsertionMediaSource's own ad-state lambda, which updates its
            // private media periods (no public form); served media3 posts its own, so 0 does nothing.
            0 -> Unit
            // window's internal ExtensionEmbeddingBackend.SplitListenerWrapper's own lambda; no public form.
            1 -> Unit
            2 -> {
                val groupView = target as EventMarketGroupView
                val text = argument as SpannableStringBuilder
                groupView.binding.oneHourImpact.visibility = View.VISIBLE
                groupView.binding.oneHourImpact.text = text
            }
            3 -> {
                // A null callback means no listener is attached, so the string is dropped;
                // argument is cast only when a callback exists.
                val callback = (target as H5BridgeHolder).callback
                if (callback != null) {
                    callback.onResult(argument as String)
                }
            }
            4 -> {
                // Draws the text centred on a copy of the view's drawing cache
                val imageView = target as ImageView
                // The cache must be enabled for getDrawingCache to return a bitmap. If it still
                // returns null or has a zero side, no text is drawn and the view is given that
                // bitmap, or null, unchanged.
                imageView.setDrawingCacheEnabled(true)
                var bitmap = imageView.getDrawingCache(false)
                var width: Int
                var height: Int
                if (bitmap != null) {
                    width = bitmap.width
                    height = bitmap.height
                    if (width != 0 && height != 0) {
                        // The text is a third of the image height, e.g. 30 px on a 90 px image.
                        val textSize: Int = (height / 3)
                        // The cache bitmap is copied into a mutable ARGB_8888 bitmap because the
                        // Canvas needs a mutable target; the text is drawn on the copy, not on the
                        // cache bitmap.
                        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                        val canvas = Canvas(bitmap)
                        val bounds = Rect(0, 0, width, height)
                        val paint = Paint(1)
                        paint.setDither(true)
                        paint.setStrokeWidth(3f)
                        paint.setTextSize(textSize.toFloat())
                        paint.setColor(-1)
                        val metrics = paint.getFontMetricsInt()
                        // This is the baseline that centres the glyphs vertically: with metrics
                        // top -32 and bottom 8 on a 90 px image, y = (90 + 0 - 8 + 32) / 2 = 57.
                        val y = (bounds.bottom + bounds.top - metrics.bottom - metrics.top) / 2
                        paint.setTextAlign(Paint.Align.CENTER)
                        canvas.drawText(argument as String, (bounds.centerX()).toFloat(), y.toFloat(), paint)
                    }
                }
                val finalBitmap = bitmap
                imageView.setImageBitmap(finalBitmap)
            }
            else -> {
                val ixveVioSurface = target as IxveVioSurface
                val bean = argument as SeriesDataHolder<HorizontalLineAnnotation>
                val annotations = ixveVioSurface.annotations
                // The values are made into a set before removal; every annotation in bean.values
                // is removed from the surface, and values the surface does not hold are ignored.
                val toRemove = bean.values.toSet()
                annotations.removeAll(toRemove)
            }
        }
    }
}
