// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): fluent set-up of annotations.
package com.ixvevio.extensions.builders;

import android.content.Context;
import android.view.View;

import com.ixvevio.charting.visuals.annotations.AnnotationBase;
import com.ixvevio.charting.visuals.annotations.AnnotationCoordinateMode;
import com.ixvevio.charting.visuals.annotations.AnnotationLabel;
import com.ixvevio.charting.visuals.annotations.BoxAnnotation;
import com.ixvevio.charting.visuals.annotations.CustomAnnotation;
import com.ixvevio.charting.visuals.annotations.HorizontalAnchorPoint;
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation;
import com.ixvevio.charting.visuals.annotations.LabelPlacement;
import com.ixvevio.charting.visuals.annotations.LineAnnotation;
import com.ixvevio.charting.visuals.annotations.LineAnnotationBase;
import com.ixvevio.charting.visuals.annotations.LineAnnotationWithLabelsBase;
import com.ixvevio.charting.visuals.annotations.TextAnnotation;
import com.ixvevio.charting.visuals.annotations.VerticalAnchorPoint;
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

public abstract class AnnotationBuilder<TAnnotation extends AnnotationBase, TBuilder extends AnnotationBuilder<TAnnotation, TBuilder>> {
    protected final TAnnotation annotation;

    protected AnnotationBuilder(TAnnotation annotation) {
        this.annotation = annotation;
    }

    protected abstract TBuilder self();

    public TBuilder withX1(Comparable x1) {
        annotation.setX1(x1);
        return self();
    }

    public TBuilder withY1(Comparable y1) {
        annotation.setY1(y1);
        return self();
    }

    public TBuilder withX2(Comparable x2) {
        annotation.setX2(x2);
        return self();
    }

    public TBuilder withY2(Comparable y2) {
        annotation.setY2(y2);
        return self();
    }

    public TBuilder withPosition(Comparable x1, Comparable y1) {
        annotation.setX1(x1);
        annotation.setY1(y1);
        return self();
    }

    public TBuilder withPosition(Comparable x1, Comparable y1, Comparable x2, Comparable y2) {
        annotation.setX1(x1);
        annotation.setY1(y1);
        annotation.setX2(x2);
        annotation.setY2(y2);
        return self();
    }

    public TBuilder withCoordinateMode(AnnotationCoordinateMode mode) {
        annotation.setCoordinateMode(mode);
        return self();
    }

    public TBuilder withHorizontalAnchorPoint(HorizontalAnchorPoint anchor) {
        annotation.setHorizontalAnchorPoint(anchor);
        return self();
    }

    public TBuilder withVerticalAnchorPoint(VerticalAnchorPoint anchor) {
        annotation.setVerticalAnchorPoint(anchor);
        return self();
    }

    public TBuilder withZIndex(int zIndex) {
        annotation.setZIndex(zIndex);
        return self();
    }

    public TBuilder withIsHidden(boolean hidden) {
        annotation.setIsHidden(hidden);
        return self();
    }

    public TBuilder withIsEditable(boolean editable) {
        annotation.setIsEditable(editable);
        return self();
    }

    public TBuilder withBackgroundColor(int color) {
        annotation.setBackgroundColor(color);
        return self();
    }

    public TAnnotation build() {
        return annotation;
    }

    public abstract static class LineAnnotationBuilderBase<TAnnotation extends LineAnnotationBase, TBuilder extends LineAnnotationBuilderBase<TAnnotation, TBuilder>>
            extends AnnotationBuilder<TAnnotation, TBuilder> {
        protected LineAnnotationBuilderBase(TAnnotation annotation) {
            super(annotation);
        }

        public TBuilder withStroke(PenStyle stroke) {
            annotation.setStroke(stroke);
            return self();
        }

        public TBuilder withStroke(float thickness, int color) {
            annotation.setStroke(new SolidPenStyle(color, true, thickness, null));
            return self();
        }
    }

