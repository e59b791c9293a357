/*
 * Extends an OHLC data series with four extra Double columns kept index-aligned with the base
 * columns. Each override calls the base operation first and then mirrors it on the extra lists, so
 * appends, clears, removals and column setup stay in step. The extra lists are assigned only in
 * initColumns and initColumnsAsFifo, so one of them must run before appending, clearing or
 * removing.
 */
package app.chart2;

import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;

import java.util.ArrayList;
import java.util.List;

public final class ExtendedOhlcSeries <TX extends Comparable<TX>, TY extends Comparable<TY>> extends OhlcDataSeries<TX, TY> {

	public ArrayList<Double> extraFirst;
	public ArrayList<Double> extraSecond;
	public ArrayList<Double> extraThird;
	public ArrayList<Double> extraFourth;

	/**
	 * The extra lists are appended as given, with no length check against xValues, so callers must
	 * pass matching sizes to keep rows aligned.
	 */
	public void appendWithExtras(List xValues, List openValues, List highValues, List lowValues, List closeValues, List firstSw, List secondBuy, List secondSw, List fourth) {
		super.append(xValues, openValues, highValues, lowValues, closeValues);
		extraFirst.addAll(firstSw);
		extraSecond.addAll(secondBuy);
		extraThird.addAll(secondSw);
		extraFourth.addAll(fourth);
	}

	@Override
	public void clearColumns() {
		super.clearColumns();
		extraFirst.clear();
		extraSecond.clear();
		extraThird.clear();
		extraFourth.clear();
	}

	@Override
	public void initColumns() {
		super.initColumns();
		extraFirst = new ArrayList(128);
		extraSecond = new ArrayList(128);
		extraThird = new ArrayList(128);
		extraFourth = new ArrayList(128);
	}

	@Override
	public void initColumnsAsFifo(int capacity) {
		super.initColumnsAsFifo(capacity);
		extraFirst = new ArrayList(capacity);
		extraSecond = new ArrayList(capacity);
		extraThird = new ArrayList(capacity);
		extraFourth = new ArrayList(capacity);
	}

	@Override
	public void removeAt(int index) {
		super.removeAt(index);
		extraFirst.remove(index);
		extraSecond.remove(index);
		extraThird.remove(index);
		extraFourth.remove(index);
	}

	public ExtendedOhlcSeries(Class xClass, Class tyClass) {
		super(xClass, tyClass);
	}
}
