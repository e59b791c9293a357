// Stand-in for MPAndroidChart (com.github.mikephil.charting): the entries and style of one bar series.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int mBarShadowColor = Color.rgb(215, 215, 215);
    private float mBarBorderWidth;
    private int mBarBorderColor = Color.BLACK;
    private int mHighLightAlpha = 120;
    private int mHighLightColor = Color.BLACK;

    /**
     * Unlike MPAndroidChart, this constructor counts no stack sizes or stacked entries. The shadow
     * color and the border color and width have no setters, so they keep these defaults.
     */
    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected void calcMinMax(BarEntry e) {
        if (e == null || Float.isNaN(e.getY())) return;
        if (e.getYVals() == null) {
            super.calcMinMax(e);
            return;
        }
        if (-e.getNegativeSum() < mYMin) mYMin = -e.getNegativeSum();
        if (e.getPositiveSum() > mYMax) mYMax = e.getPositiveSum();
        if (e.getX() < mXMin) mXMin = e.getX();
        if (e.getX() > mXMax) mXMax = e.getX();
    }

    @Override
    public int getBarShadowColor() {
        return mBarShadowColor;
    }

    @Override
    public float getBarBorderWidth() {
        return mBarBorderWidth;
    }

    @Override
    public int getBarBorderColor() {
        return mBarBorderColor;
    }

    @Override
    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }

    public void setHighLightAlpha(int alpha) {
        mHighLightAlpha = alpha;
    }

    @Override
    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }
}
