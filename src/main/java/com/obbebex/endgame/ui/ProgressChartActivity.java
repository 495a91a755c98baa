/*
 * Shows the player's score history as a line chart. onCreate ends the screen when the database
 * holds fewer than two games, and otherwise looks up the LineChart and sets how it reacts to
 * touch. onStart reads all games from the database, keeps a window of the latest ones, builds one
 * entry per game and gives them to the chart. When there are more than 100 games it zooms so about
 * 100 points fill the view, starting at the newest. launch picks the smartphone subclass or this
 * class from the device type.
 */
package com.obbebex.endgame.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.dorvolio.endgame.DeviceType;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.model.HistoryItem;
import com.obbebex.endgame.preferences.AppPreferences;
import com.obbebex.endgame.ui.smartphone_activities.ProgressChartForSmartphoneActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Charts the score after each of the most recent history items, at most 500, with one point per item
 * in history order.
 */
public class ProgressChartActivity extends BaseActionBarActivity {
    private Typeface chartTypeface;
    /**
     * Axis label text size, set in onCreate and applied to both axes in onStart.
     */
    private int labelTextSize;

    public ProgressChartActivity() {
        chartTypeface = Typeface.DEFAULT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_progress_chart);

        // With zero or one stored game there is no progress to draw, so a toast explains this and
        // finish() closes the screen.
        if (EndGameApplication.getDatabase().countGames() < 2L) {
            Toast.makeText(this, R.string.you_do_not_have_any_progress, Toast.LENGTH_LONG).show();
            finish();
        } else {
            // Tablets get 16 and other devices get 12 as the label text size.
            labelTextSize = getResources().getBoolean(R.bool.isTablet) ? 16 : 12;

            chart = (LineChart) findViewById(R.id.chart);
            chart.setDescription("");
            chart.setHighlightEnabled(true);
            chart.setTouchEnabled(true);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(true);
            chart.setDoubleTapToZoomEnabled(false);
            chart.setPinchZoom(false);
            chart.setScaleMinima(1f, 1f);
            chart.setDrawGridBackground(false);
            chart.setDrawBorders(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        List<HistoryItem> historyItems = EndGameApplication.getDatabase().getAllGames();

        int xArraySize;
        int lowerLimit;
        ArrayList<String> xVals;
        ArrayList<Entry> yVals1;
        // Only the newest 500 games are kept. With 750 games, xArraySize is 500 and lowerLimit is
        // 250, so items 250 to 749 are shown at x 0 to 499. With 300 games, all of them are shown
        // from index 0.
        if (historyItems.size() > 500) {
            xArraySize = 500;
            lowerLimit = historyItems.size() - xArraySize;
            xVals = new ArrayList<String>(xArraySize);
            yVals1 = new ArrayList<Entry>(xArraySize);
        } else {
            xArraySize = historyItems.size();
            lowerLimit = 0;
            xVals = new ArrayList<String>(historyItems.size());
            yVals1 = new ArrayList<Entry>(historyItems.size());
        }

        for (int index = 0; index < xArraySize; ++index) {
            // The x label is the puzzle row id plus a space. The y value is the score, and
            // its x index is the position inside the window, not in the full history.
            xVals.add(historyItems.get(index + lowerLimit).puzzleRowId + " ");
            float score = historyItems.get(index + lowerLimit).score;
            yVals1.add(new Entry(score, index));
        }

        // create a dataset
        LineDataSet set1 = new LineDataSet(yVals1, "DataSet");
        set1.setColor(Color.GREEN);
        set1.setCircleColor(Color.GREEN);
        set1.setLineWidth(2f);
        set1.setCircleSize(2f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());

        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setValueTextColor(Color.WHITE);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);

        // Whether each point's number is drawn on the chart follows the user preference.
        data.setDrawValues(AppPreferences.getInstance().isShowProgressChartValues());

        // set data
        chart.setData(data);

        // Zoom and scroll are applied after setData. The x factor makes about 100 points fill the
        // width. With 500 points the factor is 5 and the view moves to x 400, so the newest 100
        // show first. With 250 points the factor is 2.5 and the view moves to x 150.
        if (historyItems.size() > 100) {
            lowerLimit = xArraySize - 100;
            chart.zoom(xArraySize / 100f, 1f, 0, 0);
            chart.moveViewToX(lowerLimit);
        }

        XAxis x = chart.getXAxis();
        x.setTypeface(chartTypeface);
        x.setTextColor(Color.WHITE);
        x.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        x.setTextSize(labelTextSize);
        x.setDrawGridLines(false);
        x.setDrawAxisLine(false);

        YAxis y = chart.getAxisLeft();
        // The left axis has its floor fixed at 0.
        y.setAxisMinValue(0f);
        y.setTypeface(chartTypeface);
        y.setTextColor(Color.WHITE);
        y.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        y.setTextSize(labelTextSize);
        y.setStartAtZero(false);
        y.setDrawGridLines(false);
        y.setDrawAxisLine(false);

        chart.getAxisRight().setDrawAxisLine(false);

        // The line is drawn in from left to right over 1000 ms.
        chart.animateX(1000);

        chart.getLegend().setEnabled(false);
    }

    private LineChart chart;

    /**
     * Smartphones open ProgressChartForSmartphoneActivity, and other devices open this class.
     */
    public static void launch(Activity context) {
        Class<?> activityClass;
        if (EndGameApplication.getDeviceType() == DeviceType.SMARTPHONE) {
            activityClass = ProgressChartForSmartphoneActivity.class;
        } else {
            activityClass = ProgressChartActivity.class;
        }

        Intent intent = new Intent(context, activityClass);
        context.startActivity(intent);
    }
}
