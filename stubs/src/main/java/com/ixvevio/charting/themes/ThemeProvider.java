// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a theme built from a style's background and text colours.
package com.ixvevio.charting.themes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.ixvevio.charting.visuals.annotations.IResizingGrip;
import com.ixvevio.charting.visuals.annotations.SolidResizingGrip;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

public class ThemeProvider implements IThemeProvider {
    private final int themeId;
    private final int background;
    private final int foreground;
    private final float density;
    private final float scaledDensity;

    public ThemeProvider(Context context, int themeId) {
        this.themeId = themeId;
        int bg = Color.WHITE;
        int fg = Color.DKGRAY;
        if (themeId != 0) {
            TypedArray a = context.obtainStyledAttributes(themeId,
                    new int[]{android.R.attr.colorBackground, android.R.attr.textColorPrimary});
            try {
                bg = a.getColor(0, bg);
                fg = a.getColor(1, fg);
            } finally {
                a.recycle();
            }
        }
        background = bg;
        foreground = fg;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
    }

    private int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    private PenStyle pen(int color, float dp) {
        return new SolidPenStyle(color, true, dp * density, null);
    }

    private FontStyle font(int color, float sp) {
        return new FontStyle(Typeface.DEFAULT, sp * scaledDensity, color);
    }

    @Override public BrushStyle getAxisBandsStyle() { return new SolidBrushStyle(withAlpha(foreground, 0x10)); }
    @Override public FontStyle getAxisTitleTextStyle() { return font(foreground, 12); }
    @Override public int getAxisTooltipBackground() { return 0; }
    @Override public FontStyle getAxisTooltipTextStyle() { return font(foreground, 11); }
    @Override public PenStyle getCrossPointerLineStyle() { return pen(withAlpha(foreground, 0xAA), 1); }
    @Override public PenStyle getCursorLineStyle() { return pen(withAlpha(foreground, 0xAA), 1); }
    @Override public IResizingGrip getDefaultAnnotationGrip() { return new SolidResizingGrip(6 * density, withAlpha(foreground, 0x80)); }
    @Override public FontStyle getDefaultAxisMarkerAnnotationStyle() { return font(background, 11); }
    @Override public BrushStyle getDefaultCandleFillDownStyle() { return new SolidBrushStyle(0xFFE54B4B); }
    @Override public BrushStyle getDefaultCandleFillUpStyle() { return new SolidBrushStyle(0xFF2BB673); }
    @Override public PenStyle getDefaultCandleStrokeDownStyle() { return pen(0xFFE54B4B, 1); }
    @Override public PenStyle getDefaultCandleStrokeUpStyle() { return pen(0xFF2BB673, 1); }
    @Override public BrushStyle getDefaultColumnFillStyle() { return new SolidBrushStyle(0xFF4A90E2); }
    @Override public PenStyle getDefaultColumnLineStyle() { return pen(0xFF4A90E2, 1); }
    @Override public BrushStyle getDefaultDownBandFillStyle() { return new SolidBrushStyle(0x33E54B4B); }
    @Override public PenStyle getDefaultDownBandLineStyle() { return pen(0xFFE54B4B, 1); }
    @Override public FontStyle getDefaultLabelTextStyle() { return font(foreground, 11); }
    @Override public PenStyle getDefaultLineAnnotationStyle() { return pen(foreground, 1); }
    @Override public PenStyle getDefaultLineSeriesStyle() { return pen(0xFF4A90E2, 1.5f); }
    @Override public BrushStyle getDefaultMountainFillStyle() { return new SolidBrushStyle(0x334A90E2); }
    @Override public PenStyle getDefaultMountainLineStyle() { return pen(0xFF4A90E2, 1.5f); }
    @Override public FontStyle getDefaultPieSegmentTitleStyle() { return font(foreground, 11); }
    @Override public BrushStyle getDefaultTextAnnotationBackgroundBrush() { return new SolidBrushStyle(Color.TRANSPARENT); }
    @Override public FontStyle getDefaultTextAnnotationStyle() { return font(foreground, 11); }
    @Override public BrushStyle getDefaultUpBandFillStyle() { return new SolidBrushStyle(0x332BB673); }
    @Override public PenStyle getDefaultUpBandLineStyle() { return pen(0xFF2BB673, 1); }
    @Override public int getLabelBackground() { return 0; }
    @Override public int getLegendBackground() { return 0; }
    @Override public PenStyle getMajorGridLinesStyle() { return pen(withAlpha(foreground, 0x30), 0.5f); }
    @Override public float getMajorTickLineLength() { return 6 * density; }
    @Override public PenStyle getMinorGridLinesStyle() { return pen(withAlpha(foreground, 0x18), 0.5f); }
    @Override public float getMinorTickLineLength() { return 3 * density; }
    @Override public PenStyle getRenderableSeriesAreaBorderStyle() { return pen(withAlpha(foreground, 0x40), 0.5f); }
    @Override public BrushStyle getRenderableSeriesAreaFillStyle() { return new SolidBrushStyle(Color.TRANSPARENT); }
    @Override public PenStyle getRolloverLineStyle() { return pen(withAlpha(foreground, 0xAA), 1); }
    @Override public BrushStyle getRubberBandFillStyle() { return new SolidBrushStyle(withAlpha(foreground, 0x20)); }
    @Override public PenStyle getRubberBandStrokeStyle() { return pen(withAlpha(foreground, 0x80), 1); }
    @Override public int getIxveVioSurfaceBackground() { return background; }
    @Override public int getThemeId() { return themeId; }
    @Override public FontStyle getTickTextStyle() { return font(foreground, 10); }
}
