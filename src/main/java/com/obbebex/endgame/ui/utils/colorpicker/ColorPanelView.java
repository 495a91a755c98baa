/*
 * Draws a solid colour swatch with a one-pixel gray border; setColor stores the colour and asks
 * for a redraw.
 */
package com.obbebex.endgame.ui.utils.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A box filled with one colour, framed, as the colour rows and the picker show it.
 */
public class ColorPanelView extends View {

	private final Paint paint = new Paint();
	private int color = Color.BLACK;

	public ColorPanelView(Context context) {
		super(context);
	}

	public ColorPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public int getColor() {
		return color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		// The whole view is filled gray first, and then the colour is drawn inset by one pixel on
		// every side, which leaves the frame. The colour starts as black.
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(color);
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
	}
}
