// Stand-in for MPAndroidChart (com.github.mikephil.charting): draws line data sets (linear, stepped or bezier), their fill, circles, values and highlight lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;

public class LineChartRenderer extends DataRenderer {
    protected LineDataProvider mChart;
    protected Paint mCirclePaintInner;
    protected WeakReference<Bitmap> mDrawBitmap;
    protected Canvas mBitmapCanvas;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        // Sets are drawn straight onto the given canvas. MPAndroidChart draws them into a cached
        // bitmap the size of the chart, then draws that bitmap; releaseBitmap frees that bitmap.
        LineData lineData = mChart.getLineData();
        if (lineData == null) return;
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) drawDataSet(c, set);
        }
    }

    /**
     * Visible index range of a set (one extra point each side so lines leave the view cleanly).
     */
    protected int[] visibleRange(ILineDataSet set) {
        float low = mChart.getLowestVisibleX();
        float high = mChart.getHighestVisibleX();
        int from = set.getEntryIndex(low, Float.NaN, com.github.mikephil.charting.data.DataSet.Rounding.DOWN);
        int to = set.getEntryIndex(high, Float.NaN, com.github.mikephil.charting.data.DataSet.Rounding.UP);
        from = Math.max(0, from - 1);
        to = Math.min(set.getEntryCount() - 1, Math.max(from, to) + 1);
        return new int[]{from, (int) Math.min(to, from + (to - from) * mAnimator.getPhaseX())};
    }

    protected Path buildPath(ILineDataSet set, int from, int to) {
        Path path = new Path();
        float phaseY = mAnimator.getPhaseY();
        boolean started = false;
        Entry prev = null;
        for (int i = from; i <= to; i++) {
            Entry e = set.getEntryForIndex(i);
            if (e == null || Float.isNaN(e.getY())) {
                started = false;
                prev = null;
                continue;
            }
            float x = e.getX();
            float y = e.getY() * phaseY;
            if (!started) {
                path.moveTo(x, y);
                started = true;
            } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                path.lineTo(x, prev.getY() * phaseY);
                path.lineTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float cx = prev.getX() + (x - prev.getX()) / 2f;
                path.cubicTo(cx, prev.getY() * phaseY, cx, y, x, y);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                Entry prevPrev = i - 2 >= from ? set.getEntryForIndex(i - 2) : prev;
                Entry next = i + 1 <= to ? set.getEntryForIndex(i + 1) : e;
                if (prevPrev == null || Float.isNaN(prevPrev.getY())) prevPrev = prev;
                if (next == null || Float.isNaN(next.getY())) next = e;
                float intensity = set.getCubicIntensity();
                float prevDx = (x - prevPrev.getX()) * intensity;
                float prevDy = (e.getY() - prevPrev.getY()) * intensity;
                float curDx = (next.getX() - prev.getX()) * intensity;
                float curDy = (next.getY() - prev.getY()) * intensity;
                path.cubicTo(prev.getX() + prevDx, (prev.getY() + prevDy) * phaseY,
                        x - curDx, (e.getY() - curDy) * phaseY, x, y);
            } else {
                path.lineTo(x, y);
            }
            prev = e;
        }
        return path;
    }

    protected void drawDataSet(Canvas c, ILineDataSet set) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        int[] range = visibleRange(set);
        if (range[1] < range[0]) return;
        Path line = buildPath(set, range[0], range[1]);
        if (set.isDrawFilledEnabled()) {
            float fillMin = set.getFillFormatter().getFillLinePosition(set, mChart);
            Entry first = set.getEntryForIndex(range[0]);
            Entry last = set.getEntryForIndex(range[1]);
            Path fill = new Path(line);
            fill.lineTo(last.getX(), fillMin);
            fill.lineTo(first.getX(), fillMin);
            fill.close();
            trans.pathValueToPixel(fill);
            Drawable drawable = set instanceof LineDataSet ? ((LineDataSet) set).getFillDrawable() : null;
            if (drawable != null) {
                int save = c.save();
                c.clipPath(fill);
                drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                        (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
                drawable.draw(c);
                c.restoreToCount(save);
            } else {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor((set.getFillAlpha() << 24) | (set.getFillColor() & 0xffffff));
                c.drawPath(fill, mRenderPaint);
            }
        }
        trans.pathValueToPixel(line);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        // The whole line takes the set's first colour. For linear lines with more than one colour,
        // MPAndroidChart colours each segment with getColor of its index.
        mRenderPaint.setColor(set.getColor());
        c.drawPath(line, mRenderPaint);
        // No dash effect is set before drawing, so lines are solid; MPAndroidChart applies the
        // set's dash path effect first and clears it afterwards.
        mRenderPaint.setPathEffect(null);
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) return;
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0) continue;
            applyValueTextStyle(set);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            ValueFormatter formatter = set.getValueFormatter() != null ? set.getValueFormatter() : mChart.getDefaultValueFormatter();
            int valOffset = (int) (set.getCircleRadius() * 1.75f);
            if (!set.isDrawCirclesEnabled()) valOffset = valOffset / 2;
            int[] range = visibleRange(set);
            for (int i = range[0]; i <= range[1]; i++) {
                Entry e = set.getEntryForIndex(i);
                if (e == null || Float.isNaN(e.getY())) continue;
                float[] pts = {e.getX(), e.getY() * mAnimator.getPhaseY()};
                trans.pointValuesToPixel(pts);
                if (!mViewPortHandler.isInBoundsX(pts[0]) || !mViewPortHandler.isInBoundsY(pts[1])) continue;
                drawValue(c, formatter, e.getY(), e, 0, pts[0], pts[1] - valOffset, set.getValueTextColor());
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        drawCircles(c);
    }

    protected void drawCircles(Canvas c) {
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isVisible() || !set.isDrawCirclesEnabled() || set.getEntryCount() == 0) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            float radius = set.getCircleRadius();
            float holeRadius = set.getCircleHoleRadius();
            int[] range = visibleRange(set);
            for (int i = range[0]; i <= range[1]; i++) {
                Entry e = set.getEntryForIndex(i);
                if (e == null || Float.isNaN(e.getY())) continue;
                float[] pts = {e.getX(), e.getY() * mAnimator.getPhaseY()};
                trans.pointValuesToPixel(pts);
                if (!mViewPortHandler.isInBoundsX(pts[0]) || !mViewPortHandler.isInBoundsY(pts[1])) continue;
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getCircleColor(i));
                c.drawCircle(pts[0], pts[1], radius, mRenderPaint);
                if (set.isDrawCircleHoleEnabled() && holeRadius < radius) {
                    mCirclePaintInner.setColor(set.getCircleHoleColor());
                    c.drawCircle(pts[0], pts[1], holeRadius, mCirclePaintInner);
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (e == null) continue;
            MPPointD pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            high.setDraw((float) pix.x, (float) pix.y);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
            if (set.isVerticalHighlightIndicatorEnabled()) {
                c.drawLine((float) pix.x, mViewPortHandler.contentTop(), (float) pix.x, mViewPortHandler.contentBottom(), mHighlightPaint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                c.drawLine(mViewPortHandler.contentLeft(), (float) pix.y, mViewPortHandler.contentRight(), (float) pix.y, mHighlightPaint);
            }
        }
    }

    /**
     * Frees the drawing cache bitmap.
     */
    public void releaseBitmap() {
        if (mBitmapCanvas != null) {
            mBitmapCanvas.setBitmap(null);
            mBitmapCanvas = null;
        }
        if (mDrawBitmap != null) {
            Bitmap drawBitmap = mDrawBitmap.get();
            if (drawBitmap != null) drawBitmap.recycle();
            mDrawBitmap.clear();
            mDrawBitmap = null;
        }
    }
}
