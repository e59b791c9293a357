// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): the chart view: axes, series, annotations and modifiers, laid out and drawn with Canvas. The licence key is only kept.
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.themes.ThemeProvider;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.ObservableCollection;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.canvas.RenderSurface;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

import java.util.HashMap;
import java.util.Map;

public class IxveVioSurface extends FrameLayout implements ISuspendable, IThemeable, RenderSurface.Renderer {
    private static String runtimeLicenseKey;

    /**
     * Keeps the runtime licence key; nothing here checks or unlocks anything with it.
     */
    public static void setRuntimeLicenseKey(String key) {
        runtimeLicenseKey = key;
    }

    public static String getRuntimeLicenseKey() {
        return runtimeLicenseKey;
    }

    private final ObservableCollection<IAxis> xAxes = new ObservableCollection<>(new AxisListener(true));
    private final ObservableCollection<IAxis> yAxes = new ObservableCollection<>(new AxisListener(false));
    private final ObservableCollection<IRenderableSeries> renderableSeries = new ObservableCollection<>(
            new ObservableCollection.Listener<IRenderableSeries>() {
                @Override
                public void onAdded(IRenderableSeries item) {
                    item.attachTo(IxveVioSurface.this);
                    if (themeProvider != null) item.applyThemeProvider(themeProvider);
                    invalidateElement();
                }

                @Override
                public void onRemoved(IRenderableSeries item) {
                    item.detach();
                    invalidateElement();
                }
            });
    private final ObservableCollection<IAnnotation> annotations = new ObservableCollection<>(
            new ObservableCollection.Listener<IAnnotation>() {
                @Override
                public void onAdded(IAnnotation item) {
                    if (item instanceof View) {
                        View view = (View) item;
                        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                        renderableSeriesArea.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    }
                    if (themeProvider != null) item.applyThemeProvider(themeProvider);
                    item.attachTo(IxveVioSurface.this);
                }

                @Override
                public void onRemoved(IAnnotation item) {
                    item.detach();
                    if (item instanceof View) renderableSeriesArea.removeView((View) item);
                }
            });
    private final ObservableCollection<IChartModifier> chartModifiers = new ObservableCollection<>(
            new ObservableCollection.Listener<IChartModifier>() {
                @Override
                public void onAdded(IChartModifier item) {
                    item.attachTo(IxveVioSurface.this);
                }

                @Override
                public void onRemoved(IChartModifier item) {
                    item.detach();
                }
            });

    private RenderSurface renderSurface;
    private final FrameLayout renderableSeriesArea;
    private final RectF seriesRect = new RectF();
    private final Map<IAxis, RectF> axisRects = new HashMap<>();
    private IThemeProvider themeProvider;
    private PenStyle renderableSeriesAreaBorderStyle;
    private boolean borderStyleSet;
    private BrushStyle renderableSeriesAreaFillStyle;
    private final Paint paint = new Paint();
    private final Runnable invalidateOnMain = new Runnable() {
        @Override
        public void run() {
            invalidateElement();
        }
    };

    public IxveVioSurface(Context context) {
        this(context, null, 0);
    }

