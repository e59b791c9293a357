// Stand-in for MPAndroidChart (com.github.mikephil.charting): draws a combined chart's bar data, then its line data.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.CombinedDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Only bar and line data are drawn here, whereas MPAndroidChart also renders bubble, candle and
 * scatter data in the chart's draw order.
 */
public class CombinedChartRenderer extends DataRenderer {
    protected final CombinedDataProvider mChart;
    protected final BarChartRenderer barRenderer;
    protected final LineChartRenderer lineRenderer;

    public CombinedChartRenderer(CombinedDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        barRenderer = new BarChartRenderer(chart, animator, viewPortHandler);
        lineRenderer = new LineChartRenderer(chart, animator, viewPortHandler);
    }

    private boolean hasBars() {
        CombinedData data = mChart.getCombinedData();
        return data != null && data.getBarData() != null;
    }

    private boolean hasLines() {
        CombinedData data = mChart.getCombinedData();
        return data != null && data.getLineData() != null;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        if (hasBars()) barRenderer.drawData(c);
        if (hasLines()) lineRenderer.drawData(c);
    }

    @Override
    public void drawValues(Canvas c) {
        if (hasBars()) barRenderer.drawValues(c);
        if (hasLines()) lineRenderer.drawValues(c);
    }

    @Override
    public void drawExtras(Canvas c) {
        if (hasLines()) lineRenderer.drawExtras(c);
    }

    /**
     * Highlights carry the index of their data object: 0 for lines then bars in CombinedData order.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        CombinedData data = mChart.getCombinedData();
        if (data == null) return;
        List<Highlight> line = new ArrayList<>();
        List<Highlight> bar = new ArrayList<>();
        boolean linesFirst = data.getLineData() != null;
        for (Highlight h : indices) {
            // A highlight with data index -1 is clamped to 0, so it reaches only one renderer;
            // MPAndroidChart passes -1 highlights to every sub-renderer.
            int dataIndex = Math.max(0, h.getDataIndex());
            boolean isLine = linesFirst && dataIndex == 0;
            (isLine ? line : bar).add(h);
        }
        if (hasLines() && !line.isEmpty()) lineRenderer.drawHighlighted(c, line.toArray(new Highlight[0]));
        if (hasBars() && !bar.isEmpty()) barRenderer.drawHighlighted(c, bar.toArray(new Highlight[0]));
    }
}
