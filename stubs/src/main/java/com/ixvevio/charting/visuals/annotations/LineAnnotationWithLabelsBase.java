// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a line annotation carrying labels that show its value.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.axes.AxisInfo;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.framework.ObservableCollection;

public abstract class LineAnnotationWithLabelsBase extends LineAnnotationBase {
    private IFormattedValueProvider formattedLabelValueProvider;
    private final PointF labelPoint = new PointF();
    private final PointF labelSize = new PointF();

    private final ObservableCollection<AnnotationLabel> annotationLabels = new ObservableCollection<>(
            new ObservableCollection.Listener<AnnotationLabel>() {
                @Override
                public void onAdded(AnnotationLabel item) {
                    if (item.getParent() == null) addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    updateLabelText();
                }

                @Override
                public void onRemoved(AnnotationLabel item) {
                    removeView(item);
                }
            });

    public LineAnnotationWithLabelsBase(Context context) {
        super(context);
    }

    public LineAnnotationWithLabelsBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableCollection<AnnotationLabel> getAnnotationLabels() {
        return annotationLabels;
    }

    public IFormattedValueProvider getFormattedLabelValueProvider() {
        return formattedLabelValueProvider;
    }

    public void setFormattedLabelValueProvider(IFormattedValueProvider provider) {
        formattedLabelValueProvider = provider;
        updateLabelText();
    }

    /**
     * The axis whose value the labels show, and that value.
     */
    protected abstract IAxis getLabelAxis();

    protected abstract Comparable getLabelValue();

    /**
     * Draws the line itself.
     */
    protected abstract void drawLine(Canvas canvas);

    /**
     * Where the first label goes by default (its top-left corner), for a label of the given size.
     */
    protected abstract void computeLabelPoint(PointF point, float labelWidth, float labelHeight, LabelPlacement placement);

    @Override
    protected void onPositionChanged() {
        updateLabelText();
        super.onPositionChanged();
    }

    protected void updateLabelText() {
        if (annotationLabels.isEmpty()) return;
        IAxis axis = getLabelAxis();
        Comparable value = getLabelValue();
        if (axis == null || value == null) return;
        CharSequence text = formattedLabelValueProvider != null
                ? formattedLabelValueProvider.formatValue(new AxisInfo(axis, value))
                : axis.formatCursorText(value);
        for (AnnotationLabel label : annotationLabels) {
            if (!String.valueOf(text).contentEquals(label.getText())) label.setText(text);
        }
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        for (AnnotationLabel label : annotationLabels) {
            label.applyThemeProvider(themeProvider);
        }
    }

    @Override
    public void update() {
        updateLabelText();
        super.update();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (AnnotationLabel label : annotationLabels) {
            label.layout(0, 0, label.getMeasuredWidth(), label.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isAttached() || getLabelValue() == null) return;
        AnnotationLabel first = annotationLabels.isEmpty() ? null : annotationLabels.get(0);
        float w = first == null ? 0 : first.getMeasuredWidth();
        float h = first == null ? 0 : first.getMeasuredHeight();
        labelSize.set(w, h);
        computeLabelPoint(labelPoint, w, h, first == null ? LabelPlacement.Auto : first.getLabelPlacement());
        internalDraw(canvas, labelPoint, labelSize);
    }

    /**
     * Draws the line and moves the labels to labelPoint (top-left of the first label).
     */
    protected void internalDraw(Canvas canvas, PointF labelPoint, PointF labelSize) {
        if (initLinePaint()) drawLine(canvas);
        if (labelPoint == null) return;
        float y = labelPoint.y;
        for (AnnotationLabel label : annotationLabels) {
            if (label.getVisibility() != View.VISIBLE) continue;
            if (label.getX() != labelPoint.x) label.setX(labelPoint.x);
            if (label.getY() != y) label.setY(y);
            y += label.getMeasuredHeight();
        }
    }
}
