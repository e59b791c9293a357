package com.evretra.bls.uilib.chart

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * Seek bar for the chart time window: the thumb is where the visible window starts (0..100 %) and
 * [visiblePercent] how much of the data the window shows. Dragging reports the window to the
 * [OnRangeChangeListener]. While it is dragged, the scroll container set with [setTouchCollide]
 * does not take the gesture over.
 */
class BidirectionalSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    /** Told the visible window, in percent of the data, whenever the user moves the thumb. */
    interface OnRangeChangeListener {
        fun onVisibleRangeChanged(from: Int, to: Int)
    }

    private var collideView: View? = null

    private var rangeListener: OnRangeChangeListener? = null

    /** Width of the visible window in percent of the data. */
    var visiblePercent: Int = 100

    init {
        max = 100
        super.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val from = progress.coerceAtMost(100 - visiblePercent.coerceIn(0, 100))
                    rangeListener?.onVisibleRangeChanged(from, from + visiblePercent.coerceIn(0, 100))
                }
                userListener?.onProgressChanged(seekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                userListener?.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                userListener?.onStopTrackingTouch(seekBar)
            }
        })
    }

    private var userListener: OnSeekBarChangeListener? = null

    override fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener?) {
        userListener = l
    }

    /** Listens to the visible range, [from] and [to] in percent. */
    fun setOnSeekBarChangeListener(listener: (from: Int, to: Int) -> Unit) = setOnRangeChangeListener(object : OnRangeChangeListener {
        override fun onVisibleRangeChanged(from: Int, to: Int) = listener(from, to)
    })

    fun setOnRangeChangeListener(listener: OnRangeChangeListener?) {
        rangeListener = listener
    }

    fun setTouchCollide(view: View?) {
        collideView = view
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN ->
                (collideView as? android.view.ViewGroup)?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                (collideView as? android.view.ViewGroup)?.requestDisallowInterceptTouchEvent(false)
        }
        return super.onTouchEvent(event)
    }
}
