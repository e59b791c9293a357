/*
 * Positions chart annotations that point at the lowest low and highest high within a visible index
 * range of the price series. updateExtremaMarkers scans that range and formats both values with
 * the first Y axis's label provider. It then places each leader line and label beside its
 * extremum, offset vertically and angled toward the middle of the range. The surface, series and
 * annotation fields are public and must be assigned before the method runs.
 */
package app.chart2;

import android.os.Handler;

import com.evretra.bls.uilib.widget.sci.MyIxveVioSurface;
import com.ixvevio.charting.model.dataSeries.IXyDataSeries;
import com.ixvevio.charting.visuals.annotations.CustomAnnotation;
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation;
import com.ixvevio.charting.visuals.annotations.LineAnnotation;
import com.ixvevio.charting.visuals.annotations.TextAnnotation;
import com.ixvevio.charting.visuals.annotations.VerticalAnchorPoint;
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastMountainRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastOhlcRenderableSeries;

import app.chart.ScaledLabelProvider;
import app.comment.CommentListCallbacks;

import java.util.Date;

public final class ExtremaMarkers {
	public MyIxveVioSurface surface;
	public ExtendedOhlcSeries<Date, Double> priceSeries;

	public FastCandlestickRenderableSeries candlestickSeries;
	public FastOhlcRenderableSeries ohlcSeries;
	public FastMountainRenderableSeries mountainSeries;

	public IXyDataSeries<Date, Double> markerSeries;
	public CommentListCallbacks overlay;
	public String title;
	public Handler handler;
	public boolean initialized;
	/** While set, a re-render leaves the highlight line where it is instead of moving it to the last close. */
	public boolean highlightLocked;

	public LineAnnotation minLine;
	public LineAnnotation maxLine;
	public HorizontalLineAnnotation highlightLine;
	public TextAnnotation minLabel;
	public TextAnnotation maxLabel;
	public boolean enabled;
	public CustomAnnotation customAnnotation;

	public void updateExtremaMarkers(double start, double end) {
		// An empty series or a zero-width range leaves the markers where they were.
		if (priceSeries.getCount() == 0 || start == end) {
			return;
		}

		// The range is clamped to valid indices; for example, start -3.2 and end 250 on a
		// 100-point series scan indices 0 to 99.
		int startidx = (int) Math.max(0, start);
		int stopidx = (int) Math.min(priceSeries.getCount() - 1, end);

		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		int minidx = 0;
		int maxidx = 0;

		for (int i = startidx; i <= stopidx; i++) {
			double hi = priceSeries.getHighValues().get(i);
			double lo = priceSeries.getLowValues().get(i);
			if (hi > max) {
				max = hi;
				maxidx = i;
			}
			if (lo < min) {
				min = lo;
				minidx = i;
			}
		}
		ScaledLabelProvider labelProvider = (ScaledLabelProvider) surface.getYAxes().get(0).getLabelProvider();
		minLabel.setText(labelProvider.formatLabel(min));
		maxLabel.setText(labelProvider.formatLabel(max));
		double range = end - start;
		// The horizontal leg spans a fifteenth of the range and the vertical leg a thirtieth of
		// the price spread; a range of 60 gives 4 index units, and a spread of 3.0 gives 0.1.
		double magic = range / 15;
		double yOffset = (max - min) / 30;
		minLine.setX1(minidx);
		minLine.setY1(min);
		minLine.setY2(min - yOffset);
		minLabel.setY1(min - yOffset);
		// markers point towards the middle of the visible range
		double middle = (end + start) / 2.0;
		if (minidx < middle) {
			minLine.setX2(minidx + magic);
			minLabel.setX1(minLine.getX2());
		} else {
			minLine.setX2(minidx - magic);
			// When the line points left, the label starts a further 4.5 index units left of the
			// line's end.
			minLabel.setX1(minidx - magic - 4.5);
		}
		minLabel.setVerticalAnchorPoint(VerticalAnchorPoint.Center);

		maxLine.setX1(maxidx);
		maxLine.setY1(max);
		maxLine.setY2(max + yOffset);
		maxLabel.setY1(max + yOffset);
		if (maxidx < middle) {
			maxLine.setX2(maxidx + magic);
			maxLabel.setX1(maxLine.getX2());
		} else {
			maxLine.setX2(maxidx - magic);
			maxLabel.setX1(maxidx - magic - 4.5);
		}

		maxLabel.setVerticalAnchorPoint(VerticalAnchorPoint.Center);
	}

	public int getResourceColor(int colorRes) {
		return surface.getContext().getResources().getColor(colorRes);
	}
}
