/*
 * Shows the play history in a list. Each start shows a spinner, hides the list and runs
 * LoadHistoryTask, and selectItem scrolls to an item and highlights it in the adapter.
 */
package com.obbebex.endgame.ui.fragments;

import com.obbebex.endgame.ui.BaseActionBarActivity;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.model.HistoryItem;
import com.obbebex.endgame.ui.adapters.HistoryAdapter;

import java.util.Arrays;

public class HistoryListFragment extends ListFragment {
	/**
	 * Must be sorted in HistoryItem's natural order for the binarySearch in selectItem.
	 */
	HistoryItem[] items;
	HistoryAdapter adapter;
	ViewGroup container;
	BaseActionBarActivity activity;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActionBarActivity) getActivity();
	}

	@Override
	public final void onStart() {
		super.onStart();
		// container is set in onCreateView, which the framework calls before onStart.
		this.container.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
		getListView().setVisibility(View.INVISIBLE);

		new LoadHistoryTask(this).execute(new Void[0]);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = ((ViewGroup) inflater.inflate(R.layout.f_puzzles_list, container, false));
		return this.container;
	}

	public final void selectItem(HistoryItem item) {
		int position = Arrays.binarySearch(this.items, item);

		getListView().setSelection(position);
		// Highlighting is keyed by puzzleRowId, so it does not depend on list position.
		this.adapter.selectedGameId = item.puzzleRowId;
		this.adapter.notifyDataSetChanged();
	}
}
