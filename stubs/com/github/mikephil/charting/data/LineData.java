/* Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which is not served; see charts.LineChart. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {

	private final List<String> xVals;
	private final List<LineDataSet> dataSets;
	private boolean drawValues = true;

	/**
	 * Copies both lists and computes no value bounds, unlike MPAndroidChart, which keeps the given
	 * lists.
	 */
	public LineData(List<String> xVals, List<LineDataSet> dataSets) {
		this.xVals = new ArrayList<String>(xVals);
		this.dataSets = new ArrayList<LineDataSet>(dataSets);
	}

	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public int getXValCount() {
		return xVals.size();
	}

	public List<LineDataSet> getDataSets() {
		return dataSets;
	}

	public LineDataSet getDataSetByIndex(int index) {
		return dataSets.get(index);
	}
}
