package androidx.browser.trusted

import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Parcel
import android.view.View

import density.DensityUtil
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.PlaybackParameters


import com.app.hubert.guide.listener.OnHighlightDrewListener

import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

/**
 * The app's parts of a merged class: the guide highlight cut-out, the bottom system-bar padding
 * and a few static helpers. Its other callbacks (an easing curve of ConstraintLayout's Transition,
 * media3's analytics listener iteration, a Firebase messaging task continuation) were library
 * internals that the libraries now run themselves.
 */
class g_2 : OnApplyWindowInsetsListener, OnHighlightDrewListener {

  // Clears a rectangle with rounded top corners around the highlighted area.
  override fun onHighlightDrew(canvas: Canvas, rectF: RectF) {
    val path = Path()
    // Corner radius and outward padding, both taken from DensityUtil.dp2px; the padding grows the highlighted
    // rect by the same amount on every side.
    val radius = DensityUtil.dp2px(15).toFloat()
    val padding = DensityUtil.dp2px(3).toFloat()
    val left = rectF.left - padding
    val top = rectF.top - padding
    val right = rectF.right + padding
    val bottom = rectF.bottom + padding
    // Only the two top corners are rounded: each quadratic curve uses the square corner as its
    // control point. The bottom edge is straight. For example, with a rect whose left is 100 and
    // top is 50, padding 3 and radius r, the path starts at (97 + r, 47).
    val cornerEndX = left + radius
    path.moveTo(cornerEndX, top)
    path.lineTo(right - radius, top)
    val cornerEndY = radius + top
    path.quadTo(right, top, right, cornerEndY)
    path.lineTo(right, bottom)
    path.lineTo(left, bottom)
    path.lineTo(left, cornerEndY)
    path.quadTo(left, top, cornerEndX, top)
    path.close()
    val paint = Paint()
    // CLEAR erases the covered pixels whatever the paint color, so the path cuts a transparent
    // hole in what is already on the canvas.
    paint.color = 0
    paint.style = Paint.Style.FILL
    paint.isAntiAlias = true
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    canvas.drawPath(path, paint)
  }

  /** Playback parameters restored from a bundle (media3's own PlaybackParameters.fromBundle). */
  fun fromBundle(bundle: Bundle): PlaybackParameters {
    return PlaybackParameters.fromBundle(bundle)
  }

  override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    val systemBars: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
    // Top padding stays 0, so content still draws under the top system bar. Left, right and bottom
    // are inset. The insets are returned unconsumed, so children still receive them.
    v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
    return insets
  }

  companion object {

    @JvmStatic
    fun a(first: String, second: String): String {
      val sb = StringBuilder(first)
      sb.append(second)
      return sb.toString()
    }

    @JvmStatic
    fun b(parcel: Parcel, key: Int, value: Double?) {
      parcel.writeInt(key)
      // A null value throws NullPointerException, but only after the key has already been written
      // to the parcel.
      parcel.writeDouble(value!!)
    }

    // Releases the given resource; executor services are shut down and awaited.
    @JvmStatic
    fun e(closeable: AutoCloseable?) {
      // The type checks run in order and the first match wins. A null argument matches none of
      // them and ends in IllegalArgumentException.
      val resource: Any? = closeable
      if (resource is AutoCloseable) {
        resource.close()
        return
      }
      if (resource is ExecutorService) {
        // The common ForkJoinPool is shared across the process, so it is left running.
        if (resource !== ForkJoinPool.commonPool()) {
          var terminated = resource.isTerminated
          if (!terminated) {
            resource.shutdown()
            var interrupted = false
            // Waits in one-day slices until the executor reports termination.
            while (!terminated) {
              try {
                terminated = resource.awaitTermination(1L, TimeUnit.DAYS)
              } catch (e: InterruptedException) {
                // The first interrupt upgrades to shutdownNow. Later interrupts are ignored, and
                // waiting continues until termination.
                if (!interrupted) {
                  resource.shutdownNow()
                  interrupted = true
                }
              }
            }
            // Restores the interrupt flag that the wait swallowed, so callers can still see it.
            if (interrupted) {
              Thread.currentThread().interrupt()
            }
          }
        }
        return
      }
      if (resource is TypedArray) {
        resource.recycle()
        return
      }
      if (resource is MediaMetadataRetriever) {
        resource.release()
        return
      }
      if (resource !is MediaDrm) {
        throw IllegalArgumentException()
      }
      resource.release()
    }

    @JvmStatic
    fun f(builder: StringBuilder, number: Int, text: String, otherNumber: Int, suffix: String) {
      builder.append(number)
      builder.append(text)
      builder.append(otherNumber)
      builder.append(suffix)
    }
  }
}
