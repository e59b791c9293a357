/*
 * Lets a horizontal list be pulled left once it can scroll no further. onInterceptTouchEvent takes
 * over a leftward drag at the list's end that passes the touch slop and is more horizontal than
 * vertical. onTouchEvent turns the drag into a pull distance. setPull applies that distance to the
 * list's offset, the bulge and the "more" label. measurePull sizes every threshold from the
 * label's width. Until it runs they are zero, so a release does nothing. On release the pull
 * animates back to zero.
 */
package com.evretra.bls.news.homenewslist.headlines

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.TextView
import com.evretra.bls.news.R
import kotlin.math.abs
import kotlin.math.min

/**
 * Wraps a horizontal list (its one child from XML). Dragging left past the last item pulls the
 * list aside and shows a bulge with "more"; letting go after [refreshWidth] calls [onPullMore].
 */
class PullToRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** The bulge drawn in the space the list leaves. */
    class PullAnimView(context: Context) : View(context) {
        /** Pull distance (px) over which the bulge is a straight band. */
        var pullWidth = 0
        /** Pull distance (px) at which the bulge is fully round. */
        var pullDelta = 0
        /**
         * Set by setPull, both while dragging and during the release animation; each change
         * redraws the bulge.
         */
        var pulled = 0f
            set(value) {
                field = value
                invalidate()
            }
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFF2F3F5.toInt() }
        private val path = Path()

        override fun onDraw(canvas: Canvas) {
            if (pulled <= 0f) return
            val w = width.toFloat()
            val h = height.toFloat()
            val band = min(pulled, pullWidth.toFloat())
            // Example: with pullWidth 144 and pullDelta 216, a pull of 180 gives band 144 and
            // bulge (36/72)*144/2 = 36. At 216 or more the bulge stays at 72, half the band.
            val bulge = if (pullDelta > pullWidth) {
                ((pulled - pullWidth) / (pullDelta - pullWidth)).coerceIn(0f, 1f) * band / 2
            } else 0f
            path.reset()
            path.moveTo(w, 0f)
            path.lineTo(w - band, 0f)
            // The control point sits bulge px further left at mid-height, so the band's left edge
            // bows outward in the middle.
            path.quadTo(w - band - bulge, h / 2, w - band, h)
            path.lineTo(w, h)
            path.close()
            canvas.drawPath(path, paint)
        }
    }

    lateinit var moreView: TextView
    val animView = PullAnimView(context)
    var moreWidth = 0f
    var refreshWidth = 0f
    var maxWidth = 0f
    var onPullMore: (() -> Unit)? = null

    private var target: View? = null
    private var downX = 0f
    private var downY = 0f
    private var pulling = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The child is taken before the two views below are added, so the list stays the first
        // child and is the only view moved.
        target = if (childCount > 0) getChildAt(0) else null
        addView(animView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        moreView = TextView(context).apply {
            setText(R.string.bnews_pull_more)
            textSize = 12f
            setTextColor(0xFF8A8F99.toInt())
            gravity = Gravity.CENTER
            setEms(1)
            alpha = 0f
        }
        addView(moreView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END or Gravity.CENTER_VERTICAL))
        // Posted because the label has no width until it has been laid out.
        post { measurePull() }
    }

    /** The "more" label's width sets how far the list must be pulled. */
    private fun measurePull() {
        // The width is at least 48dp. For example, at density 3 a 40px label still gives 144px, so
        // the release threshold is 144 and the pull is capped at 216.
        val width = maxOf(moreView.width.toFloat(), resources.displayMetrics.density * 48)
        moreWidth = width
        refreshWidth = width
        maxWidth = width * 1.5f
        animView.pullWidth = width.toInt()
        animView.pullDelta = (animView.pullWidth * 1.5f).toInt()
    }

    /**
     * With no child, target is null and the comparison is false, so a pull never starts.
     */
    private fun atEnd(): Boolean = target?.canScrollHorizontally(1) == false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                pulling = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = downX - ev.x
                if (dx > touchSlop && dx > abs(ev.y - downY) && atEnd()) {
                    pulling = true
                    // Stops ancestors, such as a vertical scroller, from taking over the gesture
                    // once the pull has started.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!pulling) return super.onTouchEvent(event)
        when (event.actionMasked) {
            // The drag is halved: 300px of finger travel pulls 150px, and the pull is capped at
            // maxWidth.
            MotionEvent.ACTION_MOVE -> setPull(((downX - event.x) * 0.5f).coerceIn(0f, maxWidth))
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val pulled = animView.pulled
                // Only a lift past the threshold calls onPullMore; a cancel just springs back.
                if (event.actionMasked == MotionEvent.ACTION_UP && refreshWidth > 0 && pulled >= refreshWidth) {
                    onPullMore?.invoke()
                }
                pulling = false
                // Each frame goes through setPull, so the list offset, the bulge and the label
                // fade return together.
                ValueAnimator.ofFloat(pulled, 0f).apply {
                    duration = 200
                    addUpdateListener { setPull(it.animatedValue as Float) }
                    start()
                }
            }
        }
        return true
    }

    private fun setPull(distance: Float) {
        target?.translationX = -distance
        animView.pulled = distance
        // The label fades in over the first moreWidth px of pull; it stays hidden until
        // measurePull has run.
        moreView.alpha = if (moreWidth > 0) (distance / moreWidth).coerceIn(0f, 1f) else 0f
        moreView.setText(if (distance >= refreshWidth && refreshWidth > 0) R.string.bnews_release_more else R.string.bnews_pull_more)
    }
}
