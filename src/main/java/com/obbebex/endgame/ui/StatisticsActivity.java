/*
 * Shows the player's statistics. onCreate sets the layout and looks up the table, progress bar and
 * value views. Each onResume starts a new StatisticsLoadTask given this activity, so the figures
 * load again every time the screen comes back to the front. launch picks the smartphone subclass
 * or this class from the device type.
 */
package com.obbebex.endgame.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dorvolio.endgame.DeviceType;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.ui.smartphone_activities.StatisticsForSmartphoneActivity;

/**
 * Activity displaying statistics.
 */
public class StatisticsActivity extends BaseActionBarActivity {

    /**
     * These views are package-private, so classes in this package, such as StatisticsLoadTask,
     * which receives the activity, can reach them.
     */
    TableLayout statisticsTable;
    ProgressBar progressBar;
    TextView scoreView;
    TextView maxScoreView;
    TextView minScoreView;
    TextView completedPuzzlesView;
    TextView wonPuzzlesView;
    TextView lostPuzzlesView;
    TextView highestEloInRowView;
    TextView dailyHighestPuzzleCount;
    TextView dailyHighestSucceedPuzzleCount;

    /**
     * Smartphones open StatisticsForSmartphoneActivity, and other devices open this class.
     */
    public static void launch(Activity context) {
        Class<?> activityClass;
        if (EndGameApplication.getDeviceType() == DeviceType.SMARTPHONE) {
            activityClass = StatisticsForSmartphoneActivity.class;
        } else {
            activityClass = StatisticsActivity.class;
        }

        Intent intent = new Intent(context, activityClass);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_statistics);

        scoreView = (TextView) findViewById(R.id.tv_score);
        maxScoreView = (TextView) findViewById(R.id.tv_max_score);
        minScoreView = (TextView) findViewById(R.id.tv_min_score);
        completedPuzzlesView = (TextView) findViewById(R.id.tv_completed_puzzles);
        wonPuzzlesView = (TextView) findViewById(R.id.tv_won_puzzles);
        lostPuzzlesView = (TextView) findViewById(R.id.tv_lost_puzzles);
        highestEloInRowView = (TextView) findViewById(R.id.tv_highest_elo_in_row);
        dailyHighestPuzzleCount = (TextView) findViewById(R.id.tv_daily_highest_puzzle_count);
        dailyHighestSucceedPuzzleCount = (TextView) findViewById(R.id.tv_daily_highest_succeed_puzzle_count);
        statisticsTable = (TableLayout) findViewById(R.id.tl_statistics);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task object is built on each resume, and this activity is passed to it.
        new StatisticsLoadTask(this).execute();
    }
}
