// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): base axis: keeps the visible range, fits it to the data, maps values to pixels and draws grid lines and tick labels with Canvas.
package com.ixvevio.charting.visuals.axes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.coordinateCalculators.LinearCoordinateCalculator;
import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.charting.numerics.tickProviders.ITickProvider;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

public abstract class AxisBase implements IAxis {
    private IRange visibleRange = new DoubleRange();
    private double lastMin = Double.NaN;
    private double lastMax = Double.NaN;
    private final Runnable rangeObserver = new Runnable() {
        @Override
        public void run() {
            onVisibleRangeChanged();
        }
    };
    private IRange growBy = new DoubleRange(0d, 0d);
    private AutoRange autoRange = AutoRange.Once;
    private boolean autoRangedOnce;
    private ILabelProvider labelProvider;
    private ITickProvider tickProvider;
    private AxisAlignment axisAlignment = AxisAlignment.Default;
    private boolean isXAxis;
    private int maxAutoTicks = 10;
    private int minorsPerMajor = 5;
    private boolean autoTicks = true;
    private Comparable majorDelta;
    private Comparable minorDelta;
    private String textFormatting;
    private String cursorTextFormatting;
    private VisibleRangeChangeListener visibleRangeChangeListener;
    private Comparable minimalZoomConstrain;
    private AxisTickLabelStyle axisTickLabelStyle = new AxisTickLabelStyle(Gravity.NO_GRAVITY, 4, 4, 4, 4);

    private PenStyle majorGridLineStyle;
    private PenStyle minorGridLineStyle;
    private PenStyle majorTickLineStyle;
    private PenStyle minorTickLineStyle;
    private FontStyle tickLabelStyle;
    private BrushStyle axisBandsStyle;
    private float majorTickLength = 6;
    private float minorTickLength = 3;

    private boolean drawMajorGridLines = true;
    private boolean drawMinorGridLines = true;
    private boolean drawMajorTicks = true;
    private boolean drawMinorTicks = true;
    private boolean drawMajorBands;
    private boolean drawLabels = true;
    private boolean isLabelCullingEnabled = true;
    private boolean visible = true;
    private String axisId = DEFAULT_AXIS_ID;
    private com.ixvevio.charting.visuals.axes.rangeCalculators.NumericRangeCalculationHelper rangeCalculationHelper;

    public static final String DEFAULT_AXIS_ID = "DefaultAxisId";

    private IxveVioSurface parentSurface;
    private ICoordinateCalculator coordinateCalculator = new LinearCoordinateCalculator(0, 1, 1, false, false);
    private final Paint paint = new Paint();

    protected AxisBase(ILabelProvider labelProvider, ITickProvider tickProvider) {
        setRangeCalculationHelper(new com.ixvevio.charting.visuals.axes.rangeCalculators.NumericRangeCalculationHelper());
        setLabelProvider(labelProvider);
        setTickProvider(tickProvider);
        visibleRange.addRangeChangeObserver(rangeObserver);
    }

    /**
     * The data range of the series on this axis, or an undefined range when there is no data.
     */
    protected abstract IRange computeDataRange();

    protected boolean isCategoryAxis() {
        return false;
    }

    @Override
    public String getAxisId() {
        return axisId;
    }

    @Override
    public void setAxisId(String axisId) {
        this.axisId = axisId == null ? DEFAULT_AXIS_ID : axisId;
        invalidateElement();
    }

    public com.ixvevio.charting.visuals.axes.rangeCalculators.NumericRangeCalculationHelper getRangeCalculationHelper() {
        return rangeCalculationHelper;
    }

    public void setRangeCalculationHelper(com.ixvevio.charting.visuals.axes.rangeCalculators.NumericRangeCalculationHelper helper) {
        if (rangeCalculationHelper != null) rangeCalculationHelper.detach();
        rangeCalculationHelper = helper;
        if (helper != null) helper.attachTo(this);
    }

    @Override
    public IRange getVisibleRange() {
        return visibleRange;
    }

