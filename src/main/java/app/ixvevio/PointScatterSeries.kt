/*
 * Scatter series that draws markers only at points whose data Y value is not zero. Fully
 * transparent series and data that is not XyRenderPassData draw nothing. The screen coordinates of
 * kept points are copied into fresh FloatValues lists on each pass and handed to drawPointMarkers.
 */
package app.ixvevio

import com.ixvevio.charting.visuals.renderableSeries.XyScatterRenderableSeries
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData
import com.ixvevio.core.model.FloatValues
import com.ixvevio.drawing.common.IAssetManager2D
import com.ixvevio.drawing.common.IRenderContext2D

class PointScatterSeries : XyScatterRenderableSeries() {
    override fun internalDraw(renderContext: IRenderContext2D?, assetManager: IAssetManager2D?, data: ISeriesRenderPassData?) {

        if (data is XyRenderPassData) {
            // 如果不透明度为0，不绘制点
            if (opacity == 0f) return

            val renderPassData = data as XyRenderPassData

            val count = renderPassData.pointsCount()
            val xValues: FloatValues = FloatValues()
            val yValues: FloatValues = FloatValues()

            for (i in 0 until count) {
                val yValue = renderPassData.yValues[i]
                // Filters on the data value but copies screen coordinates; e.g. Y values [0, 5, 0,
                // 7] keep only indices 1 and 3.
                if (yValue != 0.0) {
                    xValues.add(renderPassData.xCoords[i])
                    yValues.add(renderPassData.yCoords[i])
                }
            }

            // 绘制点标记
            drawPointMarkers(renderContext, assetManager, xValues, yValues)
        }
    }

}
