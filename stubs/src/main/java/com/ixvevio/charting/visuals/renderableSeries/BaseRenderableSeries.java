// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): shared renderable series logic: data series, visibility and x coordinates.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.drawing.common.PenStyle;

public abstract class BaseRenderableSeries implements IRenderableSeries {
    private IDataSeries dataSeries;
    private boolean visible = true;
    private IxveVioSurface parentSurface;
    private PenStyle strokeStyle;
    private float opacity = 1f;
    private String xAxisId = "DefaultAxisId";
    private String yAxisId = "DefaultAxisId";
    private com.ixvevio.charting.visuals.pointmarkers.IPointMarker pointMarker;
    private com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider paletteProvider;
    protected final Paint paint = new Paint();
    private final Runnable dataObserver = new Runnable() {
        @Override
        public void run() {
            invalidateElement();
        }
    };

    @Override
    public IDataSeries getDataSeries() {
        return dataSeries;
    }

    @Override
    public void setDataSeries(IDataSeries dataSeries) {
        if (this.dataSeries != null) this.dataSeries.removeObserver(dataObserver);
        this.dataSeries = dataSeries;
        if (dataSeries != null) dataSeries.addObserver(dataObserver);
        invalidateElement();
    }

    @Override
    public boolean getIsVisible() {
        return visible;
    }

    @Override
    public void setIsVisible(boolean visible) {
        this.visible = visible;
        invalidateElement();
    }

    public PenStyle getStrokeStyle() {
        return strokeStyle;
    }

    public void setStrokeStyle(PenStyle strokeStyle) {
        this.strokeStyle = strokeStyle;
        invalidateElement();
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        invalidateElement();
    }

    @Override
    public String getXAxisId() {
        return xAxisId;
    }

    public void setXAxisId(String xAxisId) {
        this.xAxisId = xAxisId;
        invalidateElement();
    }

    @Override
    public String getYAxisId() {
        return yAxisId;
    }

    public void setYAxisId(String yAxisId) {
        this.yAxisId = yAxisId;
        invalidateElement();
    }

    public com.ixvevio.charting.visuals.pointmarkers.IPointMarker getPointMarker() {
        return pointMarker;
    }

    public void setPointMarker(com.ixvevio.charting.visuals.pointmarkers.IPointMarker pointMarker) {
        this.pointMarker = pointMarker;
        invalidateElement();
    }

    public com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider getPaletteProvider() {
        return paletteProvider;
    }

    public void setPaletteProvider(com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider provider) {
        if (paletteProvider != null) paletteProvider.detach();
        paletteProvider = provider;
        if (provider != null) provider.attachTo(this);
        invalidateElement();
    }

    /**
     * Draws the point marker (when set) at each pixel position.
     */
    protected void drawPointMarkers(com.ixvevio.drawing.common.IRenderContext2D renderContext,
                                    com.ixvevio.drawing.common.IAssetManager2D assetManager,
                                    com.ixvevio.core.model.FloatValues xCoords, com.ixvevio.core.model.FloatValues yCoords) {
        if (pointMarker == null || renderContext == null) return;
        int count = Math.min(xCoords.size(), yCoords.size());
        for (int i = 0; i < count; i++) {
            pointMarker.draw(renderContext.getCanvas(), xCoords.get(i), yCoords.get(i));
        }
    }

    public IxveVioSurface getParentSurface() {
        return parentSurface;
    }

    @Override
    public void attachTo(IxveVioSurface surface) {
        parentSurface = surface;
    }

    @Override
    public void detach() {
        parentSurface = null;
    }

    protected void invalidateElement() {
        if (parentSurface != null) parentSurface.invalidateElement();
    }

    @Override
    public void applyThemeProvider(IThemeProvider provider) {
    }

    /**
     * Pixel x of point i: its index on a category axis, else its x value.
     */
    protected float xCoordinate(int index, ICoordinateCalculator xCalculator) {
        if (xCalculator.isCategoryAxisCalculator()) {
            return xCalculator.getCoordinate(index);
        }
        return xCalculator.getCoordinate(ComparableUtil.toDouble((Comparable) dataSeries.getXValues().get(index)));
    }

    /**
     * Width in pixels of one data point slot.
     */
    protected float pointWidth(ICoordinateCalculator xCalculator, int count) {
        if (xCalculator.isCategoryAxisCalculator()) {
            return Math.abs(xCalculator.getCoordinate(1) - xCalculator.getCoordinate(0));
        }
        if (count < 2) return xCalculator.getViewportDimension() / 10f;
        return Math.abs(xCoordinate(1, xCalculator) - xCoordinate(0, xCalculator));
    }

    /**
     * First and last point index worth drawing for the visible x range.
     */
    protected int[] visibleIndexes(ICoordinateCalculator xCalculator) {
        int count = dataSeries.getCount();
        double min = xCalculator.getMinAsDouble();
        double max = xCalculator.getMaxAsDouble();
        if (xCalculator.isCategoryAxisCalculator()) {
            int from = Math.max(0, (int) Math.floor(min) - 1);
            int to = Math.min(count - 1, (int) Math.ceil(max) + 1);
            return new int[]{from, to};
        }
        int from = Math.max(0, dataSeries.findIndex(min) - 1);
        int to = Math.min(count - 1, dataSeries.findIndex(max));
        return new int[]{from, to};
    }

    protected static double value(Object item) {
        return item == null ? Double.NaN : ComparableUtil.toDouble((Comparable) item);
    }

    @Override
    public void draw(Canvas canvas, RectF seriesArea, ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        if (!visible || dataSeries == null || dataSeries.getCount() == 0) return;
        int save = canvas.save();
        canvas.clipRect(seriesArea);
        canvas.translate(seriesArea.left, seriesArea.top);
        try {
            internalDraw(canvas, seriesArea.width(), seriesArea.height(), xCalculator, yCalculator);
        } finally {
            canvas.restoreToCount(save);
        }
    }

    protected abstract void internalDraw(Canvas canvas, float width, float height, ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator);

    protected int applyOpacity(int color) {
        int alpha = Math.round(((color >>> 24) & 0xFF) * opacity);
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