    @Override
    public void setVisibleRange(IRange range) {
        if (range == null || range == visibleRange) {
            onVisibleRangeChanged();
            return;
        }
        visibleRange.removeRangeChangeObserver(rangeObserver);
        visibleRange = range;
        visibleRange.addRangeChangeObserver(rangeObserver);
        onVisibleRangeChanged();
    }

    private void onVisibleRangeChanged() {
        double min = visibleRange.getMinAsDouble();
        double max = visibleRange.getMaxAsDouble();
        if (Double.compare(min, lastMin) == 0 && Double.compare(max, lastMax) == 0) return;
        DoubleRange old = new DoubleRange(lastMin, lastMax);
        lastMin = min;
        lastMax = max;
        if (visibleRangeChangeListener != null) {
            visibleRangeChangeListener.onVisibleRangeChanged(this, old, visibleRange, false);
        }
        invalidateElement();
    }

    @Override
    public IRange getDataRange() {
        return computeDataRange();
    }

    @Override
    public IRange getGrowBy() {
        return growBy;
    }

    @Override
    public void setGrowBy(IRange growBy) {
        this.growBy = growBy == null ? new DoubleRange(0d, 0d) : growBy;
        invalidateElement();
    }

    @Override
    public AutoRange getAutoRange() {
        return autoRange;
    }

    @Override
    public void setAutoRange(AutoRange autoRange) {
        this.autoRange = autoRange;
        invalidateElement();
    }

    @Override
    public ILabelProvider getLabelProvider() {
        return labelProvider;
    }

    @Override
    public void setLabelProvider(ILabelProvider labelProvider) {
        if (this.labelProvider != null) this.labelProvider.detach();
        this.labelProvider = labelProvider;
        if (labelProvider != null) labelProvider.attachTo(this);
        invalidateElement();
    }

    @Override
    public ITickProvider getTickProvider() {
        return tickProvider;
    }

    @Override
    public void setTickProvider(ITickProvider tickProvider) {
        if (this.tickProvider != null) this.tickProvider.detach();
        this.tickProvider = tickProvider;
        if (tickProvider != null) tickProvider.attachTo(this);
        invalidateElement();
    }

    @Override
    public AxisAlignment getAxisAlignment() {
        return axisAlignment;
    }

    @Override
    public void setAxisAlignment(AxisAlignment alignment) {
        this.axisAlignment = alignment;
        invalidateElement();
    }

    /**
     * Default puts x axes at the bottom and y axes on the right.
     */
    public AxisAlignment getEffectiveAlignment() {
        if (axisAlignment == AxisAlignment.Default || axisAlignment == AxisAlignment.Auto) {
            return isXAxis ? AxisAlignment.Bottom : AxisAlignment.Right;
        }
        return axisAlignment;
    }

    @Override
    public boolean getIsXAxis() {
        return isXAxis;
    }

    @Override
    public void setIsXAxis(boolean isXAxis) {
        this.isXAxis = isXAxis;
    }

    @Override
    public boolean isCenterAxis() {
        return false;
    }

    @Override
    public boolean isHorizontalAxis() {
        AxisAlignment alignment = getEffectiveAlignment();
        return alignment == AxisAlignment.Top || alignment == AxisAlignment.Bottom;
    }

    @Override
    public int getMaxAutoTicks() {
        return maxAutoTicks;
    }

    @Override
    public void setMaxAutoTicks(int maxAutoTicks) {
        this.maxAutoTicks = maxAutoTicks;
        invalidateElement();
    }

    @Override
    public int getMinorsPerMajor() {
        return minorsPerMajor;
    }

    @Override
    public void setMinorsPerMajor(int minorsPerMajor) {
        this.minorsPerMajor = minorsPerMajor;
    }

    @Override
    public boolean getAutoTicks() {
        return autoTicks;
    }

    @Override
    public void setAutoTicks(boolean autoTicks) {
        this.autoTicks = autoTicks;
    }

    @Override
    public Comparable getMajorDelta() {
        return majorDelta;
    }

