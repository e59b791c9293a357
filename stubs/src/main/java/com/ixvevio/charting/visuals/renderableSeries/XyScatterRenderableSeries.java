// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a point marker at each point; subclasses may draw the render pass themselves.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.drawing.common.CanvasRenderContext;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

public class XyScatterRenderableSeries extends XyRenderableSeriesBase {
    @Override
    protected void internalDraw(Canvas canvas, float width, float height, ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        XyRenderPassData data = buildRenderPassData(xCalculator, yCalculator);
        CanvasRenderContext context = new CanvasRenderContext(canvas, width, height);
        internalDraw(context, context, data);
    }

    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        if (renderPassData instanceof XyRenderPassData) {
            XyRenderPassData data = (XyRenderPassData) renderPassData;
            drawPointMarkers(renderContext, assetManager, data.xCoords, data.yCoords);
        }
    }
}
