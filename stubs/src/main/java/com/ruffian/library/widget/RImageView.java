// Stand-in for RWidgetHelper (com.ruffian.library.widget): an ImageView clipped to rounded corners (or a circle) with an optional border.
package com.ruffian.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RImageView extends ImageView {
    private float cornerRadius;
    private boolean isCircle;
    private int borderColor;
    private float borderWidth;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RImageView(Context context) {
        this(context, null);
    }

    public RImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the corner radius, border colour and border width are read from XML here. is_circle
        // and the per-corner radii, which RWidgetHelper's RImageView accepts in layouts, keep
        // their defaults.
        if (attrs != null) {
            cornerRadius = read(context, attrs, "corner_radius", false);
            borderColor = readColor(context, attrs, "border_color");
            borderWidth = read(context, attrs, "border_width", false);
        }
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    private static float read(Context context, AttributeSet attrs, String name, boolean unused) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) return 0;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.getDimension(0, 0);
        } finally {
            a.recycle();
        }
    }

    private static int readColor(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) return 0;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setIsCircle(boolean circle) {
        isCircle = circle;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (isCircle) {
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        if (isCircle || cornerRadius > 0) canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
