/*
 * Holds one pie entry's value, color, optional payload and string, plus mutable angles.
 */
package chart.pie

data class PieInfo(
    val value: Double = 0.0,
    val color: Int = 0,
    val t: Any? = null,
    val valueStr: String? = null,
    var startAngle: Float = 0f,
    var sweepAngle: Float = 0f
)
