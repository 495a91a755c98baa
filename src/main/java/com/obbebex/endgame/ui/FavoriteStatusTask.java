/*
 * Looks up in the background whether a given puzzle is a favorite. The favorite control is
 * disabled from onPreExecute until the answer arrives. On an uncancelled result, it sets the
 * favorite menu item's icon and title to match, enables the control again and stores the flag on
 * the activity.
 */
package com.obbebex.endgame.ui;

import android.view.MenuItem;

import com.dorvolio.endgame.BaseAsyncTask;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.model.Puzzle;

// Check if currently loaded puzzle is favorite.
final class FavoriteStatusTask extends BaseAsyncTask {

    private final BaseChessActivity activity;
    private final Puzzle puzzle;

    FavoriteStatusTask(BaseChessActivity activity, Puzzle puzzle) {
        this.activity = activity;
        this.puzzle = puzzle;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // onPostExecute casts whatever is returned here to Boolean.
        return EndGameApplication.getDatabase().isFavorite(puzzle.id.intValue());
    }

    @Override
    protected void onPostExecute(Object o) {
        Boolean isFavorite = (Boolean) o;

        // On a cancelled task, everything below is skipped, so the control stays disabled from
        // onPreExecute.
        if (!cancelled) {
            // The options menu may not be built yet; in that case only the enabled state and the
            // flag are updated.
            if (activity.optionsMenu != null) {
                MenuItem item = activity.optionsMenu.findItem(R.id.mi_favorite);

                // A favorite shows the selected icon with a remove title; anything else shows the
                // add state.
                if (isFavorite) {
                    item.setIcon(R.drawable.favorite_selected);
                    item.setTitle(R.string.remove_from_favorites);
                } else {
                    item.setIcon(R.drawable.favorite_not_selected);
                    item.setTitle(R.string.add_to_favorites);
                }
            }

            activity.enableFavorite();
            activity.isFavorite = isFavorite;
        }
    }

    @Override
    protected void onPreExecute() {
        activity.disableFavorite();
    }
}
