// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): base annotation: a layer over the series area that turns its x1/y1/x2/y2 into pixels.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.utility.ComparableUtil;

public abstract class AnnotationBase extends FrameLayout implements IAnnotation {
    private Comparable x1;
    private Comparable y1;
    private Comparable x2;
    private Comparable y2;
    private AnnotationCoordinateMode coordinateMode = AnnotationCoordinateMode.Absolute;
    private HorizontalAnchorPoint horizontalAnchorPoint = HorizontalAnchorPoint.Left;
    private VerticalAnchorPoint verticalAnchorPoint = VerticalAnchorPoint.Top;
    private int zIndex;
    private boolean hidden;
    private boolean editable;
    private IxveVioSurface parentSurface;
    private String yAxisId;

    public AnnotationBase(Context context) {
        this(context, null, 0);
    }

    public AnnotationBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnotationBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
    }

    // ---- coordinates ----

    public Comparable getX1() {
        return x1;
    }

    public void setX1(Comparable x1) {
        this.x1 = x1;
        onPositionChanged();
    }

    public Comparable getY1() {
        return y1;
    }

    public void setY1(Comparable y1) {
        this.y1 = y1;
        onPositionChanged();
    }

    public Comparable getX2() {
        return x2;
    }

    public void setX2(Comparable x2) {
        this.x2 = x2;
        onPositionChanged();
    }

    public Comparable getY2() {
        return y2;
    }

    public void setY2(Comparable y2) {
        this.y2 = y2;
        onPositionChanged();
    }

    protected void onPositionChanged() {
        requestLayout();
        invalidate();
    }

    public AnnotationCoordinateMode getCoordinateMode() {
        return coordinateMode;
    }

    public void setCoordinateMode(AnnotationCoordinateMode mode) {
        coordinateMode = mode;
        onPositionChanged();
    }

    public HorizontalAnchorPoint getHorizontalAnchorPoint() {
        return horizontalAnchorPoint;
    }

    public void setHorizontalAnchorPoint(HorizontalAnchorPoint anchor) {
        horizontalAnchorPoint = anchor;
        onPositionChanged();
    }

    public VerticalAnchorPoint getVerticalAnchorPoint() {
        return verticalAnchorPoint;
    }

    public void setVerticalAnchorPoint(VerticalAnchorPoint anchor) {
        verticalAnchorPoint = anchor;
        onPositionChanged();
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        setTranslationZ(zIndex);
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setIsHidden(boolean hidden) {
        this.hidden = hidden;
        setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public void setHidden(boolean hidden) {
        setIsHidden(hidden);
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Editability is only stored in this stub and no touch handling reads it, unlike the library,
     * where an editable annotation can be dragged and resized by the user.
     */
    public void setIsEditable(boolean editable) {
        this.editable = editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setIsSelected(boolean selected) {
        setSelected(selected);
        invalidate();
    }

    // ---- surface ----

    @Override
    public void attachTo(IxveVioSurface surface) {
        parentSurface = surface;
        update();
    }

    @Override
    public void detach() {
        parentSurface = null;
    }

    @Override
    public boolean isAttached() {
        return parentSurface != null;
    }

    public IxveVioSurface getParentSurface() {
        return parentSurface;
    }

    /**
     * The layer the annotation is drawn on: the surface's series area.
     */
    public View getSurface() {
        return parentSurface == null ? null : parentSurface.getRenderableSeriesArea();
    }

    public IAxis getXAxis() {
        return parentSurface == null || parentSurface.getXAxes().isEmpty() ? null : parentSurface.getXAxes().get(0);
    }

    public IAxis getYAxis() {
        return parentSurface == null ? null : parentSurface.getYAxis(yAxisId);
    }

    /** The id of the y axis the annotation's y values are on; the first y axis when none matches. */
    public String getYAxisId() {
        return yAxisId;
    }

    public void setYAxisId(String yAxisId) {
        this.yAxisId = yAxisId;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
    }

    @Override
    public void update() {
        requestLayout();
        invalidate();
    }

    // ---- pixel conversion ----

    private boolean relativeX() {
        return coordinateMode == AnnotationCoordinateMode.Relative || coordinateMode == AnnotationCoordinateMode.RelativeX;
    }

    private boolean relativeY() {
        return coordinateMode == AnnotationCoordinateMode.Relative || coordinateMode == AnnotationCoordinateMode.RelativeY;
    }

    /**
     * Pixel x of an x value within the series area; NaN when it cannot be placed.
     */
    protected float toPixelX(Comparable value) {
        if (value == null) return Float.NaN;
        double v = ComparableUtil.toDouble(value);
        if (relativeX()) return (float) (v * getWidth());
        IAxis axis = getXAxis();
        return axis == null ? Float.NaN : axis.getCurrentCoordinateCalculator().getCoordinate(v);
    }

    protected float toPixelY(Comparable value) {
        if (value == null) return Float.NaN;
        double v = ComparableUtil.toDouble(value);
        if (relativeY()) return (float) (v * getHeight());
        IAxis axis = getYAxis();
        return axis == null ? Float.NaN : axis.getCurrentCoordinateCalculator().getCoordinate(v);
    }

    /**
     * Sets point to the pixel position of (x, y) using the given calculators.
     */
    protected void updatePointCoordinates(PointF point, Comparable x, Comparable y, View surface,
                                          ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        double xv = ComparableUtil.toDouble(x);
        double yv = ComparableUtil.toDouble(y);
        float width = surface == null ? getWidth() : surface.getWidth();
        float height = surface == null ? getHeight() : surface.getHeight();
        point.x = relativeX() ? (float) (xv * width) : xCalculator.getCoordinate(xv);
        point.y = relativeY() ? (float) (yv * height) : yCalculator.getCoordinate(yv);
    }

    /**
     * Left edge of something of the given width anchored at x.
     */
    protected float anchorLeft(float x, float width) {
        switch (horizontalAnchorPoint) {
            case Center:
                return x - width / 2;
            case Right:
                return x - width;
            default:
                return x;
        }
    }

    protected float anchorTop(float y, float height) {
        switch (verticalAnchorPoint) {
            case Center:
                return y - height / 2;
            case Bottom:
                return y - height;
            default:
                return y;
        }
    }
}
