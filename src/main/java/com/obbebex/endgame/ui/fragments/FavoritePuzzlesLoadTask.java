/*
 * Reads the favorite puzzles from the app database in doInBackground, then sets up the favorites
 * list in onPostExecute. The result array is stored on the fragment and wrapped in a
 * FavoritePuzzlesAdapter, which a FavoritePuzzlesUndoAdapter wraps for swipe-to-dismiss with undo.
 * If the host is a FavoritePuzzleActivity, the puzzle it carries is preselected. Finally the
 * progress bar gives way to the list.
 */
package com.obbebex.endgame.ui.fragments;

import android.view.View;
import android.widget.Toast;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;
import com.dorvolio.endgame.BaseAsyncTask;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.model.FavoriteItem;
import com.obbebex.endgame.ui.FavoritePuzzleActivity;
import com.obbebex.endgame.ui.adapters.FavoritePuzzlesAdapter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

final class FavoritePuzzlesLoadTask extends BaseAsyncTask<Void, Void, FavoriteItem[]> {
    final FavoritePuzzlesListFragment fragment;

    FavoritePuzzlesLoadTask(FavoritePuzzlesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final FavoriteItem[] doInBackground(Void... params) {
        List favorites = EndGameApplication.getDatabase().getFavorites();
        // Because the array is sized to the list, toArray fills and returns that same array.
        return (FavoriteItem[]) favorites.toArray(new FavoriteItem[favorites.size()]);
    }

    @Override
    protected final void onPostExecute(FavoriteItem[] favorites) {
        // If the fragment has no activity when loading finishes, nothing is built and the progress
        // bar stays.
        if (fragment.activity == null) {
            return;
        }

        fragment.puzzles = favorites;
        // An empty result shows a long toast but still installs an empty list, so the progress bar
        // is hidden all the same.
        if (fragment.puzzles.length <= 0) {
            Toast.makeText(fragment.activity, R.string.you_do_not_have_any_favorite_puzzles, Toast.LENGTH_LONG).show();
        }

        // The adapter gets its own list copy of the array.
        LinkedList<FavoriteItem> puzzleList = new LinkedList<>(Arrays.asList(fragment.puzzles));
        fragment.adapter = new FavoritePuzzlesAdapter(fragment, puzzleList);
        ContextualUndoAdapter undoAdapter = new FavoritePuzzlesUndoAdapter(this, fragment.adapter, R.layout.i_undo_row, R.id.undo_row_undobutton);
        // The undo wrapper is bound to the same list view that it is then installed on.
        undoAdapter.setAbsListView(fragment.getListView());
        fragment.getListView().setAdapter(undoAdapter);
        // Only a FavoritePuzzleActivity host supplies a favorite to preselect. With other hosts
        // this step is skipped.
        if ((fragment.activity instanceof FavoritePuzzleActivity)) {
            FavoriteItem favorite = ((FavoritePuzzleActivity) fragment.activity).favoriteItem;
            fragment.selectPuzzle(favorite);
        }

        // Hides the progress bar and shows the list.
        fragment.container.findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
        fragment.getListView().setVisibility(View.VISIBLE);
    }
}
