/* Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which is not served; see charts.LineChart. */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

	boolean drawGridLines = true;
	boolean drawAxisLine = true;

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public void setDrawAxisLine(boolean enabled) {
		drawAxisLine = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}
}
