/*
 * Reads the score of every stored game in the background and hands the list to the progress chart
 * view on the UI thread, which then redraws. With one score or none, a toast says there is no
 * progress yet and the chart is not invalidated.
 */
package com.obbebex.endgame.ui.utils;

import android.content.Context;
import android.widget.Toast;

import com.dorvolio.endgame.BaseAsyncTask;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;

final class ProgressChartLoadTask extends BaseAsyncTask
{
	final Context context;
	final ProgressChartView chartView;

	ProgressChartLoadTask(ProgressChartView chartView, Context context)
	{
		this.chartView = chartView;
		this.context = context;
	}

	protected final Object doInBackground(Object[] params)
	{
		// Only the initial capacity; the list grows past 500 entries if needed.
		int historyItemCount = 500;
		List list = new ArrayList(historyItemCount);

		for (HistoryItem item : EndGameApplication.getDatabase().getAllGames())
		{
			list.add(Float.valueOf(item.score));
		}

		return list;
	}

	protected final void onPostExecute(Object result)
	{
		List values = (List)result;
		if (!this.cancelled)
		{
			this.chartView.values = values;
			if (this.chartView.values.size() <= 1)
			{
				Toast.makeText(this.context, R.string.you_do_not_have_any_progress, Toast.LENGTH_LONG).show();
				return;
			}
			this.chartView.invalidate();
		}
	}
}
