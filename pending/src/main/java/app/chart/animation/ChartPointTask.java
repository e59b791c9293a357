/*
 * Pooled task that puts its phase into a two-slot point, runs it through the data set's mapper and
 * then the chart transformer, and finally recycles itself into POOL.
 */
package app.chart.animation;

import com.github.mikephil.charting.charts.BarLineChartBase;

import app.chart.util.InstancePool;
import app.chart.util.PointMapper;
import app.chart.util.PointTransformer;

public final class ChartPointTask extends ChartAnimationTask {
  public static final InstancePool<ChartPointTask> POOL;

  static {
    // newInstance builds new tasks from this template's fields, which are all null or zero here.
    POOL = InstancePool.create(2, new ChartPointTask(null, 0f, null, null));
    POOL.replenishRatio = 0.5f;
  }

  public ChartPointTask(PointTransformer transformer, float phase, PointMapper dataSet, BarLineChartBase chart) {
    pointBuffer = new float[2];
    this.transformer = transformer;
    this.phase = phase;
    this.dataSet = dataSet;
    this.chart = chart;
  }

  @Override
  public InstancePool.PoolItem newInstance() {
    return new ChartPointTask(transformer, phase, dataSet, chart);
  }

  @Override
  public void run() {
    // The same buffer goes to map first, then to transform, starting as (phase, 0).
    pointBuffer[0] = phase;
    pointBuffer[1] = 0.0f;

    dataSet.map(pointBuffer);
    transformer.transform(pointBuffer, chart);

    // 释放对象
    POOL.recycle(this);
  }
}
