// Stand-in for MPAndroidChart (com.github.mikephil.charting): draws bar data sets, their values and highlighted bars.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {
    protected BarDataProvider mChart;
    protected RectF mBarRect = new RectF();
    protected Paint mShadowPaint;
    protected Paint mBarBorderPaint;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setColor(0xFF000000);
        mHighlightPaint.setAlpha(120);
        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mBarBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * This is empty here, whereas MPAndroidChart builds one bar buffer per data set, which its
     * drawing then reads.
     */
    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        BarData barData = mChart.getBarData();
        if (barData == null) return;
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            IBarDataSet set = barData.getDataSetByIndex(i);
            if (set.isVisible()) drawDataSet(c, set, i);
        }
    }

    protected void prepareBarRect(float x, float y, float barWidthHalf, Transformer trans) {
        float left = x - barWidthHalf;
        float right = x + barWidthHalf;
        float top = y >= 0 ? y : 0;
        float bottom = y <= 0 ? y : 0;
        mBarRect.set(left, top * mAnimator.getPhaseY(), right, bottom * mAnimator.getPhaseY());
        trans.rectValueToPixel(mBarRect);
        mBarRect.sort();
    }

    protected void drawDataSet(Canvas c, IBarDataSet set, int index) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        float barWidthHalf = mChart.getBarData().getBarWidth() / 2f;
        mBarBorderPaint.setColor(set.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getBarBorderWidth()));
        int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
        for (int j = 0; j < count; j++) {
            BarEntry e = set.getEntryForIndex(j);
            if (e == null || Float.isNaN(e.getY())) continue;
            // Each entry is drawn as one bar from its getY. MPAndroidChart splits stacked entries
            // into one segment per stacked value, each with its own colour.
            prepareBarRect(e.getX(), e.getY(), barWidthHalf, trans);
            if (!mViewPortHandler.isInBoundsLeft(mBarRect.right)) continue;
            if (!mViewPortHandler.isInBoundsRight(mBarRect.left)) break;
            if (mChart.isDrawBarShadowEnabled()) {
                mShadowPaint.setColor(set.getBarShadowColor());
                c.drawRect(mBarRect.left, mViewPortHandler.contentTop(), mBarRect.right, mViewPortHandler.contentBottom(), mShadowPaint);
            }
            mRenderPaint.setColor(set.getColor(j));
            c.drawRect(mBarRect, mRenderPaint);
            if (set.getBarBorderWidth() > 0f) c.drawRect(mBarRect, mBarBorderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) return;
        BarData barData = mChart.getBarData();
        float valueOffsetPlus = Utils.convertDpToPixel(4.5f);
        boolean above = mChart.isDrawValueAboveBarEnabled();
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            IBarDataSet set = barData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) continue;
            applyValueTextStyle(set);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            ValueFormatter formatter = set.getValueFormatter() != null ? set.getValueFormatter() : mChart.getDefaultValueFormatter();
            float textHeight = Utils.calcTextHeight(mValuePaint, "8");
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float[] pts = {e.getX(), e.getY() * mAnimator.getPhaseY()};
                trans.pointValuesToPixel(pts);
                if (!mViewPortHandler.isInBoundsX(pts[0])) continue;
                boolean negative = e.getY() < 0;
                // This placement ignores an inverted axis. MPAndroidChart flips the above and
                // below offsets when the set's axis is inverted, and it also draws stacked values.
                float offset = above != negative ? -valueOffsetPlus : valueOffsetPlus + textHeight;
                mValuePaint.setColor(set.getValueTextColor());
                c.drawText(formatter.getBarLabel(e), pts[0], pts[1] + offset, mValuePaint);
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = mChart.getBarData();
        for (Highlight high : indices) {
            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (e == null) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            prepareBarRect(e.getX(), e.getY(), barData.getBarWidth() / 2f, trans);
            high.setDraw(mBarRect.centerX(), mBarRect.top);
            c.drawRect(mBarRect, mHighlightPaint);
        }
    }
}
