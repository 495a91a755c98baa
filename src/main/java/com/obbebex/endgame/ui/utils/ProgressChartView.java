/*
 * Draws a line chart of a list of floats, with a labeled y-axis, major and minor tick marks and
 * horizontal helper lines. The constructor starts a background load task given this view and its
 * context. onSizeChanged stores the size that onDraw uses. onDraw pads the data range by 5 on each
 * side and picks the tick spacing in computeTicks. It then shifts the plot right by the widest
 * tick label and draws the axis and the data line. Detaching from the window cancels the load
 * task.
 */
package com.obbebex.endgame.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dorvolio.endgame.BaseAsyncTask;
import com.dorvolio.endgame.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ProgressChartView extends View {

	private static final String TAG = ProgressChartView.class.getName();
	/**
	 * Last size from onSizeChanged. onDraw shadows these names with locals holding the plot area,
	 * so the fields are read through this.
	 */
	private int viewWidth;
	private int viewHeight;
	private BaseAsyncTask<Void, Void, List<Float>> loadTask;

	/**
	 * Chart data in plot order; package-visible, and read on every onDraw.
	 */
	List<Float> values = new ArrayList<Float>();
	private Paint paint = new Paint();
	
	public ProgressChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.loadTask =  new ProgressChartLoadTask(this, context).execute();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {

		// At least two points are needed, because the horizontal step below divides by the count
		// minus one.
		if (values.size() > 1) {

			paint.setColor(Color.WHITE);
			paint.setTextSize(dpToPx(12));

			// Get max & min values
			double maxV = values.get(0);
			double minV = values.get(0);
			for (int i = 1; i < values.size(); i++) {
				// An else-if is enough: a value that raises the max cannot also be below the
				// current min, since both start at the first value.
				if (maxV < values.get(i))
					maxV = values.get(i);
				else if (minV > values.get(i))
					minV = values.get(i);
			}

			// Bit of padding
			maxV += 5;
			minV -= 5;
			// With the padding, the extremes stay off the edges. For example, values 40..60 give
			// minV 35, maxV 65 and spanV 30.
			double spanV = maxV - minV;

			List<Double> ticks = new ArrayList<Double>();
			List<Double> minorTicks = new ArrayList<Double>();
			computeTicks(minV, maxV, spanV, ticks, minorTicks);

			float xOffset = maxLabelWidth(ticks) + dpToPx(5);
			float yOffset = viewHeight - dpToPx(10);
			float viewWidth = this.viewWidth - xOffset;
			float viewHeight = this.viewHeight - dpToPx(20);

			// Horizontal step between points: n points span the plot width in n-1 equal gaps.
			float width = viewWidth / (values.size() - 1);
			// Negative because canvas y grows downward. graphOffsetY then places minV at yOffset,
			// 10 dp above the bottom, and maxV 10 dp below the top.
			float scaleY = - (float) (viewHeight / spanV);
			double minVInDraw = minV * scaleY;
			float graphOffsetY = (float) (yOffset - minVInDraw);

			drawAxis(canvas, ticks, minorTicks, xOffset, scaleY, graphOffsetY);
			drawDataLine(canvas, xOffset, width, scaleY, graphOffsetY);
		}
	}

	private static void computeTicks(double minV, double maxV, double spanV, List<Double> ticks, List<Double> minorTicks) {
		// Starts from the power of ten at or below spanV, then divides it so that small ratios
		// still get several ticks. For example, spanV 30 gives 10, the ratio 3 is below 4, and the
		// step becomes 5.
		double powOf10 = Math.pow(10, (int) Math.log10(spanV));
		if (spanV / powOf10 < 1.5) {
			powOf10 /= 5;
		} else if (spanV / powOf10 < 2) {
			powOf10 /= 4;
		} else if (spanV / powOf10 < 4) {
			powOf10 /= 2;
		}
		// Integer casts truncate the range ends to step indices. With minV 35, maxV 65 and step 5,
		// indices run 7..13; 35 fails the greater-than test, so the majors are 40 to 65.
		int maxTick = (int) (maxV / powOf10);
		int minTick = (int) (minV / powOf10);
		for (int i = minTick; i <= maxTick; i++) {
			if (i * powOf10 > minV) {
				ticks.add(i * powOf10);
			}
			// Four minor ticks split each step into fifths, for example 36, 37, 38 and 39 for
			// index 7 with step 5.
			for (int j = 1; j < 5; j++) {
				minorTicks.add((i + j / 5.0) * powOf10);
			}
		}
	}

	/**
	 * The left margin equals the widest label, measured with the text size onDraw set before
	 * calling.
	 */
	private float maxLabelWidth(List<Double> ticks) {
		float maxTextWidth = 0;
		for (double tick : ticks) {
			maxTextWidth = Math.max(maxTextWidth, paint.measureText(Double.toString(tick)));
		}
		return maxTextWidth;
	}

	private void drawAxis(Canvas canvas, List<Double> ticks, List<Double> minorTicks,
			float xOffset, float scaleY, float graphOffsetY) {
		// Draw y-axis
		paint.setColor(getResources().getColor(R.color.progress_chart_axis));
		canvas.drawLine(xOffset, 0, xOffset, this.viewHeight, paint);

		Rect textSize = new Rect();
		// Measures a sample digit string. A third of its height moves each label's baseline down
		// so the text sits near its tick line.
		paint.getTextBounds("123456789.0", 0, 11, textSize);
		int yOffset = textSize.height() / 3;
		for (double tick : ticks) {
			float y = (float) (graphOffsetY + tick * scaleY);

			// Label
			paint.setColor(getResources().getColor(R.color.progress_chart_text));
			canvas.drawText(Double.toString(tick), 0, yOffset + y, paint);

			// Horizontal helper line
			paint.setColor(getResources().getColor(R.color.progress_chart_thin_line));
			canvas.drawLine(xOffset, y, this.viewWidth, y, paint);

			// Tick in axis
			paint.setColor(getResources().getColor(R.color.progress_chart_axis));
			canvas.drawLine(xOffset - 3, y, xOffset + 3, y, paint);
		}

		// Minor ticks
		paint.setColor(getResources().getColor(R.color.progress_chart_axis));
		for (double tick : minorTicks) {
			float y = (float) (graphOffsetY + tick * scaleY);
			canvas.drawLine(xOffset - 1, y, xOffset + 1, y, paint);
		}
	}

	private void drawDataLine(Canvas canvas, float xOffset, float width, float scaleY, float graphOffsetY) {
		// Each segment takes four floats (x0, y0, x1, y1), and segment i joins point i to point
		// i+1.
		float[] pts = new float[4 * values.size()];
		for (int i = 0; i < values.size() - 1; i++) {
			pts[4 * i] = i * width + xOffset;
			pts[4 * i + 1] = values.get(i) * scaleY + graphOffsetY;
			pts[4 * i + 2] = (i + 1) * width + xOffset;
			pts[4 * i + 3] = values.get(i + 1) * scaleY + graphOffsetY;
		}

		paint.setColor(getResources().getColor(R.color.progress_chart_line));
		canvas.drawLines(pts, paint);
	}

	private int dpToPx(int val) {
		final float scale = getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel. For example, 5 dp at density 1.5 gives 7.5 + 0.5 = 8.0, so
		// 8.
		return (int) (val * scale + 0.5f);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels the load task, allowing interruption, once the view leaves the window.
		loadTask.cancel(true);
	}
}
