package drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * View helpers of the news lists: click listeners that drop repeated taps, colours and strings
 * from a view's context, and a snapshot of a view.
 */
object ClickGuard {

    /** Taps closer together than this are dropped. */
    private const val MIN_INTERVAL = 500L

    /** The time (elapsedRealtime) of the last click any guarded view accepted. */
    @JvmStatic
    var lastClickTime: Long = 0L

    private class GuardedClick(private val listener: View.OnClickListener) : View.OnClickListener {
        override fun onClick(v: View) {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime < MIN_INTERVAL) return
            lastClickTime = now
            listener.onClick(v)
        }
    }

    @JvmStatic
    fun guard(listener: View.OnClickListener, view: View) {
        view.setOnClickListener(GuardedClick(listener))
    }

    @JvmStatic
    fun bindClick(listener: View.OnClickListener, view: View) = guard(listener, view)

    @JvmStatic
    fun setOnClick(listener: View.OnClickListener, view: View) = guard(listener, view)

    @JvmStatic
    fun getColor(view: View, @ColorRes id: Int): Int = ContextCompat.getColor(view.context, id)

    @JvmStatic
    fun getColorFor(view: View, @ColorRes id: Int): Int = getColor(view, id)

    /** Sets the background of [view] to the colour [id]. */
    @JvmStatic
    fun applyColor(view: View, @ColorRes id: Int) {
        view.setBackgroundColor(getColor(view, id))
    }

    @JvmStatic
    fun getStringRes(@StringRes id: Int, view: View): String = view.context.getString(id)

    /** Draws [view] as it is laid out now into a new bitmap. */
    @JvmStatic
    fun captureView(view: View): Bitmap {
        val width = if (view.width > 0) view.width else 1
        val height = if (view.height > 0) view.height else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
