/*
 * Loads every saved game from the puzzle database off the main thread, then fills the history list
 * fragment with the results. When the results arrive it installs a new adapter and reselects the
 * item the history activity points at. It then swaps the progress bar for the list.
 */
package com.obbebex.endgame.ui.fragments;

import android.view.View;
import android.widget.Toast;

import com.dorvolio.endgame.BaseAsyncTask;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.database.PuzzleDatabase;
import com.obbebex.endgame.model.HistoryItem;
import com.obbebex.endgame.ui.HistoryActivity;
import com.obbebex.endgame.ui.adapters.HistoryAdapter;

import java.util.List;

final class LoadHistoryTask extends BaseAsyncTask<Void, Void, HistoryItem[]> {
    final HistoryListFragment fragment;

    LoadHistoryTask(HistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final HistoryItem[] doInBackground(Void... params) {
        PuzzleDatabase database = EndGameApplication.getDatabase();
        List<HistoryItem> items = database.getAllGames();
        return items.toArray(new HistoryItem[items.size()]);
    }

    @Override
    protected final void onPostExecute(HistoryItem[] result) {
        // Without an activity nothing is shown, and the loaded array is discarded.
        if (fragment.activity != null) {
            fragment.items = result;
            // An empty history shows this notice but still gets an adapter and a visible, empty
            // list.
            if (fragment.items.length <= 0) {
                Toast.makeText(fragment.activity, R.string.you_do_not_have_any_history, Toast.LENGTH_LONG).show();
            }
            fragment.adapter = new HistoryAdapter(fragment, fragment.items);
            fragment.setListAdapter(fragment.adapter);
            if (fragment.activity instanceof HistoryActivity) {
                HistoryItem item = ((HistoryActivity) fragment.activity).historyItem;
                fragment.selectItem(item);
            }
            // INVISIBLE keeps the progress bar's space in the layout.
            fragment.container.findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
            fragment.getListView().setVisibility(View.VISIBLE);
        }
    }
}
