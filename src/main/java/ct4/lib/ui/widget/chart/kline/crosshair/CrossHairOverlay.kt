/*
 * Owns a surface's three crosshair annotations: a vertical line whose label shows dates through
 * AxisDateValueFormatter, a horizontal line, and an 18 dp centred image marker. show() adds all
 * three in one suspended update, but only if the vertical line is not already attached. hide()
 * removes them, and visible records which of the two ran last. setLabelStyle and setFontStyle
 * restyle the first label of each line, which is the one the line classes add on construction.
 */
package ct4.lib.ui.widget.chart.kline.crosshair

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import density.dp
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.annotations.CustomAnnotation
import com.ixvevio.charting.visuals.annotations.HorizontalAnchorPoint
import com.ixvevio.charting.visuals.annotations.VerticalAnchorPoint
import com.ixvevio.core.framework.UpdateSuspender
import com.ixvevio.drawing.common.FontStyle
import com.ixvevio.extensions.builders.IxveVioBuilder

import ct4.lib.ui.R

/**
 * Holds the crosshair annotations for one surface; show() adds them and hide() takes them off.
 */
class CrossHairOverlay(val surface: IxveVioSurface) {

    var visible = false

    val verticalLine = CrossHairVerticalLine(surface.context).apply {
        setFormattedLabelValueProvider(AxisDateValueFormatter())
    }

    val horizontalLine = CrossHairHorizontalLine(surface.context)

    /**
     * Created on first access with no locking, so it must only be read from one thread; a position
     * update can create it before show() does.
     */
    val marker: CustomAnnotation by lazy(LazyThreadSafetyMode.NONE) {
        val contentView: View = ImageView(surface.context).apply {
            layoutParams = ViewGroup.LayoutParams(18.dp, 18.dp)
            setImageResource(R.drawable.common_ic_crosshair)
        }
        IxveVioBuilder.instance().newCustomAnnotation()
            .withContent(contentView)
            .withHorizontalAnchorPoint(HorizontalAnchorPoint.Center)
            .withVerticalAnchorPoint(VerticalAnchorPoint.Center)
            .build()
    }

    fun show() {
        // The three annotations are only ever added and removed together here, so checking the
        // vertical line stands for all of them; the suspender groups the three adds into one
        // update.
        if (!surface.annotations.contains(verticalLine)) {
            UpdateSuspender.using(surface) {
                surface.annotations.add(verticalLine)
                surface.annotations.add(horizontalLine)
                surface.annotations.add(marker)
            }
        }
        visible = true
    }

    /**
     * Takes the three annotations off the surface, so the next show() adds them again.
     */
    fun hide() {
        surface.annotations.remove(verticalLine)
        surface.annotations.remove(horizontalLine)
        surface.annotations.remove(marker)
        visible = false
    }

    fun setLabelStyle(color: Int) {
        verticalLine.annotationLabels.first().setAxisLabelStyle(RoundedColorLabelBackground(color))
        horizontalLine.annotationLabels.first().setAxisLabelStyle(
            RoundedColorLabelBackgroundAlt(color)
        )
    }

    fun setFontStyle(fontStyle: FontStyle) {
        verticalLine.annotationLabels.first().fontStyle = fontStyle
        horizontalLine.annotationLabels.first().fontStyle = fontStyle
    }
}
