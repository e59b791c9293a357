/*
 * Holds the position as currentItem plus offsetY, the pixels the rows are pushed from the centre.
 * Drags move offsetY directly, and flings move it through the OverScroller, which computeScroll
 * reads back. clampOffset bounds a non-cyclic wheel. settle folds the offset into whole rows of
 * currentItem and resets it to 0, and onDraw places every row from those two values and
 * itemHeight.
 */
package ct4.lib.ui.widget.wheel.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import androidx.core.content.ContextCompat
import ct4.lib.ui.R
import wheel.WheelAdapter
import wheel.WheelItemAdapter
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt

/**
 * Wheel picker: the items of its adapter roll past a centre row, drawn smaller and fainter away
 * from it. Dragging or flinging scrolls it; it settles on the nearest item and reports that index
 * to the selection listener.
 */
class Wheel3DView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class DividerType { FILL, WRAP }

    fun interface OnItemSelectedListener {
        fun onItemSelected(index: Int)
    }

    /** The items shown. */
    var adapter: WheelAdapter<String> = EMPTY
        private set

    var currentItem: Int = 0
        private set

    /** True while a finger is on the wheel; cleared by the owner after release. */
    var isScrolling: Boolean = false

    private var listener: OnItemSelectedListener? = null
    private var cyclic = false
    private var itemsVisible = 7
    private var dividerType = DividerType.FILL
    private var gravity = Gravity.CENTER
    /**
     * Text shown in the centre row instead of the adapter's item; setCurrentItem clears it, and so
     * does a settle that moves the selection.
     */
    private var currentItemName: String? = null
    /**
     * Positive values push the rows down, which brings earlier items toward the centre.
     */
    private var offsetY = 0f

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = resources.displayMetrics.scaledDensity * 16
        color = ContextCompat.getColor(context, R.color.font_c1)
    }
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.grey_g7)
        strokeWidth = resources.displayMetrics.density
    }
    private val scroller = OverScroller(context)
    /**
     * Row height is 2.4 times the text size: at 16 sp and a scaled density of 3, the 48 px text
     * gives 115.2 px rows.
     */
    private val itemHeight: Float get() = textPaint.textSize * 2.4f

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // Stopping a running fling lets the new touch start from where the wheel is. Telling
            // the parent not to intercept keeps a scrolling container from taking the drag, and
            // returning true makes the detector deliver the rest of the gesture.
            scroller.forceFinished(true)
            isScrolling = true
            parent?.requestDisallowInterceptTouchEvent(true)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            offsetY -= dy
            clampOffset()
            invalidate()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, vx: Float, vy: Float): Boolean {
            // The fling starts at the current offset and sets no limits of its own; computeScroll
            // clamps each step.
            scroller.fling(0, offsetY.toInt(), 0, vy.toInt(), 0, 0, Int.MIN_VALUE, Int.MAX_VALUE)
            postInvalidateOnAnimation()
            return true
        }
    })

    fun setAdapter(adapter: WheelAdapter<String>) {
        this.adapter = adapter
        currentItem = currentItem.coerceIn(0, (adapter.getItemsCount() - 1).coerceAtLeast(0))
        offsetY = 0f
        invalidate()
    }

    fun setAdapter(adapter: WheelItemAdapter) {
        setAdapter(object : WheelAdapter<String>() {
            override fun getItemsCount(): Int = adapter.getItemCount()
            override fun getItem(index: Int): String = adapter.getItem(index)
        })
    }

    fun setCurrentItem(index: Int) {
        val count = adapter.getItemsCount()
        if (count == 0) return
        // Out-of-range indexes wrap on a cyclic wheel and are clamped otherwise: with 10 items, 12
        // becomes 2 or 9. No listener is told.
        currentItem = if (cyclic) Math.floorMod(index, count) else index.coerceIn(0, count - 1)
        currentItemName = null
        offsetY = 0f
        invalidate()
    }

    /** Shows name in place of the selected item's own text until the selection changes. */
    fun setCurrentItemName(name: String?) {
        currentItemName = name
        invalidate()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    fun setCyclic(cyclic: Boolean) {
        this.cyclic = cyclic
        invalidate()
    }

    /** How many rows are visible; even numbers are raised to the next odd one. */
    fun setItemsVisible(count: Int) {
        itemsVisible = if (count % 2 == 0) count + 1 else count
        requestLayout()
    }

    fun setDividerType(type: DividerType) {
        dividerType = type
        invalidate()
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
        invalidate()
    }

    private fun clampOffset() {
        if (cyclic) return
        val count = adapter.getItemsCount()
        // min counts the rows below the current item and max the rows above it: with 10 items,
        // currentItem 3 and 40 px rows, the offset stays within -240 to 120.
        val min = -(count - 1 - currentItem) * itemHeight
        val max = currentItem * itemHeight
        offsetY = offsetY.coerceIn(min.coerceAtMost(0f), max.coerceAtLeast(0f))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is the number of visible rows times the row height, plus padding, resolved
        // against the parent's spec: 7 rows of 40 px want 280 px.
        val wanted = (itemHeight * itemsVisible).roundToInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = gestures.onTouchEvent(event)
        // A fling started during this same ACTION_UP leaves the scroller running, so settling
        // waits for computeScroll; a plain drag settles here.
        if ((event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) && scroller.isFinished) {
            settle()
        }
        return handled || super.onTouchEvent(event)
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetY = scroller.currY.toFloat()
            clampOffset()
            // Settling as soon as the fling ends snaps the wheel to a whole row and reports it;
            // until then another frame is requested.
            if (scroller.isFinished) settle() else postInvalidateOnAnimation()
            invalidate()
        }
    }

    /** Moves to the item nearest the centre and reports it. */
    private fun settle() {
        val count = adapter.getItemsCount()
        if (count == 0) return
        // Counts the whole rows moved, rounded to the nearest: with 40 px rows an offset of 90
        // gives 2, so currentItem 3 becomes 1. A cyclic wheel with 10 items wraps a target of -1
        // to 9.
        val steps = (offsetY / itemHeight).roundToInt()
        var target = currentItem - steps
        target = if (cyclic) Math.floorMod(target, count) else target.coerceIn(0, count - 1)
        offsetY = 0f
        val changed = target != currentItem
        currentItem = target
        if (changed) currentItemName = null
        invalidate()
        if (changed) listener?.onItemSelected(target)
    }

    override fun onDraw(canvas: Canvas) {
        val count = adapter.getItemsCount()
        val centerY = height / 2f
        val h = itemHeight
        if (count > 0) {
            // The loop reaches one row past the visible half on each side and is shifted by the
            // whole rows of offset, so rows that enter during a drag are drawn. 7 visible rows
            // give -4..4 before the shift.
            val half = itemsVisible / 2 + 1
            val shift = (offsetY / h).toInt()
            for (i in -half - shift..half - shift) {
                var index = currentItem + i
                if (cyclic) index = Math.floorMod(index, count) else if (index !in 0 until count) continue
                val y = centerY + i * h + offsetY
                // Distance from the centre, where 1 is 4 rows when 7 are visible. Rows past 1 are
                // skipped, and the scale is cos(distance·π/2), at least 0.3. A row at distance 0.5
                // is drawn at about 0.71 height and alpha 180.
                val distance = abs(y - centerY) / (h * (itemsVisible / 2 + 1))
                if (distance > 1f) continue
                val scale = cos(distance * Math.PI / 2).toFloat().coerceAtLeast(0.3f)
                // The name replaces only the centre row, and only while the drag is under half a
                // row.
                val text = if (i == 0 && abs(offsetY) < h / 2 && currentItemName != null) currentItemName!! else adapter.getItem(index)
                textPaint.alpha = (255 * scale).toInt()
                canvas.save()
                canvas.scale(1f, scale, width / 2f, y)
                val textWidth = textPaint.measureText(text)
                val x = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                    Gravity.LEFT, Gravity.START -> paddingLeft.toFloat()
                    Gravity.RIGHT, Gravity.END -> width - paddingRight - textWidth
                    else -> (width - textWidth) / 2f
                }
                // Subtracting half of descent plus ascent, where ascent is negative, centres the
                // glyphs on y.
                canvas.drawText(text, x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
                canvas.restore()
            }
        }
        // FILL draws the two lines around the centre row across the full width; WRAP draws them
        // from 15% to 85% of it.
        val left = if (dividerType == DividerType.FILL) 0f else width * 0.15f
        val right = if (dividerType == DividerType.FILL) width.toFloat() else width * 0.85f
        canvas.drawLine(left, centerY - h / 2, right, centerY - h / 2, dividerPaint)
        canvas.drawLine(left, centerY + h / 2, right, centerY + h / 2, dividerPaint)
    }

    private companion object {
        val EMPTY = object : WheelAdapter<String>() {
            override fun getItemsCount(): Int = 0
            override fun getItem(index: Int): String = ""
        }
    }
}