    @Override
    public void setMajorDelta(Comparable majorDelta) {
        this.majorDelta = majorDelta;
    }

    @Override
    public Comparable getMinorDelta() {
        return minorDelta;
    }

    @Override
    public void setMinorDelta(Comparable minorDelta) {
        this.minorDelta = minorDelta;
    }

    @Override
    public String getTextFormatting() {
        return textFormatting;
    }

    @Override
    public void setTextFormatting(String textFormatting) {
        this.textFormatting = textFormatting;
    }

    @Override
    public String getCursorTextFormatting() {
        return cursorTextFormatting;
    }

    @Override
    public void setCursorTextFormatting(String cursorTextFormatting) {
        this.cursorTextFormatting = cursorTextFormatting;
    }

    @Override
    public CharSequence formatText(Comparable value) {
        return labelProvider == null ? String.valueOf(value) : labelProvider.formatLabel(value);
    }

    @Override
    public CharSequence formatCursorText(Comparable value) {
        return labelProvider == null ? String.valueOf(value) : labelProvider.formatCursorLabel(value);
    }

    @Override
    public void setVisibleRangeChangeListener(VisibleRangeChangeListener listener) {
        this.visibleRangeChangeListener = listener;
    }

    @Override
    public ICoordinateCalculator getCurrentCoordinateCalculator() {
        return coordinateCalculator;
    }

    @Override
    public Comparable getDataValue(float pixelCoordinate) {
        return coordinateCalculator.getDataValue(pixelCoordinate);
    }

    @Override
    public void setMajorGridLineStyle(PenStyle style) {
        majorGridLineStyle = style;
        invalidateElement();
    }

    @Override
    public void setMinorGridLineStyle(PenStyle style) {
        minorGridLineStyle = style;
        invalidateElement();
    }

    @Override
    public void setMajorTickLineStyle(PenStyle style) {
        majorTickLineStyle = style;
        invalidateElement();
    }

    @Override
    public void setMinorTickLineStyle(PenStyle style) {
        minorTickLineStyle = style;
        invalidateElement();
    }

    @Override
    public PenStyle getMajorGridLineStyle() {
        return majorGridLineStyle;
    }

    @Override
    public PenStyle getMinorGridLineStyle() {
        return minorGridLineStyle;
    }

    @Override
    public void setTickLabelStyle(FontStyle style) {
        tickLabelStyle = style;
        invalidateElement();
    }

    public FontStyle getTickLabelStyle() {
        return tickLabelStyle;
    }

    public void setAxisBandsStyle(BrushStyle style) {
        axisBandsStyle = style;
    }

    @Override
    public AxisTickLabelStyle getAxisTickLabelStyle() {
        return axisTickLabelStyle;
    }

    @Override
    public void setAxisTickLabelStyle(AxisTickLabelStyle style) {
        axisTickLabelStyle = style;
        invalidateElement();
    }

    @Override
    public Comparable getMinimalZoomConstrain() {
        return minimalZoomConstrain;
    }

    @Override
    public void setMinimalZoomConstrain(Comparable constrain) {
        minimalZoomConstrain = constrain;
    }

    public boolean getDrawMajorGridLines() {
        return drawMajorGridLines;
    }

    public void setDrawMajorGridLines(boolean value) {
        drawMajorGridLines = value;
        invalidateElement();
    }

    public boolean getDrawMinorGridLines() {
        return drawMinorGridLines;
    }

    public void setDrawMinorGridLines(boolean value) {
        drawMinorGridLines = value;
        invalidateElement();
    }

    public boolean getDrawMajorTicks() {
        return drawMajorTicks;
    }

    public void setDrawMajorTicks(boolean value) {
        drawMajorTicks = value;
    }

    public boolean getDrawMinorTicks() {
        return drawMinorTicks;
    }

    public void setDrawMinorTicks(boolean value) {
        drawMinorTicks = value;
    }

    public boolean getDrawMajorBands() {
        return drawMajorBands;
    }

    public void setDrawMajorBands(boolean value) {
        drawMajorBands = value;
    }

