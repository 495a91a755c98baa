/*
 * Handles a tap on a favorite puzzle row built by FavoritePuzzlesAdapter. Inside
 * FavoritePuzzleActivity it swaps the open puzzle in place and marks the row selected; from any
 * other activity it starts FavoritePuzzleActivity on that item. The position captured at
 * construction picks the item, so the adapter creates a new listener each time it binds the row.
 */
package com.obbebex.endgame.ui.adapters;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoView;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.model.FavoriteItem;
import com.obbebex.endgame.ui.FavoritePuzzleActivity;
import com.obbebex.endgame.ui.fragments.FavoritePuzzlesListFragment;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;

final class FavoritePuzzleClickListener implements View.OnClickListener {
  FavoritePuzzleClickListener(final FavoritePuzzlesAdapter adapter, final ViewGroup parent, final int position) {
    this.adapter = adapter;
    this.parent = parent;
    this.position = position;
  }

  public final void onClick(final View view) {
    final FavoritePuzzlesListFragment fragment = 
        this.adapter.fragment;

    // Nothing happens, analytics included, unless isContentDisplayed() on the row returns true.
    if (((ContextualUndoView) this.parent).isContentDisplayed()) {
      final FavoriteItem item = 
          fragment.adapter.getItem(position);
      if (fragment.activity instanceof FavoritePuzzleActivity) {
        // Tapping the row that is already selected does nothing, not even analytics.
        if (fragment.adapter.selectedPuzzleId.equals(item.id)) {
          return;
        }
        ((FavoritePuzzleActivity)fragment.activity).stopAnalysis();
        ((FavoritePuzzleActivity)fragment.activity).openPuzzle(item);
        // Analysis stops before the new puzzle opens; the row is then painted blue at once to
        // match the look getView gives the selected row.
        fragment.selectPuzzle(item);
        parent.findViewById(R.id.root_layout)
            .setBackgroundColor(Color.BLUE);
      } else {
        FavoritePuzzleActivity.start(fragment.activity, item.id);
      }
      AnalyticsTracker.getInstance()
          .sendParams(EventBuilder.createEvent("Favorite Puzzles", 
              "Favorite Puzzle List Item Pressed", null, 1L).build());
    }
  }

  final FavoritePuzzlesAdapter adapter;
  final ViewGroup parent;
  final int position;
}
