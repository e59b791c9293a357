package app.floatwindow

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import ixrevik.IxreVikWindow

/**
 * A view floating over every screen of the app in a window of its own, kept by tag: [builder]
 * builds and registers one, [get] finds it again. A draggable window follows the finger and
 * reports each new position to its position listener; with gravity [GRAVITY_SLIDE] it slides to
 * the nearer side of the screen when released.
 */
class FloatWindow private constructor(builder: Builder) {

    val tag: String = builder.tag
    val view: View? = builder.view
        ?: if (builder.layout != 0) LayoutInflater.from(builder.context).inflate(builder.layout, null) else null

    private val context: Context = builder.context.applicationContext
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val slide = builder.gravity == GRAVITY_SLIDE
    private val duration = builder.duration
    private val interpolator = builder.interpolator
    private val positionListener = builder.positionListener
    private var showing = false

    private val params = WindowManager.LayoutParams().apply {
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        format = PixelFormat.RGBA_8888
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        gravity = Gravity.START or Gravity.TOP
        width = builder.width
        height = builder.height
        x = builder.x
        y = builder.y
    }

    init {
        if (builder.dragEnable) {
            view?.setOnTouchListener(DragListener())
        }
    }

    /** The window's left edge on the screen. */
    fun currentX(): Int = params.x

    /** Adds the window to the screen; without the overlay permission nothing is shown. */
    fun show() {
        val view = view ?: return
        if (!showing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) return
            windowManager.addView(view, params)
            showing = true
        }
    }

    fun hide() {
        if (showing) {
            windowManager.removeView(view)
            showing = false
        }
    }

    fun updateX(x: Int) {
        params.x = x
        relayout()
    }

    fun updateY(y: Int) {
        params.y = y
        relayout()
    }

    private fun relayout() {
        if (showing) windowManager.updateViewLayout(view, params)
        positionListener?.onPositionUpdate(params.x, params.y)
    }

    /** Moves the window with the finger; a sliding window then goes to the nearer side. */
    private inner class DragListener : View.OnTouchListener {
        private var downRawX = 0f
        private var downRawY = 0f
        private var startX = 0
        private var startY = 0
        private var moved = false

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    downRawY = event.rawY
                    startX = params.x
                    startY = params.y
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downRawX
                    val dy = event.rawY - downRawY
                    if (!moved && dx * dx + dy * dy < TOUCH_SLOP * TOUCH_SLOP) return false
                    moved = true
                    params.x = startX + dx.toInt()
                    params.y = startY + dy.toInt()
                    relayout()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (moved && slide) slideToSide(v)
                    return moved
                }
            }
            return moved
        }

        private fun slideToSide(v: View) {
            val screenWidth = context.resources.displayMetrics.widthPixels
            val targetX = if (params.x + v.width / 2 < screenWidth / 2) 0 else screenWidth - v.width
            ValueAnimator.ofInt(params.x, targetX).apply {
                duration = this@FloatWindow.duration
                this@FloatWindow.interpolator?.let { setInterpolator(it) }
                addUpdateListener { updateX(it.animatedValue as Int) }
                start()
            }
        }
    }

    class Builder(val context: Context) {
        var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        var tag: String = DEFAULT_TAG
        /** The layout inflated as the window's view when no view is given. */
        var layout: Int = 0
        var view: View? = null
        /** How the window behaves when released: [GRAVITY_SLIDE] slides it to the nearer side. */
        var gravity: Int = GRAVITY_STAY
        var x: Int = 0
        var y: Int = 0
        var dragEnable: Boolean = false
        /** Length of the slide to the side, in ms. */
        var duration: Long = 300L
        var interpolator: TimeInterpolator? = null
        var positionListener: IxreVikWindow.FloatPositionListener? = null

        /** Builds the window and registers it under its tag, replacing one built before. */
        fun build() {
            windows[tag]?.hide()
            windows[tag] = FloatWindow(this)
        }
    }

    companion object {
        const val DEFAULT_TAG = "default_float_window_tag"

        /** Stays where it is put. */
        const val GRAVITY_STAY = 1

        /** Slides to the nearer side of the screen when released. */
        const val GRAVITY_SLIDE = 3

        private const val TOUCH_SLOP = 8f

        private val windows = HashMap<String, FloatWindow>()

        @JvmStatic
        fun builder(context: Context): Builder = Builder(context)

        @JvmStatic
        fun get(tag: String): FloatWindow? = windows[tag]
    }
}
