// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): the text label of a line annotation.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.FontStyle;

public class AnnotationLabel extends TextView implements IThemeable {
    private LabelPlacement labelPlacement = LabelPlacement.Auto;
    private Action1<AnnotationLabel> axisLabelStyle;
    public final SmartProperty<FontStyle> fontStyleProperty = new SmartProperty<>(new SmartProperty.OnChanged<FontStyle>() {
        @Override
        public void onChanged(FontStyle oldValue, FontStyle newValue) {
            if (newValue != null) newValue.initTextView(AnnotationLabel.this);
        }
    });

    public AnnotationLabel(Context context) {
        this(context, null);
    }

    public AnnotationLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = Math.round(3 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setMaxLines(1);
    }

    public LabelPlacement getLabelPlacement() {
        return labelPlacement;
    }

    public void setLabelPlacement(LabelPlacement labelPlacement) {
        this.labelPlacement = labelPlacement;
        if (getParent() != null) getParent().requestLayout();
    }

    public FontStyle getFontStyle() {
        return fontStyleProperty.getValue();
    }

    public void setFontStyle(FontStyle fontStyle) {
        fontStyleProperty.setStrongValue(fontStyle);
    }

    public Action1<AnnotationLabel> getAxisLabelStyle() {
        return axisLabelStyle;
    }

    /**
     * The style action runs at once on this label (usually to set its background).
     */
    public void setAxisLabelStyle(Action1<AnnotationLabel> axisLabelStyle) {
        this.axisLabelStyle = axisLabelStyle;
        if (axisLabelStyle != null) axisLabelStyle.execute(this);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        fontStyleProperty.setWeakValue(themeProvider.getDefaultAxisMarkerAnnotationStyle());
    }
}
