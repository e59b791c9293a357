// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): entry point that creates axes, series, annotations and modifiers for one Context.
package com.ixvevio.extensions.builders;

import android.content.Context;

public final class IxveVioBuilder {
    private static IxveVioBuilder instance;
    private final Context context;

    private IxveVioBuilder(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        instance = new IxveVioBuilder(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized void dispose() {
        instance = null;
    }

    /**
     * The builder set up by init; without init it falls back to the running application.
     */
    public static synchronized IxveVioBuilder instance() {
        if (instance == null) {
            Context application = currentApplication();
            if (application == null) {
                throw new IllegalStateException("IxveVioBuilder.init(context) has not been called");
            }
            instance = new IxveVioBuilder(application);
        }
        return instance;
    }

    private static Context currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public Context getContext() {
        return context;
    }

    public AxisBuilder.NumericAxisBuilder newNumericAxis() {
        return new AxisBuilder.NumericAxisBuilder(context);
    }

    public AxisBuilder.CategoryDateAxisBuilder newCategoryDateAxis() {
        return new AxisBuilder.CategoryDateAxisBuilder(context);
    }

    public <TX extends Comparable<TX>, TY extends Comparable<TY>> DataSeriesBuilder.XyDataSeriesBuilder<TX, TY> newXyDataSeries(Class<TX> xType, Class<TY> yType) {
        return new DataSeriesBuilder.XyDataSeriesBuilder<>(xType, yType);
    }

    public <TX extends Comparable<TX>, TY extends Comparable<TY>> DataSeriesBuilder.OhlcDataSeriesBuilder<TX, TY> newOhlcDataSeries(Class<TX> xType, Class<TY> yType) {
        return new DataSeriesBuilder.OhlcDataSeriesBuilder<>(xType, yType);
    }

    public RenderableSeriesBuilder.LineRenderableSeriesBuilder newLineSeries() {
        return new RenderableSeriesBuilder.LineRenderableSeriesBuilder();
    }

    public RenderableSeriesBuilder.MountainRenderableSeriesBuilder newMountainSeries() {
        return new RenderableSeriesBuilder.MountainRenderableSeriesBuilder();
    }

    public RenderableSeriesBuilder.ColumnRenderableSeriesBuilder newColumnSeries() {
        return new RenderableSeriesBuilder.ColumnRenderableSeriesBuilder();
    }

    public RenderableSeriesBuilder.ScatterRenderableSeriesBuilder newScatterSeries() {
        return new RenderableSeriesBuilder.ScatterRenderableSeriesBuilder();
    }

    public <T extends com.ixvevio.charting.visuals.pointmarkers.IPointMarker> PointMarkerBuilder<T> newPointMarker(T pointMarker) {
        return new PointMarkerBuilder<>(pointMarker);
    }

    public RenderableSeriesBuilder.CandlestickRenderableSeriesBuilder newCandlestickSeries() {
        return new RenderableSeriesBuilder.CandlestickRenderableSeriesBuilder();
    }

    public RenderableSeriesBuilder.OhlcRenderableSeriesBuilder newOhlcSeries() {
        return new RenderableSeriesBuilder.OhlcRenderableSeriesBuilder();
    }

    public ModifierGroupBuilder newModifierGroup() {
        return new ModifierGroupBuilder();
    }

    public AnnotationBuilder.LineAnnotationBuilder newLineAnnotation() {
        return new AnnotationBuilder.LineAnnotationBuilder(context);
    }

    public AnnotationBuilder.HorizontalLineAnnotationBuilder newHorizontalLineAnnotation() {
        return new AnnotationBuilder.HorizontalLineAnnotationBuilder(context);
    }

    public AnnotationBuilder.VerticalLineAnnotationBuilder newVerticalLineAnnotation() {
        return new AnnotationBuilder.VerticalLineAnnotationBuilder(context);
    }

    public AnnotationBuilder.TextAnnotationBuilder newTextAnnotation() {
        return new AnnotationBuilder.TextAnnotationBuilder(context);
    }

    public AnnotationBuilder.CustomAnnotationBuilder newCustomAnnotation() {
        return new AnnotationBuilder.CustomAnnotationBuilder(context);
    }

    public AnnotationBuilder.BoxAnnotationBuilder newBoxAnnotation() {
        return new AnnotationBuilder.BoxAnnotationBuilder(context);
    }
}
