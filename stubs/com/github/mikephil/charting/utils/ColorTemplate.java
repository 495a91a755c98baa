/* Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which is not served; see charts.LineChart. */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {

	private ColorTemplate() {
	}

	public static int getHoloBlue() {
		return Color.rgb(51, 181, 229);
	}
}
