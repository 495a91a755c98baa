package com.obbebex.endgame.ui.fragments;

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
	HistoryItem[] items;
	HistoryAdapter adapter;
	ViewGroup container;

	@Override
	public final void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
	}

	@Override
	public final void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
	}

	@Override
	public final void j() {
		super.j();
		// container is set when the view is inflated, so the view must exist. The progress bar
		// shows and the list hides before the load task starts.
		this.container.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
		q().setVisibility(View.INVISIBLE);

		new LoadHistoryTask(this).a((Void[]) new Void[0]);
	}

	@Override
	public final View a(LayoutInflater inflater, ViewGroup container) {
		this.container = ((ViewGroup) inflater.inflate(R.layout.f_puzzles_list, container, false));
		return this.container;
	}

	public final void selectItem(HistoryItem item) {
		// Requires items sorted in HistoryItem's natural order. An item that is not found gives a
		// negative position.
		int position = Arrays.binarySearch(this.items, item);

		q().setSelection(position);
		// The highlighted row is tracked by puzzleRowId.
		this.adapter.selectedGameId = item.puzzleRowId;
		this.adapter.notifyDataSetChanged();
	}
}
