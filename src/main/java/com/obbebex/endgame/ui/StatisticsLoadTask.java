/*
 * Loads puzzle statistics from the database off the main thread and fills the statistics screen.
 * onPreExecute shows the progress bar and hides the table. onPostExecute writes each figure into
 * its view, then swaps the visibility back, so the table appears only once it is filled.
 */
package com.obbebex.endgame.ui;

import android.os.AsyncTask;
import android.view.View;

import com.dorvolio.endgame.EndGameApplication;
import com.obbebex.endgame.model.PuzzleStats;

// Asynchronously load stats page
final class StatisticsLoadTask extends AsyncTask {

    private final StatisticsActivity activity;

    StatisticsLoadTask(StatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] arg) {
        return EndGameApplication.getDatabase().loadStatistics();
    }

    @Override
    protected void onPostExecute(Object result) {
        PuzzleStats ps = (PuzzleStats) result;

        // Scores use one decimal place and the default locale, so 12.34 shows as "12.3", or "12,3"
        // under a locale that uses a decimal comma.
        activity.scoreView.setText(String.format("%.1f", ps.score));
        activity.minScoreView.setText(String.format("%.1f", ps.minScore));
        activity.maxScoreView.setText(String.format("%.1f", ps.maxScore));
        // The completed count is the sum of failed and solved; for example, 7 failed plus 13
        // solved shows 20.
        activity.completedPuzzlesView.setText(Integer.toString(ps.failed + ps.solved));
        activity.wonPuzzlesView.setText(Integer.toString(ps.solved));
        activity.lostPuzzlesView.setText(Integer.toString(ps.failed));
        // The best-streak value goes into the view named for the highest Elo in a row.
        activity.highestEloInRowView.setText(Integer.toString(ps.bestStreak));
        activity.dailyHighestPuzzleCount.setText(Integer.toString(ps.dailyHighestPlayed));
        activity.dailyHighestSucceedPuzzleCount.setText(Integer.toString(ps.dailyHighestSolved));

        activity.statisticsTable.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the bar's layout space, so the table does not shift.
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.statisticsTable.setVisibility(View.INVISIBLE);
    }
}