    public boolean getDrawLabels() {
        return drawLabels;
    }

    public void setDrawLabels(boolean value) {
        drawLabels = value;
    }

    public boolean getIsLabelCullingEnabled() {
        return isLabelCullingEnabled;
    }

    public void setIsLabelCullingEnabled(boolean value) {
        isLabelCullingEnabled = value;
    }

    /** View.VISIBLE, or View.GONE for a hidden axis that takes no room. */
    @Override
    public int getVisibility() {
        return visible ? android.view.View.VISIBLE : android.view.View.GONE;
    }

    @Override
    public void setVisibility(int visibility) {
        this.visible = visibility == android.view.View.VISIBLE;
        invalidateElement();
    }

    @Override
    public boolean hasValidVisibleRange() {
        return visibleRange.getIsMinMaxValid() && visibleRange.getMaxAsDouble() > visibleRange.getMinAsDouble();
    }

    @Override
    public boolean hasDefaultVisibleRange() {
        return !visibleRange.getIsDefined();
    }

    @Override
    public IxveVioSurface getParentSurface() {
        return parentSurface;
    }

    @Override
    public void attachTo(IxveVioSurface surface, boolean isXAxis) {
        this.parentSurface = surface;
        this.isXAxis = isXAxis;
    }

    @Override
    public void detach() {
        parentSurface = null;
    }

    @Override
    public void invalidateElement() {
        if (parentSurface != null && !getIsSuspended()) parentSurface.invalidateElement();
    }

    @Override
    public IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    @Override
    public boolean getIsSuspended() {
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public void decrementSuspend() {
    }

    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        invalidateElement();
    }

    @Override
    public void applyThemeProvider(IThemeProvider provider) {
        if (majorGridLineStyle == null) majorGridLineStyle = provider.getMajorGridLinesStyle();
        if (minorGridLineStyle == null) minorGridLineStyle = provider.getMinorGridLinesStyle();
        if (majorTickLineStyle == null) majorTickLineStyle = provider.getMajorGridLinesStyle();
        if (minorTickLineStyle == null) minorTickLineStyle = provider.getMinorGridLinesStyle();
        if (tickLabelStyle == null) tickLabelStyle = provider.getTickTextStyle();
        if (axisBandsStyle == null) axisBandsStyle = provider.getAxisBandsStyle();
        majorTickLength = provider.getMajorTickLineLength();
        minorTickLength = provider.getMinorTickLineLength();
        invalidateElement();
    }

    // ---- work done by the surface on each layout and draw ----

    /**
     * Fits the visible range to the given data range when the auto range mode asks for it.
     */
    public void performAutoRange(IRange dataRange) {
        if (dataRange == null || !dataRange.getIsDefined()) return;
        boolean fit = autoRange == AutoRange.Always
                || !hasValidVisibleRange()
                || (autoRange == AutoRange.Once && !autoRangedOnce && hasDefaultVisibleRange());
        if (!fit) return;
        double min = dataRange.getMinAsDouble();
        double max = dataRange.getMaxAsDouble();
        double span = max - min;
        if (minimalZoomConstrain != null) {
            double minimal = ComparableUtil.toDouble(minimalZoomConstrain);
            if (span < minimal) {
                double mid = (min + max) / 2;
                min = mid - minimal / 2;
                max = mid + minimal / 2;
                span = minimal;
            }
        }
        if (span == 0) {
            double pad = min == 0 ? 1 : Math.abs(min) * 0.01;
            min -= pad;
            max += pad;
            span = max - min;
        }
        double growMin = growBy.getMinAsDouble();
        double growMax = growBy.getMaxAsDouble();
        if (!Double.isNaN(growMin)) min -= span * growMin;
        if (!Double.isNaN(growMax)) max += span * growMax;
        autoRangedOnce = true;
        visibleRange.setMinMaxDouble(min, max);
    }

