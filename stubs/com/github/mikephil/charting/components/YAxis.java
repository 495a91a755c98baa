/* Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which is not served; see charts.LineChart. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

	public enum YAxisLabelPosition {
		OUTSIDE_CHART, INSIDE_CHART
	}

	YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
	boolean startAtZero = true;
	Float axisMinValue;

	public void setPosition(YAxisLabelPosition pos) {
		position = pos;
	}

	public YAxisLabelPosition getLabelPosition() {
		return position;
	}

	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	public void setAxisMinValue(float min) {
		axisMinValue = min;
	}

	/** The bottom of the axis for data whose smallest value is dataMin. */
	public float getAxisMinimum(float dataMin) {
		if (axisMinValue != null) {
			return axisMinValue;
		}
		return startAtZero ? Math.min(0f, dataMin) : dataMin;
	}
}
