// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): base of annotations drawn as lines with a stroke pen.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.PenStyle;

public abstract class LineAnnotationBase extends AnnotationBase {
    protected final Paint linePaint = new Paint();
    public final SmartProperty<PenStyle> strokeProperty = new SmartProperty<>(new SmartProperty.OnChanged<PenStyle>() {
        @Override
        public void onChanged(PenStyle oldValue, PenStyle newValue) {
            invalidate();
        }
    });

    public LineAnnotationBase(Context context) {
        super(context);
    }

    public LineAnnotationBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PenStyle getStroke() {
        return strokeProperty.getValue();
    }

    public void setStroke(PenStyle stroke) {
        strokeProperty.setStrongValue(stroke);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        strokeProperty.setWeakValue(themeProvider.getDefaultLineAnnotationStyle());
    }

    /**
     * Sets the paint up from the stroke; false when there is nothing to draw.
     */
    protected boolean initLinePaint() {
        PenStyle stroke = getStroke();
        if (stroke == null) return false;
        stroke.initPaint(linePaint);
        return true;
    }
}
