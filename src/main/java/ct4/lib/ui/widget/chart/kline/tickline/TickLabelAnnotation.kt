/*
 * An annotation that, when drawn, pins its label to the last point of the first non-empty line
 * series on the surface. It marks that point with a dot in the line's stroke color. When no such
 * series exists, drawing falls back to the stock horizontal-line behaviour.
 */
package ct4.lib.ui.widget.chart.kline.tickline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import com.ixvevio.charting.model.dataSeries.XyDataSeries
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries
import density.dp

internal class TickLabelAnnotation(
    context: Context
) : HorizontalLineAnnotation(context) {

    /**
     * Dot radius, 3dp converted to pixels.
     */
    val radius = 3f.dp
    val paint = Paint().apply { isAntiAlias = true }

    // Moves the label to the last point of the first non-empty line series and marks that point with a dot.
    override fun internalDraw(canvas: Canvas?, labelPoint: PointF?, labelSize: PointF?) {
        // Series are scanned in surface order, and only the first FastLineRenderableSeries with a
        // non-empty XyDataSeries is used.
        for (series in parentSurface.renderableSeries) {
            if (series is FastLineRenderableSeries && series.dataSeries is XyDataSeries<*, *>) {
                val count = (series.dataSeries as XyDataSeries<*, *>).count
                if (count > 0) {
                    val ext = PointF()
                    // If labelPoint is null, ext stays at (0, 0), and the dot and label are drawn
                    // there.
                    if (labelPoint != null) {
                        // The last data index, count - 1, is passed along with the label's y. For
                        // 50 points that index is 49.
                        updatePointCoordinates(
                            ext,
                            count - 1,
                            labelPoint.y,
                            surface,
                            xAxis.currentCoordinateCalculator,
                            yAxis.currentCoordinateCalculator
                        )
                        // The y from the conversion is discarded, so the dot and label stay at the
                        // line's own height.
                        ext.y = labelPoint.y
                    }
                    paint.color = stroke.color
                    canvas?.drawCircle(ext.x, ext.y, radius, paint)
                    super.internalDraw(canvas, ext, labelSize)
                    // Returning here keeps super.internalDraw from running twice.
                    return
                }
            }
        }
        // No qualifying series, so the label is drawn where the base class placed it.
        super.internalDraw(canvas, labelPoint, labelSize)
    }
}
