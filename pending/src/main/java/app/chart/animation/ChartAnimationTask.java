/*
 * Abstract poolable Runnable carrying a transformer, a phase, a point mapper, a chart and a
 * scratch point buffer for subclasses.
 */
package app.chart.animation;

import com.github.mikephil.charting.charts.BarLineChartBase;

import app.chart.util.InstancePool;
import app.chart.util.PointMapper;
import app.chart.util.PointTransformer;

public abstract class ChartAnimationTask extends InstancePool.PoolItem implements Runnable {
  public PointTransformer transformer;
  public float phase;
  public PointMapper dataSet;
  public BarLineChartBase chart;
  public float[] pointBuffer;
}
