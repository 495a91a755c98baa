/*
 * Serves a fixed array of ready-made views to a list, one per position. Subclasses mark and unmark
 * the chosen themes on those views, and notifyDataSetChanged makes the list redraw them.
 */
package com.obbebex.endgame.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter over preview cells inflated beforehand, one a theme, that marks the chosen board
 * theme and piece set in them.
 */
public abstract class ListAdapterBase extends BaseAdapter {

	protected final Context context;
	protected final View[] cells;

	public ListAdapterBase(Context context, View[] cells) {
		this.context = context;
		this.cells = cells;
	}

	public abstract void hideSelection();

	public abstract void showSelection(int boardTheme, int pieceTheme);

	public final void clearSelection() {
		hideSelection();
	}

	/** Marks the given themes. */
	public final void refreshPreview(int boardTheme, int pieceTheme) {
		// The marks are set before the list is told to redraw, so the redraw already shows them.
		showSelection(boardTheme, pieceTheme);
		notifyDataSetChanged();
	}

	/** Shows the previews again, e.g. after their colours changed. */
	public final void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cells.length;
	}

	@Override
	public Object getItem(int position) {
		return cells[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: each position always gets its own cell back, which is why marks
		// set on the cells persist across redraws.
		return cells[position];
	}
}
