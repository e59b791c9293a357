// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): text drawn at (x1, y1).
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;

public class TextAnnotation extends AnnotationBase {
    private CharSequence text = "";
    private BrushStyle backgroundBrush;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    public final SmartProperty<FontStyle> fontStyleProperty = new SmartProperty<>(new SmartProperty.OnChanged<FontStyle>() {
        @Override
        public void onChanged(FontStyle oldValue, FontStyle newValue) {
            invalidate();
        }
    });

    public TextAnnotation(Context context) {
        super(context);
    }

    public TextAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public FontStyle getFontStyle() {
        return fontStyleProperty.getValue();
    }

    public void setFontStyle(FontStyle fontStyle) {
        fontStyleProperty.setStrongValue(fontStyle);
    }

    public BrushStyle getBackgroundBrush() {
        return backgroundBrush;
    }

    public void setBackgroundBrush(BrushStyle brush) {
        backgroundBrush = brush;
        invalidate();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        fontStyleProperty.setWeakValue(themeProvider.getDefaultTextAnnotationStyle());
        if (backgroundBrush == null) backgroundBrush = themeProvider.getDefaultTextAnnotationBackgroundBrush();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isAttached() || text.length() == 0) return;
        float x = toPixelX(getX1());
        float y = toPixelY(getY1());
        if (Float.isNaN(x) || Float.isNaN(y)) return;
        FontStyle font = getFontStyle();
        if (font != null) font.initPaint(textPaint);
        String value = text.toString();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float width = textPaint.measureText(value);
        float height = fm.descent - fm.ascent;
        float left = anchorLeft(x, width);
        float top = anchorTop(y, height);
        if (backgroundBrush != null && backgroundBrush.isVisible()) {
            RectF bounds = new RectF(left, top, left + width, top + height);
            backgroundBrush.initPaint(backgroundPaint, bounds);
            canvas.drawRect(bounds, backgroundPaint);
        }
        canvas.drawText(value, left, top - fm.ascent, textPaint);
    }
}
