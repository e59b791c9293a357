/*
 * Implements all eight gesture callbacks of the chart library with empty bodies. An override
 * member of an open Kotlin class stays open unless marked final, so a subclass can replace any one
 * of them and keep the rest as no-ops.
 */
package com.evretra.bls.news.evritro.view

import android.view.MotionEvent
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener

/**
 * An OnChartGestureListener that ignores every gesture; subclasses override the ones they need.
 */
open class SimpleChartGestureListener : OnChartGestureListener {
    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}

    override fun onChartLongPressed(me: MotionEvent?) {}

    override fun onChartDoubleTapped(me: MotionEvent?) {}

    override fun onChartSingleTapped(me: MotionEvent?) {}

    /**
     * The fling passes both the start and end events. Like every event parameter here, they are
     * nullable, so an override must handle null.
     */
    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {}

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {}

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {}
}
