/*
 * Opens the comments screen for a tapped recently discussed row and logs an analytics event.
 */
package com.obbebex.endgame.ui.adapters;

import android.view.View;

import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.ui.PuzzleCommentsActivity;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;

final class DiscussedPuzzleClickListener implements View.OnClickListener {

  public final void onClick(final View view) {
    // The row's tag is its ViewHolder and the holder's board view tag is the Puzzle, both set in
    // DiscussedPuzzlesAdapter.getView before any tap can arrive.
    final Puzzle puzzle = 
        (Puzzle)((ViewHolder)view.getTag()).chessboardView.getTag();
    PuzzleCommentsActivity.launch(adapter.activity, puzzle, false);
    AnalyticsTracker.getInstance().sendParams(EventBuilder
        .createEvent("Puzzle Comments", "Open Recently Discussed Puzzle Pressed", null, 1L)
        .build());
  }

  DiscussedPuzzleClickListener(final DiscussedPuzzlesAdapter adapter) {
    this.adapter = adapter;
  }

  final DiscussedPuzzlesAdapter adapter;
}
