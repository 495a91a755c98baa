/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which is not served: a View that
 * draws the data sets it is given as lines with circles, fill and values over labelled axes,
 * showing the zoomed window of x indexes.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final Legend legend = new Legend();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String description = "";
	private boolean drawGridBackground = true;
	private boolean drawBorders;
	private float minScaleX = 1f;
	private float scaleX = 1f;
	private float viewX;
	private float phaseX = 1f;
	private LineData data;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * This and the five touch setters below have empty bodies, so the stub handles no gestures,
	 * unlike MPAndroidChart, whose chart drags, pinch-zooms and highlights on touch.
	 */
	public void setHighlightEnabled(boolean enabled) {
	}

	public void setTouchEnabled(boolean enabled) {
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setDoubleTapToZoomEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setDrawBorders(boolean enabled) {
		drawBorders = enabled;
	}

	/**
	 * scaleYmin is ignored and only the x minimum is kept, unlike MPAndroidChart, which sets
	 * minimum scales for both axes.
	 */
	public void setScaleMinima(float scaleXmin, float scaleYmin) {
		minScaleX = scaleXmin;
		scaleX = Math.max(scaleX, minScaleX);
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public LineData getData() {
		return data;
	}

	/** Zooms in scaleX times on the x axis; the y axis always shows the whole range. */
	public void zoom(float scaleX, float scaleY, float x, float y) {
		// scaleY, x and y are ignored, unlike MPAndroidChart, which zooms both axes around the
		// given point.
		this.scaleX = Math.max(minScaleX, this.scaleX * scaleX);
		invalidate();
	}

	/** Scrolls so that the given x index is the first one shown. */
	public void moveViewToX(float xIndex) {
		viewX = xIndex;
		invalidate();
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	/** Draws the lines in from left to right over the given time. */
	public void animateX(int durationMillis) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phaseX = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float pad = 8 * density;
		float left = pad, top = pad, right = getWidth() - pad, bottom = getHeight() - pad;
		if (drawGridBackground) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(left, top, right, bottom, paint);
		}
		if (drawBorders) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GRAY);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		// The legend's text settings are borrowed for the description, and no legend of data set
		// labels is drawn, unlike MPAndroidChart.
		legend.applyTo(paint, density);
		canvas.drawText(description, right - paint.measureText(description), bottom, paint);
		if (data == null || data.getXValCount() == 0) {
			return;
		}

		float visible = Math.max(1f, data.getXValCount() / scaleX);
		float first = Math.max(0f, Math.min(viewX, data.getXValCount() - visible));
		float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry entry : set.getYVals()) {
				yMin = Math.min(yMin, entry.getVal());
				yMax = Math.max(yMax, entry.getVal());
			}
		}
		yMin = axisLeft.getAxisMinimum(yMin);
		if (yMax <= yMin) {
			yMax = yMin + 1f;
		}
		float xStep = (right - left) / Math.max(1f, visible - 1f);

		// axes: lines, grid and labels
		paint.setStrokeWidth(density);
		if (axisLeft.isEnabled()) {
			axisLeft.applyTo(paint, density);
			if (axisLeft.isDrawAxisLineEnabled()) {
				canvas.drawLine(left, top, left, bottom, paint);
			}
			for (int i = 0; i <= 4; i++) {
				float value = yMin + (yMax - yMin) * i / 4;
				float y = bottom - (bottom - top) * i / 4;
				if (axisLeft.isDrawGridLinesEnabled()) {
					canvas.drawLine(left, y, right, y, paint);
				}
				boolean inside = axisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
				canvas.drawText(String.format("%.1f", value), inside ? left + 2 * density : 0, y, paint);
			}
		}
		// The right axis gets only a line, with no labels or grid, whereas MPAndroidChart labels
		// the right axis as well.
		if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
			axisRight.applyTo(paint, density);
			canvas.drawLine(right, top, right, bottom, paint);
		}
		if (xAxis.isEnabled()) {
			xAxis.applyTo(paint, density);
			boolean atTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
			float axisY = atTop ? top : bottom;
			if (xAxis.isDrawAxisLineEnabled()) {
				canvas.drawLine(left, axisY, right, axisY, paint);
			}
			int labelStep = Math.max(1, (int) (visible / 5));
			for (int i = (int) first; i < first + visible && i < data.getXValCount(); i += labelStep) {
				float x = left + (i - first) * xStep;
				if (xAxis.isDrawGridLinesEnabled()) {
					canvas.drawLine(x, top, x, bottom, paint);
				}
				boolean inside = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
				float labelY = atTop == inside ? axisY + paint.getTextSize() : axisY - 2 * density;
				canvas.drawText(data.getXVals().get(i), x, labelY, paint);
			}
		}

		// data: fill under the line, the line, circles and values, up to the animation phase
		canvas.save();
		canvas.clipRect(left, top, left + (right - left) * phaseX, bottom);
		for (LineDataSet set : data.getDataSets()) {
			Path line = new Path();
			Path fill = new Path();
			boolean started = false;
			float lastX = left;
			for (Entry entry : set.getYVals()) {
				float x = left + (entry.getXIndex() - first) * xStep;
				float y = bottom - (entry.getVal() - yMin) / (yMax - yMin) * (bottom - top);
				if (!started) {
					line.moveTo(x, y);
					fill.moveTo(x, bottom);
					started = true;
				} else {
					line.lineTo(x, y);
				}
				fill.lineTo(x, y);
				lastX = x;
			}
			fill.lineTo(lastX, bottom);
			fill.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(set.getFillColor());
			paint.setAlpha(set.getFillAlpha());
			canvas.drawPath(fill, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(set.getColor());
			paint.setStrokeWidth(set.getLineWidth() * density);
			canvas.drawPath(line, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(9 * density);
			for (Entry entry : set.getYVals()) {
				float x = left + (entry.getXIndex() - first) * xStep;
				float y = bottom - (entry.getVal() - yMin) / (yMax - yMin) * (bottom - top);
				paint.setColor(set.getCircleColor());
				canvas.drawCircle(x, y, set.getCircleSize() * density, paint);
				if (data.isDrawValuesEnabled()) {
					paint.setColor(set.getValueTextColor());
					canvas.drawText(String.format("%.1f", entry.getVal()), x, y - 2 * set.getCircleSize() * density, paint);
				}
			}
		}
		canvas.restore();
	}
}