    /**
     * Rebuilds the coordinate calculator for a viewport of the given size in pixels.
     */
    public void updateCoordinateCalculator(float viewportSize) {
        double min = visibleRange.getMinAsDouble();
        double max = visibleRange.getMaxAsDouble();
        if (Double.isNaN(min) || Double.isNaN(max)) {
            min = 0;
            max = 1;
        }
        coordinateCalculator = new LinearCoordinateCalculator(min, max, Math.max(1f, viewportSize), isHorizontalAxis(), isCategoryAxis());
    }

    private void updateProviders() {
        if (autoTicks && hasValidVisibleRange()) {
            // Keeps majorDelta and minorDelta in step with the visible range for label formatting.
            com.ixvevio.charting.numerics.deltaCalculators.IAxisDelta delta =
                    com.ixvevio.charting.numerics.deltaCalculators.NumericDeltaCalculator.instance()
                            .getDeltaFromRange(visibleRange.getMinAsDouble(), visibleRange.getMaxAsDouble(), minorsPerMajor, maxAutoTicks);
            majorDelta = delta.getMajorDelta();
            minorDelta = delta.getMinorDelta();
        }
        if (labelProvider != null) labelProvider.update();
        // Ticks need a range with both ends (an axis with no data yet, or one whose range min passed max, has none).
        if (tickProvider != null && visibleRange.getIsMinMaxValid()) tickProvider.update();
    }

    private FontStyle labelFont() {
        return tickLabelStyle != null ? tickLabelStyle : new FontStyle(24f, 0xFF808080);
    }

