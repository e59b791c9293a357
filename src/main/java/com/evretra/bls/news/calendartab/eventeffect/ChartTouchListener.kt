package com.evretra.bls.news.calendartab.eventeffect

import android.view.MotionEvent
import android.view.View

/**
 * Touch handling of the event effect chart: holding a finger still for the long-press timeout
 * turns on the crosshair (with the candle's tooltip), which then follows the finger; lifting the
 * finger hides it again. Moving more than the touch slop before the timeout leaves the gesture to
 * the chart's own pan and zoom.
 */
class ChartTouchListener(private val chart: EventEffectChart) : View.OnTouchListener {

    private var lastEvent: MotionEvent? = null

    /** Runs the chart's long-press task, then puts the crosshair under the finger at once. */
    private val showCrosshair = Runnable {
        chart.longPressRunnable.run()
        lastEvent?.let { chart.updateCrosshair(it) }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                chart.startX = event.x
                chart.startY = event.y
                keep(event)
                chart.mainHandler.postDelayed(showCrosshair, chart.longPressTimeout.toLong())
            }

            MotionEvent.ACTION_MOVE -> {
                keep(event)
                if (chart.annotationsVisible) {
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                    chart.updateCrosshair(event)
                } else if (Math.abs(event.x - chart.startX) > chart.touchSlop ||
                    Math.abs(event.y - chart.startY) > chart.touchSlop
                ) {
                    chart.mainHandler.removeCallbacks(showCrosshair)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                chart.mainHandler.removeCallbacks(showCrosshair)
                val wasShown = chart.annotationsVisible
                if (wasShown) hideCrosshair()
                chart.lastTapTime = System.currentTimeMillis()
                chart.tapEnabled = true
                lastEvent?.recycle()
                lastEvent = null
                return wasShown
            }
        }
        return chart.annotationsVisible
    }

    private fun keep(event: MotionEvent) {
        lastEvent?.recycle()
        lastEvent = MotionEvent.obtain(event)
    }

    private fun hideCrosshair() {
        chart.annotationsVisible = false
        chart.chartSurface?.annotations?.apply {
            remove(chart.verticalLine)
            remove(chart.horizontalLine)
            remove(chart.tooltipAnnotation)
        }
    }
}