    public IxveVioSurface(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IxveVioSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        renderableSeriesArea = new FrameLayout(context);
        renderableSeriesArea.setClipChildren(false);
        renderableSeriesArea.setClipToPadding(false);
        addView(renderableSeriesArea, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setRenderSurface(new RenderSurface(context));
        ThemeManager.applyTheme(this, 0, context);
    }

    private final class AxisListener implements ObservableCollection.Listener<IAxis> {
        private final boolean isX;

        AxisListener(boolean isX) {
            this.isX = isX;
        }

        @Override
        public void onAdded(IAxis item) {
            item.attachTo(IxveVioSurface.this, isX);
            if (themeProvider != null) item.applyThemeProvider(themeProvider);
            invalidateElement();
        }

        @Override
        public void onRemoved(IAxis item) {
            item.detach();
            axisRects.remove(item);
            invalidateElement();
        }
    }

    // ---- collections ----

    public ObservableCollection<IAxis> getXAxes() {
        return xAxes;
    }

    public ObservableCollection<IAxis> getYAxes() {
        return yAxes;
    }

    public ObservableCollection<IRenderableSeries> getRenderableSeries() {
        return renderableSeries;
    }

    public ObservableCollection<IAnnotation> getAnnotations() {
        return annotations;
    }

    public ObservableCollection<IChartModifier> getChartModifiers() {
        return chartModifiers;
    }

    public View getRenderableSeriesArea() {
        return renderableSeriesArea;
    }

    public RenderSurface getRenderSurface() {
        return renderSurface;
    }

    public void setRenderSurface(RenderSurface surface) {
        if (renderSurface != null) {
            renderSurface.setRenderer(null);
            removeView(renderSurface);
        }
        renderSurface = surface;
        if (surface != null) {
            if (surface.getParent() instanceof ViewGroup) ((ViewGroup) surface.getParent()).removeView(surface);
            addView(surface, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            surface.setRenderer(this);
        }
    }

    // ---- theme ----

    public void setTheme(int themeId) {
        ThemeManager.applyTheme(this, themeId, getContext());
    }

    public IThemeProvider getThemeProvider() {
        return themeProvider;
    }

    @Override
    public void applyThemeProvider(IThemeProvider provider) {
        themeProvider = provider;
        int background = provider.getIxveVioSurfaceBackground();
        if (provider instanceof ThemeProvider) {
            setBackgroundColor(background);
        } else if (background != 0) {
            setBackgroundResource(background);
        }
        if (!borderStyleSet) renderableSeriesAreaBorderStyle = provider.getRenderableSeriesAreaBorderStyle();
        if (renderableSeriesAreaFillStyle == null) renderableSeriesAreaFillStyle = provider.getRenderableSeriesAreaFillStyle();
        for (IAxis axis : xAxes) axis.applyThemeProvider(provider);
        for (IAxis axis : yAxes) axis.applyThemeProvider(provider);
        for (IRenderableSeries series : renderableSeries) series.applyThemeProvider(provider);
        for (IAnnotation annotation : annotations) annotation.applyThemeProvider(provider);
        invalidateElement();
    }

    public PenStyle getRenderableSeriesAreaBorderStyle() {
        return renderableSeriesAreaBorderStyle;
    }

    public void setRenderableSeriesAreaBorderStyle(PenStyle style) {
        renderableSeriesAreaBorderStyle = style;
        borderStyleSet = true;
        invalidateElement();
    }

    public BrushStyle getRenderableSeriesAreaFillStyle() {
        return renderableSeriesAreaFillStyle;
    }

    public void setRenderableSeriesAreaFillStyle(BrushStyle style) {
        renderableSeriesAreaFillStyle = style;
        invalidateElement();
    }

    // ---- suspend / invalidate ----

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

    /**
     * Asks for a redraw (on the main thread) unless updates are suspended.
     */
    public void invalidateElement() {
        if (getIsSuspended()) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            removeCallbacks(invalidateOnMain);
            post(invalidateOnMain);
            return;
        }
        if (renderSurface != null) renderSurface.invalidate();
        for (IAnnotation annotation : annotations) {
            annotation.update();
        }
    }

    // ---- axes by id ----

    private static IAxis byId(java.util.List<IAxis> axes, String id) {
        if (axes.isEmpty()) return null;
        for (IAxis axis : axes) {
            if (axis.getAxisId() != null && axis.getAxisId().equals(id)) return axis;
        }
        return axes.get(0);
    }

    public IAxis getXAxis(String axisId) {
        return byId(xAxes, axisId);
    }

    public IAxis getYAxis(String axisId) {
        return byId(yAxes, axisId);
    }

    // ---- data ranges ----

    public IRange computeXDataRange() {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (IRenderableSeries series : renderableSeries) {
            IDataSeries data = series.getDataSeries();
            if (data == null || data.getCount() == 0) continue;
            IRange range = data.getXRange();
            min = Math.min(min, range.getMinAsDouble());
            max = Math.max(max, range.getMaxAsDouble());
        }
        return min > max ? new DoubleRange() : new DoubleRange(min, max);
    }

    /**
     * The y range of all series over the first x axis's visible range.
     */
    public IRange computeYDataRange(IAxis yAxis) {
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (IRenderableSeries series : renderableSeries) {
            IDataSeries data = series.getDataSeries();
            if (data == null || data.getCount() == 0 || !series.getIsVisible()) continue;
            if (yAxis != null && getYAxis(series.getYAxisId()) != yAxis) continue;
            IAxis xAxis = getXAxis(series.getXAxisId());
            boolean category = xAxis instanceof com.ixvevio.charting.visuals.axes.CategoryDateAxis
                    || xAxis != null && xAxis.getCurrentCoordinateCalculator().isCategoryAxisCalculator();
            int from = 0;
            int to = data.getCount() - 1;
            if (xAxis != null && xAxis.hasValidVisibleRange()) {
                double xMin = xAxis.getVisibleRange().getMinAsDouble();
                double xMax = xAxis.getVisibleRange().getMaxAsDouble();
                if (category) {
                    from = (int) Math.max(0, Math.floor(xMin));
                    to = (int) Math.min(data.getCount() - 1, Math.ceil(xMax));
                } else {
                    from = Math.max(0, data.findIndex(xMin) - 1);
                    to = Math.min(data.getCount() - 1, data.findIndex(xMax));
                }
            }
            if (from > to) continue;
            DoubleRange range = data.getYRange(from, to);
            if (!range.getIsDefined()) continue;
            min = Math.min(min, range.getMinAsDouble());
            max = Math.max(max, range.getMaxAsDouble());
        }
        return min > max ? new DoubleRange() : new DoubleRange(min, max);
    }

    public void zoomExtents() {
        zoomExtentsX();
        zoomExtentsY();
    }

    public void zoomExtentsX() {
        for (IAxis axis : xAxes) fitToData(axis);
    }

    public void zoomExtentsY() {
        for (IAxis axis : yAxes) fitToData(axis);
    }

    /**
     * The duration is ignored in this stub and the visible ranges jump straight to the data
     * extents, unlike the library, where this call animates the zoom over the given duration; the
     * X and Y variants below behave the same way.
     */
    public void animateZoomExtents(long duration) {
        zoomExtents();
    }

    public void animateZoomExtentsX(long duration) {
        zoomExtentsX();
    }

    public void animateZoomExtentsY(long duration) {
        zoomExtentsY();
    }

    private void fitToData(IAxis axis) {
        IRange data = axis.getDataRange();
        if (data == null || !data.getIsDefined()) return;
        double min = data.getMinAsDouble();
        double max = data.getMaxAsDouble();
        double span = max - min;
        if (span == 0) span = min == 0 ? 1 : Math.abs(min) * 0.02;
        IRange grow = axis.getGrowBy();
        double gMin = grow == null ? 0 : grow.getMinAsDouble();
        double gMax = grow == null ? 0 : grow.getMaxAsDouble();
        axis.getVisibleRange().setMinMaxDouble(min - span * (Double.isNaN(gMin) ? 0 : gMin), max + span * (Double.isNaN(gMax) ? 0 : gMax));
    }

    // ---- touch ----

    /**
     * Moves point (in this surface's pixels) into the coordinates of the given descendant view.
     */
    public void translatePoint(PointF point, View target) {
        View view = target;
        while (view != null && view != this) {
            point.x -= view.getLeft() - view.getScrollX();
            point.y -= view.getTop() - view.getScrollY();
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (chartModifiers.isEmpty()) return super.onTouchEvent(event);
        ModifierTouchEventArgs args = new ModifierTouchEventArgs(event);
        for (IChartModifier modifier : chartModifiers) {
            if (modifier.isEnabled() && (!args.isHandled || modifier.getReceiveHandledEvents())) {
                modifier.onTouch(args);
            }
        }
        if (args.isHandled && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    // ---- layout and drawing ----

    private void layoutChart(int width, int height) {
        for (IAxis axis : xAxes) {
            if (axis instanceof AxisBase) ((AxisBase) axis).performAutoRange(axis.getDataRange());
        }
        // X calculators first with a provisional width, so y ranges can use the x visible range.
        for (IAxis axis : xAxes) {
            if (axis instanceof AxisBase) ((AxisBase) axis).updateCoordinateCalculator(width);
        }
        for (IAxis axis : yAxes) {
            if (axis instanceof AxisBase) ((AxisBase) axis).performAutoRange(axis.getDataRange());
        }
        float left = 0, right = 0, top = 0, bottom = 0;
        Map<IAxis, Integer> sizes = new HashMap<>();
        for (IAxis axis : yAxes) {
            if (!(axis instanceof AxisBase)) continue;
            AxisBase base = (AxisBase) axis;
            int size = base.measureSize();
            sizes.put(axis, size);
            if (base.getEffectiveAlignment() == AxisAlignment.Left) left += size;
            else right += size;
        }
        for (IAxis axis : xAxes) {
            if (!(axis instanceof AxisBase)) continue;
            AxisBase base = (AxisBase) axis;
            int size = base.measureSize();
            sizes.put(axis, size);
            if (base.getEffectiveAlignment() == AxisAlignment.Top) top += size;
            else bottom += size;
        }
        seriesRect.set(left, top, Math.max(left + 1, width - right), Math.max(top + 1, height - bottom));
        float l = seriesRect.left, r = seriesRect.right, t = seriesRect.top, b = seriesRect.bottom;
        for (IAxis axis : yAxes) {
            if (!(axis instanceof AxisBase)) continue;
            AxisBase base = (AxisBase) axis;
            int size = sizes.get(axis);
            RectF rect;
            if (base.getEffectiveAlignment() == AxisAlignment.Left) {
                rect = new RectF(l - size, seriesRect.top, l, seriesRect.bottom);
                l -= size;
            } else {
                rect = new RectF(r, seriesRect.top, r + size, seriesRect.bottom);
                r += size;
            }
            axisRects.put(axis, rect);
            base.updateCoordinateCalculator(seriesRect.height());
        }
        for (IAxis axis : xAxes) {
            if (!(axis instanceof AxisBase)) continue;
            AxisBase base = (AxisBase) axis;
            int size = sizes.get(axis);
            RectF rect;
            if (base.getEffectiveAlignment() == AxisAlignment.Top) {
                rect = new RectF(seriesRect.left, t - size, seriesRect.right, t);
                t -= size;
            } else {
                rect = new RectF(seriesRect.left, b, seriesRect.right, b + size);
                b += size;
            }
            axisRects.put(axis, rect);
            base.updateCoordinateCalculator(seriesRect.width());
        }
        int al = Math.round(seriesRect.left), at = Math.round(seriesRect.top);
        int ar = Math.round(seriesRect.right), ab = Math.round(seriesRect.bottom);
        if (renderableSeriesArea.getLeft() != al || renderableSeriesArea.getTop() != at
                || renderableSeriesArea.getRight() != ar || renderableSeriesArea.getBottom() != ab) {
            renderableSeriesArea.measure(MeasureSpec.makeMeasureSpec(ar - al, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ab - at, MeasureSpec.EXACTLY));
            renderableSeriesArea.layout(al, at, ar, ab);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutChart(right - left, bottom - top);
    }

    @Override
    public void onDrawChart(Canvas canvas, int width, int height) {
        if (width <= 0 || height <= 0) return;
        layoutChart(width, height);
        if (renderableSeriesAreaFillStyle != null && renderableSeriesAreaFillStyle.isVisible()) {
            renderableSeriesAreaFillStyle.initPaint(paint, seriesRect);
            canvas.drawRect(seriesRect, paint);
        }
        for (IAxis axis : xAxes) {
            if (axis instanceof AxisBase) ((AxisBase) axis).drawGridLines(canvas, seriesRect);
        }
        for (IAxis axis : yAxes) {
            if (axis instanceof AxisBase) ((AxisBase) axis).drawGridLines(canvas, seriesRect);
        }
        if (!xAxes.isEmpty() && !yAxes.isEmpty()) {
            for (IRenderableSeries series : renderableSeries) {
                IAxis x = getXAxis(series.getXAxisId());
                IAxis y = getYAxis(series.getYAxisId());
                series.draw(canvas, seriesRect, x.getCurrentCoordinateCalculator(), y.getCurrentCoordinateCalculator());
            }
        }
        if (renderableSeriesAreaBorderStyle != null) {
            renderableSeriesAreaBorderStyle.initPaint(paint);
            canvas.drawRect(seriesRect, paint);
        }
        for (IAxis axis : xAxes) {
            RectF rect = axisRects.get(axis);
            if (axis instanceof AxisBase && rect != null) ((AxisBase) axis).drawLabels(canvas, rect, seriesRect);
        }
        for (IAxis axis : yAxes) {
            RectF rect = axisRects.get(axis);
            if (axis instanceof AxisBase && rect != null) ((AxisBase) axis).drawLabels(canvas, rect, seriesRect);
        }
    }
}
