/*
 * Draws a saturation-value square, a hue bar and an optional alpha bar, and turns touches on them
 * into a new hue, saturation, value or alpha held in hsv and alpha. Drawing and touch handling
 * derive positions from the same rectangles, which are recomputed from the view's size each time.
 * A touch chooses its control on ACTION_DOWN and keeps moving that control until ACTION_UP. Every
 * event it accepts reports getColor() to the listener.
 */
package com.obbebex.endgame.ui.utils.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a colour by hue, saturation and value, and optionally alpha: a square where x is the
 * saturation and y the value, a hue bar at its right and an alpha bar below it.
 */
public class ColorPickerView extends View {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	private static final float BAR_DP = 24f;
	private static final float GAP_DP = 8f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private final float[] hsv = new float[3];
	/**
	 * setColor sets this even while the slider is hidden; only setAlphaSliderVisible(false) resets
	 * it to 0xff.
	 */
	private int alpha = 0xff;
	private boolean alphaSliderVisible;
	private OnColorChangedListener listener;
	/** 0 square, 1 hue bar, 2 alpha bar: what the current touch moves. */
	private int tracking = -1;

	public ColorPickerView(Context context) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		setMinimumHeight((int) (240 * density));
		setMinimumWidth((int) (240 * density));
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	public void setAlphaSliderVisible(boolean visible) {
		alphaSliderVisible = visible;
		if (!visible) {
			alpha = 0xff;
		}
		invalidate();
	}

	public void setColor(int color) {
		alpha = Color.alpha(color);
		Color.colorToHSV(color, hsv);
		invalidate();
	}

	public int getColor() {
		// With the slider hidden, the result is always opaque, whatever alpha holds.
		return Color.HSVToColor(alphaSliderVisible ? alpha : 0xff, hsv);
	}

	private RectF squareRect() {
		float bar = BAR_DP * density, gap = GAP_DP * density;
		// Example at density 2 in a 480 by 480 view with the alpha bar: the bar is 48 px and the
		// gap 16 px, so the square spans 0..416 both ways, the hue bar spans x 432..480 and the
		// alpha bar spans y 432..480.
		float bottom = getHeight() - (alphaSliderVisible ? bar + gap : 0);
		return new RectF(0, 0, getWidth() - bar - gap, bottom);
	}

	private RectF hueRect() {
		RectF square = squareRect();
		return new RectF(getWidth() - BAR_DP * density, 0, getWidth(), square.bottom);
	}

	private RectF alphaRect() {
		return new RectF(0, getHeight() - BAR_DP * density, squareRect().right, getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF square = squareRect();
		int steps = 16;
		float cellW = square.width() / steps, cellH = square.height() / steps;
		for (int i = 0; i < steps; i++) {
			for (int j = 0; j < steps; j++) {
				// Each cell is painted with the colour at its centre; for example, cell (0, 0) has
				// saturation 1/32 and value 31/32.
				paint.setColor(Color.HSVToColor(new float[] {hsv[0], (i + 0.5f) / steps, 1f - (j + 0.5f) / steps}));
				canvas.drawRect(square.left + i * cellW, square.top + j * cellH, square.left + (i + 1) * cellW, square.top + (j + 1) * cellH, paint);
			}
		}
		RectF hue = hueRect();
		float hueStep = hue.height() / 36;
		for (int i = 0; i < 36; i++) {
			// Thirty-six bands of 10 degrees run from 360 at the top down to 10 at the bottom, the
			// same direction as the touch mapping.
			paint.setColor(Color.HSVToColor(new float[] {360f - i * 10f, 1f, 1f}));
			canvas.drawRect(hue.left, hue.top + i * hueStep, hue.right, hue.top + (i + 1) * hueStep, paint);
		}
		if (alphaSliderVisible) {
			RectF bar = alphaRect();
			float alphaStep = bar.width() / 16;
			for (int i = 0; i < 16; i++) {
				// Opacity steps down from 255 in the leftmost band to 15 in the last.
				paint.setColor(Color.HSVToColor(255 - i * 16, hsv));
				canvas.drawRect(bar.left + i * alphaStep, bar.top, bar.left + (i + 1) * alphaStep, bar.bottom, paint);
			}
		}
		// markers of the chosen saturation and value, hue and alpha
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2 * density);
		canvas.drawCircle(square.left + hsv[1] * square.width(), square.top + (1f - hsv[2]) * square.height(), 6 * density, paint);
		float hueY = hue.top + (1f - hsv[0] / 360f) * hue.height();
		canvas.drawLine(hue.left, hueY, hue.right, hueY, paint);
		if (alphaSliderVisible) {
			RectF bar = alphaRect();
			float alphaX = bar.left + (1f - alpha / 255f) * bar.width();
			canvas.drawLine(alphaX, bar.top, alphaX, bar.bottom, paint);
		}
		// FILL is restored because the rectangles at the start of the next draw use this paint
		// without setting the style.
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// A touch outside every control sets -1, and returning false for ACTION_DOWN means the
			// view receives no more events of that gesture.
			tracking = squareRect().contains(x, y) ? 0 : hueRect().contains(x, y) ? 1
					: alphaSliderVisible && alphaRect().contains(x, y) ? 2 : -1;
		}
		if (tracking < 0) {
			return false;
		}
		if (tracking == 0) {
			RectF square = squareRect();
			// Later moves keep updating the chosen control even outside it, clamped to its edge.
			hsv[1] = clamp((x - square.left) / square.width());
			hsv[2] = 1f - clamp((y - square.top) / square.height());
		} else if (tracking == 1) {
			RectF hue = hueRect();
			// For example, a touch halfway down the hue bar gives 180.
			hsv[0] = 360f * (1f - clamp((y - hue.top) / hue.height()));
		} else {
			RectF bar = alphaRect();
			// The left edge is fully opaque and the right edge transparent, matching the drawn
			// bar.
			alpha = (int) (255 * (1f - clamp((x - bar.left) / bar.width())));
		}
		// The final position is applied before tracking is cleared.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			tracking = -1;
		}
		invalidate();
		if (listener != null) {
			listener.onColorChanged(getColor());
		}
		return true;
	}

	private static float clamp(float value) {
		return Math.max(0f, Math.min(1f, value));
	}
}
