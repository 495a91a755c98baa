/* Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which is not served; see charts.LineChart. */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {

	Typeface typeface = Typeface.DEFAULT;
	int textColor = Color.BLACK;
	float textSize = 10f;
	boolean enabled = true;

	public void setTypeface(Typeface tf) {
		typeface = tf;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Sets up a paint for this component's labels. */
	public void applyTo(android.graphics.Paint paint, float density) {
		paint.setTypeface(typeface);
		paint.setColor(textColor);
		paint.setTextSize(textSize * density);
	}
}
