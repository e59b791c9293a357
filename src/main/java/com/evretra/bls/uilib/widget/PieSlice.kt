/*
 * Angles of one slice; middleAngle is start plus half the sweep.
 */
package com.evretra.bls.uilib.widget

class PieSlice {

    // 起始角度
    var startAngle: Float = 0f
    // 滑过角度
    var sweepAngle: Float = 0f

    val middleAngle: Float
        get() {
            return startAngle + sweepAngle / 2
        }
}
