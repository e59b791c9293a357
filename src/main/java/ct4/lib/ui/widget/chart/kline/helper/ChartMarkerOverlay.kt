/*
 * Builds the menu marker shown at the chart's top-left corner as a custom annotation on the given
 * surface. The marker view is created eagerly and its width fix is posted to the surface's queue.
 * The annotation that wraps it is built lazily, without synchronization, on first access.
 */
package ct4.lib.ui.widget.chart.kline.helper

import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.annotations.AnnotationCoordinateMode
import com.ixvevio.charting.visuals.annotations.CustomAnnotation
import com.ixvevio.charting.visuals.annotations.HorizontalAnchorPoint
import com.ixvevio.charting.visuals.annotations.VerticalAnchorPoint
import com.ixvevio.extensions.builders.IxveVioBuilder
import ct4.lib.ui.widget.chart.widget.ChartMenuMarkerView

/**
 * 图表左上角的菜单 Marker 标注层
 */
class ChartMarkerOverlay(val surface: IxveVioSurface) {

    val markerView: ChartMenuMarkerView =
        ChartMenuMarkerView(surface.context).apply {
            // Posting delays the resize until the surface's queued work runs. Reading
            // `measuredWidth` here, before layout, would give 0.
            surface.post(ActionRunnable(0, this, this@ChartMarkerOverlay))
        }

    val annotation: CustomAnnotation by lazy(LazyThreadSafetyMode.NONE) {
        // Relative mode puts the left-top anchor at 2% of the width and 1.5% of the height.
        // Z-index 100 draws it above the extrema annotations at 49 and 50.
        IxveVioBuilder.instance().newCustomAnnotation()
            .withContent(markerView)
            .withX1(0.02)
            .withY1(0.015)
            .withCoordinateMode(AnnotationCoordinateMode.Relative)
            .withHorizontalAnchorPoint(HorizontalAnchorPoint.Left)
            .withZIndex(100)
            .withVerticalAnchorPoint(VerticalAnchorPoint.Top)
            .build()
    }

}