    public abstract static class LabelledLineAnnotationBuilderBase<TAnnotation extends LineAnnotationWithLabelsBase, TBuilder extends LabelledLineAnnotationBuilderBase<TAnnotation, TBuilder>>
            extends LineAnnotationBuilderBase<TAnnotation, TBuilder> {
        protected LabelledLineAnnotationBuilderBase(TAnnotation annotation) {
            super(annotation);
        }

        /**
         * Adds one label showing the line's value.
         */
        public TBuilder withAnnotationLabel() {
            return withAnnotationLabel(LabelPlacement.Auto);
        }

        public TBuilder withAnnotationLabel(LabelPlacement placement) {
            AnnotationLabel label = new AnnotationLabel(annotation.getContext());
            label.setLabelPlacement(placement);
            annotation.getAnnotationLabels().add(label);
            return self();
        }
    }

    public static class LineAnnotationBuilder extends LineAnnotationBuilderBase<LineAnnotation, LineAnnotationBuilder> {
        public LineAnnotationBuilder(Context context) {
            super(new LineAnnotation(context));
        }

        @Override
        protected LineAnnotationBuilder self() {
            return this;
        }
    }

    public static class HorizontalLineAnnotationBuilder extends LabelledLineAnnotationBuilderBase<HorizontalLineAnnotation, HorizontalLineAnnotationBuilder> {
        public HorizontalLineAnnotationBuilder(Context context) {
            super(new HorizontalLineAnnotation(context));
        }

        @Override
        protected HorizontalLineAnnotationBuilder self() {
            return this;
        }

        public HorizontalLineAnnotationBuilder withHorizontalGravity(int gravity) {
            annotation.setHorizontalGravity(gravity);
            return this;
        }
    }

    public static class VerticalLineAnnotationBuilder extends LabelledLineAnnotationBuilderBase<VerticalLineAnnotation, VerticalLineAnnotationBuilder> {
        public VerticalLineAnnotationBuilder(Context context) {
            super(new VerticalLineAnnotation(context));
        }

        @Override
        protected VerticalLineAnnotationBuilder self() {
            return this;
        }

        public VerticalLineAnnotationBuilder withVerticalGravity(int gravity) {
            annotation.setVerticalGravity(gravity);
            return this;
        }
    }

    public static class TextAnnotationBuilder extends AnnotationBuilder<TextAnnotation, TextAnnotationBuilder> {
        public TextAnnotationBuilder(Context context) {
            super(new TextAnnotation(context));
        }

        @Override
        protected TextAnnotationBuilder self() {
            return this;
        }

        public TextAnnotationBuilder withText(CharSequence text) {
            annotation.setText(text);
            return this;
        }

        public TextAnnotationBuilder withFontStyle(FontStyle fontStyle) {
            annotation.setFontStyle(fontStyle);
            return this;
        }

        public TextAnnotationBuilder withFontStyle(float textSize, int textColor) {
            annotation.setFontStyle(new FontStyle(textSize, textColor));
            return this;
        }
    }

    public static class CustomAnnotationBuilder extends AnnotationBuilder<CustomAnnotation, CustomAnnotationBuilder> {
        public CustomAnnotationBuilder(Context context) {
            super(new CustomAnnotation(context));
        }

        @Override
        protected CustomAnnotationBuilder self() {
            return this;
        }

        public CustomAnnotationBuilder withContent(View content) {
            annotation.setContentView(content);
            return this;
        }
    }

    public static class BoxAnnotationBuilder extends AnnotationBuilder<BoxAnnotation, BoxAnnotationBuilder> {
        public BoxAnnotationBuilder(Context context) {
            super(new BoxAnnotation(context));
        }

        @Override
        protected BoxAnnotationBuilder self() {
            return this;
        }

        public BoxAnnotationBuilder withBackgroundDrawableColor(int color) {
            annotation.setBackgroundBrush(new SolidBrushStyle(color));
            return this;
        }
    }
}
