/*
 * Builds an alert dialog around a vertical layout that holds the picker above a swatch. The dialog
 * listens to the picker and copies each changed colour into the swatch, so the swatch follows the
 * latest touch.
 */
package com.obbebex.endgame.ui.utils.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * A dialog with a colour picker and a panel that shows the colour chosen; the buttons are set by
 * the caller, which reads the colour from colorPickerView.
 */
public class ColorPickerDialog extends AlertDialog implements ColorPickerView.OnColorChangedListener {

	public final ColorPickerView colorPickerView;
	private final ColorPanelView newColorPanel;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are in dp scaled by the screen density; for example, at density 2 the padding is
		// 16 px, the picker is 480 px high and the swatch 64 px.
		int padding = (int) (8 * density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		colorPickerView = new ColorPickerView(context);
		// Both views start at the initial colour, so the swatch matches the picker before any
		// touch.
		colorPickerView.setColor(initialColor);
		colorPickerView.setOnColorChangedListener(this);
		layout.addView(colorPickerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (240 * density)));
		newColorPanel = new ColorPanelView(context);
		newColorPanel.setColor(initialColor);
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (32 * density));
		panelParams.topMargin = padding;
		layout.addView(newColorPanel, panelParams);
		setView(layout);
	}

	public void setAlphaSliderVisible(boolean visible) {
		colorPickerView.setAlphaSliderVisible(visible);
	}

	@Override
	public void onColorChanged(int color) {
		newColorPanel.setColor(color);
	}
}
