// Stand-in for MPAndroidChart (com.github.mikephil.charting): picks the entry closest to a touch point among the visible data sets.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointD;

import java.util.ArrayList;
import java.util.List;

public class ChartHighlighter<T extends BarLineScatterCandleBubbleDataProvider> implements IHighlighter {
    protected T mChart;
    protected List<Highlight> mHighlightBuffer = new ArrayList<>();

    public ChartHighlighter(T chart) {
        this.mChart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        // The touch point is not returned to the MPPointD pool here, unlike MPAndroidChart, which
        // recycles it after reading x; the highlight found is the same.
        MPPointD pos = getValsForTouch(x, y);
        float xVal = (float) pos.x;
        return getHighlightForX(xVal, x, y);
    }

    protected MPPointD getValsForTouch(float x, float y) {
        return mChart.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(x, y);
    }

    protected Highlight getHighlightForX(float xVal, float x, float y) {
        List<Highlight> closestValues = getHighlightsAtXValue(xVal, x, y);
        if (closestValues.isEmpty()) return null;
        float leftAxisMinDist = getMinimumDistance(closestValues, y, YAxis.AxisDependency.LEFT);
        float rightAxisMinDist = getMinimumDistance(closestValues, y, YAxis.AxisDependency.RIGHT);
        YAxis.AxisDependency axis = leftAxisMinDist < rightAxisMinDist ? YAxis.AxisDependency.LEFT : YAxis.AxisDependency.RIGHT;
        return getClosestHighlightByPixel(closestValues, x, y, axis, mChart.getMaxHighlightDistance());
    }

    protected float getMinimumDistance(List<Highlight> closestValues, float pos, YAxis.AxisDependency axis) {
        float distance = Float.MAX_VALUE;
        for (Highlight high : closestValues) {
            if (high.getAxis() == axis) {
                float tempDistance = Math.abs(getHighlightPos(high) - pos);
                if (tempDistance < distance) distance = tempDistance;
            }
        }
        return distance;
    }

    protected float getHighlightPos(Highlight h) {
        return h.getYPx();
    }

    protected List<Highlight> getHighlightsAtXValue(float xVal, float x, float y) {
        mHighlightBuffer.clear();
        BarLineScatterCandleBubbleData data = getData();
        if (data == null) return mHighlightBuffer;
        for (int i = 0, count = data.getDataSetCount(); i < count; i++) {
            IDataSet dataSet = data.getDataSetByIndex(i);
            if (!dataSet.isHighlightEnabled()) continue;
            mHighlightBuffer.addAll(buildHighlights(dataSet, i, xVal, DataSet.Rounding.CLOSEST));
        }
        return mHighlightBuffer;
    }

    /**
     * Highlights for the entries at the x value (or the closest x) of one data set.
     */
    protected List<Highlight> buildHighlights(IDataSet set, int dataSetIndex, float xVal, DataSet.Rounding rounding) {
        ArrayList<Highlight> highlights = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<Entry> entries = set.getEntriesForXValue(xVal);
        if (entries.isEmpty()) {
            Entry closest = set.getEntryForXValue(xVal, Float.NaN, rounding);
            if (closest != null) {
                @SuppressWarnings("unchecked")
                List<Entry> atClosest = set.getEntriesForXValue(closest.getX());
                entries = atClosest;
            }
        }
        for (Entry e : entries) {
            MPPointD pixels = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
            highlights.add(new Highlight(e.getX(), e.getY(), (float) pixels.x, (float) pixels.y, dataSetIndex, set.getAxisDependency()));
        }
        return highlights;
    }

    public Highlight getClosestHighlightByPixel(List<Highlight> closestValues, float x, float y, YAxis.AxisDependency axis, float minSelectionDistance) {
        Highlight closest = null;
        float distance = minSelectionDistance;
        for (Highlight high : closestValues) {
            if (axis == null || high.getAxis() == axis) {
                float cDistance = getDistance(x, y, high.getXPx(), high.getYPx());
                if (cDistance < distance) {
                    closest = high;
                    distance = cDistance;
                }
            }
        }
        return closest;
    }

    protected float getDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    protected BarLineScatterCandleBubbleData getData() {
        return mChart.getData();
    }
}
