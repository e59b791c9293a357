// Stand-in for PatternLocker (com.github.ihsg.patternlocker): one cell of the 3x3 pattern grid.
package com.github.ihsg.patternlocker

data class CellBean(
    val id: Int,
    val x: Int,
    val y: Int,
    val centerX: Float,
    val centerY: Float,
    val radius: Float,
    var isHit: Boolean = false
) {
    /**
     * True when the point lies inside this cell's circle.
     */
    fun of(x: Float, y: Float): Boolean {
        val dx = this.centerX - x
        val dy = this.centerY - y
        return Math.sqrt((dx * dx + dy * dy).toDouble()) <= this.radius.toDouble()
    }
}
