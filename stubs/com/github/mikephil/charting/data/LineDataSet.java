/* Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which is not served; see charts.LineChart. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

	private final List<Entry> yVals;
	private final String label;
	int color = Color.rgb(140, 234, 255);
	int circleColor = Color.rgb(140, 234, 255);
	float lineWidth = 1f;
	float circleSize = 4f;
	int fillAlpha = 85;
	int fillColor = Color.rgb(140, 234, 255);
	int highLightColor = Color.rgb(255, 187, 115);
	int valueTextColor = Color.BLACK;

	public LineDataSet(List<Entry> yVals, String label) {
		this.yVals = new ArrayList<Entry>(yVals);
		this.label = label;
	}

	public int getEntryCount() {
		return yVals.size();
	}

	/**
	 * Gives null when no entry has exactly this index, unlike MPAndroidChart 2.x, which falls back
	 * to the entry at the closest index.
	 */
	public Entry getEntryForXIndex(int xIndex) {
		for (Entry entry : yVals) {
			if (entry.getXIndex() == xIndex) {
				return entry;
			}
		}
		return null;
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public void setFillAlpha(int alpha) {
		fillAlpha = alpha;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}

	/**
	 * Stored but never drawn, since the stub highlights nothing.
	 */
	public void setHighLightColor(int color) {
		highLightColor = color;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public int getColor() {
		return color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public int getFillColor() {
		return fillColor;
	}

	public int getFillAlpha() {
		return fillAlpha;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}
}
