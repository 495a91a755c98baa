/*
 * Lists favorite puzzles, reloading them in a background task on each start. Through
 * DeleteItemCallback it removes a row from both the adapter and the database. onStop and
 * deleteItem share selectedPosition and swipedView, which mark a swiped row whose removal is still
 * pending.
 */
package com.obbebex.endgame.ui.fragments;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoView;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.model.FavoriteItem;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.FavoritePuzzleActivity;
import com.obbebex.endgame.ui.adapters.FavoritePuzzlesAdapter;

import java.util.Arrays;

public class FavoritePuzzlesListFragment extends ListFragment implements ContextualUndoAdapter.DeleteItemCallback {
	public BaseActionBarActivity activity;
	public FavoritePuzzlesAdapter adapter;

	/**
	 * Must be sorted in FavoriteItem's natural order, since selectPuzzle finds rows with
	 * Arrays.binarySearch.
	 */
	FavoriteItem[] puzzles;
	/**
	 * Null when no row is marked. deleteItem clears or shifts it as rows are removed.
	 */
	Integer selectedPosition;
	ContextualUndoView swipedView;

	/**
	 * Set in onCreateView, and loadPuzzles reads the progress bar from it, so loadPuzzles must not
	 * run before the view exists.
	 */
	ViewGroup container;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActionBarActivity) getActivity();
	}

	@Override
	public final void onStart() {
		super.onStart();
		loadPuzzles();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = (ViewGroup) inflater.inflate(R.layout.f_puzzles_list, container, false);
		return this.container;
	}

	@Override
	public final void onStop() {
		super.onStop();
		// A pending removal is committed only when swipedView.isContentDisplayed() is false and a row is
		// selected. Both fields are then cleared so it runs once.
		if ((swipedView != null) && (!swipedView.isContentDisplayed()) && (selectedPosition != null)) {
			removePuzzle(selectedPosition.intValue());
			swipedView = null;
			selectedPosition = null;
		}
	}

	public final void loadPuzzles() {
		// The spinner shows and the list hides while FavoritePuzzlesLoadTask runs.
		container.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
		getListView().setVisibility(View.INVISIBLE);

		new FavoritePuzzlesLoadTask(this).execute(new Void[0]);
	}

	public final void selectPuzzle(FavoriteItem puzzle) {
		// binarySearch returns a negative value when puzzle is not in the array.
		int position = Arrays.binarySearch(puzzles, puzzle);

		getListView().setSelection(position);
		// The adapter highlights by favorite id, not by list position.
		adapter.selectedPuzzleId = puzzle.id;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void deleteItem(int position) {
		// Must run before adapter.remove(position), because it reads the row at position from the
		// adapter.
		removePuzzle(position);

		adapter.remove(position);
		adapter.notifyDataSetChanged();

		// Only a FavoritePuzzleActivity host refreshes its puzzle info after a deletion.
		if ((activity instanceof FavoritePuzzleActivity)) {
			FavoritePuzzleActivity favoritesActivity = (FavoritePuzzleActivity) activity;
			favoritesActivity.loadPuzzleInfo();
		}

		// Example: with row 5 marked, deleting row 2 makes it row 4, deleting row 5 clears it, and
		// deleting row 7 leaves it as it is.
		if (selectedPosition != null && selectedPosition.intValue() == position) {
			selectedPosition = null;
		} else if (selectedPosition != null && selectedPosition.intValue() > position) {
			// The swiped row moved up with the rows below the removed one.
			selectedPosition = selectedPosition - 1;
		}
	}

	private void removePuzzle(int position) {
		FavoriteItem item = adapter.getItem(position);
		// Favorites are removed by item.puzzleId, while selection uses the favorite's id.
		int puzzleId = item.puzzleId;

		EndGameApplication.getDatabase().removeFavorite(puzzleId);
	}
}