    /**
     * Width (vertical axis) or height (horizontal axis) in pixels that the labels need.
     */
    public int measureSize() {
        if (!visible) return 0;
        updateProviders();
        labelFont().initPaint(paint);
        AxisTickLabelStyle style = axisTickLabelStyle;
        if (isHorizontalAxis()) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            return (int) Math.ceil(textHeight + style.getTopMargin() + style.getBottomMargin());
        }
        float width = 0;
        if (drawLabels && tickProvider != null) {
            DoubleValues ticks = tickProvider.getMajorTicks();
            for (int i = 0; i < ticks.size(); i++) {
                width = Math.max(width, paint.measureText(String.valueOf(formatText(ticks.get(i)))));
            }
        }
        if (width == 0 && hasValidVisibleRange()) {
            width = Math.max(paint.measureText(String.valueOf(formatText(visibleRange.getMaxAsDouble()))),
                    paint.measureText(String.valueOf(formatText(visibleRange.getMinAsDouble()))));
        }
        return (int) Math.ceil(width + style.getLeftMargin() + style.getRightMargin());
    }

    /**
     * Draws bands and grid lines inside the series area (given in surface pixels).
     */
    public void drawGridLines(Canvas canvas, RectF seriesArea) {
        if (!visible || tickProvider == null) return;
        boolean horizontal = isHorizontalAxis();
        DoubleValues major = tickProvider.getMajorTicks();
        if (drawMajorBands && axisBandsStyle != null) {
            axisBandsStyle.initPaint(paint, seriesArea);
            for (int i = 0; i + 1 < major.size(); i += 2) {
                float a = coordinateCalculator.getCoordinate(major.get(i));
                float b = coordinateCalculator.getCoordinate(major.get(i + 1));
                if (horizontal) {
                    canvas.drawRect(seriesArea.left + Math.min(a, b), seriesArea.top, seriesArea.left + Math.max(a, b), seriesArea.bottom, paint);
                } else {
                    canvas.drawRect(seriesArea.left, seriesArea.top + Math.min(a, b), seriesArea.right, seriesArea.top + Math.max(a, b), paint);
                }
            }
        }
        if (drawMinorGridLines && minorGridLineStyle != null) {
            drawLines(canvas, seriesArea, tickProvider.getMinorTicks(), minorGridLineStyle, horizontal);
        }
        if (drawMajorGridLines && majorGridLineStyle != null) {
            drawLines(canvas, seriesArea, major, majorGridLineStyle, horizontal);
        }
    }

    private void drawLines(Canvas canvas, RectF area, DoubleValues ticks, PenStyle pen, boolean horizontal) {
        pen.initPaint(paint);
        for (int i = 0; i < ticks.size(); i++) {
            float c = coordinateCalculator.getCoordinate(ticks.get(i));
            if (horizontal) {
                float x = area.left + c;
                if (x < area.left - 0.5f || x > area.right + 0.5f) continue;
                canvas.drawLine(x, area.top, x, area.bottom, paint);
            } else {
                float y = area.top + c;
                if (y < area.top - 0.5f || y > area.bottom + 0.5f) continue;
                canvas.drawLine(area.left, y, area.right, y, paint);
            }
        }
    }

    /**
     * Draws tick marks and labels into the axis area; seriesArea gives the pixel origin of the coordinates.
     */
    public void drawLabels(Canvas canvas, RectF axisArea, RectF seriesArea) {
        if (!visible || tickProvider == null) return;
        boolean horizontal = isHorizontalAxis();
        AxisAlignment alignment = getEffectiveAlignment();
        DoubleValues major = tickProvider.getMajorTicks();
        if (drawMajorTicks && majorTickLineStyle != null) {
            majorTickLineStyle.initPaint(paint);
            for (int i = 0; i < major.size(); i++) {
                float c = coordinateCalculator.getCoordinate(major.get(i));
                if (horizontal) {
                    float x = seriesArea.left + c;
                    float y0 = alignment == AxisAlignment.Top ? axisArea.bottom : axisArea.top;
                    float y1 = alignment == AxisAlignment.Top ? y0 - majorTickLength : y0 + majorTickLength;
                    canvas.drawLine(x, y0, x, y1, paint);
                } else {
                    float y = seriesArea.top + c;
                    float x0 = alignment == AxisAlignment.Left ? axisArea.right : axisArea.left;
                    float x1 = alignment == AxisAlignment.Left ? x0 - majorTickLength : x0 + majorTickLength;
                    canvas.drawLine(x0, y, x1, y, paint);
                }
            }
        }
        if (!drawLabels) return;
        labelFont().initPaint(paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        AxisTickLabelStyle style = axisTickLabelStyle;
        float lastEdge = horizontal ? Float.NEGATIVE_INFINITY : Float.POSITIVE_INFINITY;
        for (int i = 0; i < major.size(); i++) {
            double value = major.get(i);
            String text = String.valueOf(formatText(value));
            float c = coordinateCalculator.getCoordinate(value);
            float width = paint.measureText(text);
            if (horizontal) {
                float x = seriesArea.left + c - width / 2;
                if (x + width < axisArea.left || x > axisArea.right) continue;
                if (isLabelCullingEnabled && x < lastEdge) continue;
                lastEdge = x + width + style.getLeftMargin() + style.getRightMargin();
                float baseline = alignment == AxisAlignment.Top
                        ? axisArea.bottom - style.getBottomMargin() - fm.descent
                        : axisArea.top + style.getTopMargin() - fm.ascent;
                canvas.drawText(text, x, baseline, paint);
            } else {
                float y = seriesArea.top + c;
                if (y < axisArea.top - 1 || y > axisArea.bottom + 1) continue;
                float baseline = y - (fm.ascent + fm.descent) / 2;
                float labelTop = baseline + fm.ascent;
                float labelBottom = baseline + fm.descent;
                // Ticks ascend, so labels go upwards on screen: skip one overlapping the last drawn.
                if (isLabelCullingEnabled && labelBottom > lastEdge) continue;
                lastEdge = labelTop;
                float x = alignment == AxisAlignment.Left
                        ? axisArea.right - style.getRightMargin() - width
                        : axisArea.left + style.getLeftMargin();
                canvas.drawText(text, x, baseline, paint);
            }
        }
    }

    // ---- plain property helpers used by builders ----

    public void setGrowBy(double min, double max) {
        setGrowBy(new DoubleRange(min, max));
    }

    protected static PenStyle defaultPen(int color) {
        return new SolidPenStyle(color, true, 1f, null);
    }
}
