/*
 * Handles taps on a board in the list of recently discussed puzzles, launching the comments screen
 * through the owning adapter's activity.
 */
package com.obbebex.endgame.ui.adapters;

import android.view.View;

import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.ui.PuzzleCommentsActivity;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;

/**
 * Opens the comments screen for the puzzle stored as the clicked view's tag. It then logs one
 * analytics event with the value 1.
 */
final class DiscussedPuzzleBoardClickListener implements View.OnClickListener {
	/**
	 * Supplies the activity the comments screen is launched from.
	 */
	final DiscussedPuzzlesAdapter owner;

	DiscussedPuzzleBoardClickListener(DiscussedPuzzlesAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The tag must be a Puzzle. Any other tag type throws ClassCastException.
		Puzzle puzzle = (Puzzle) v.getTag();
		PuzzleCommentsActivity.launch(this.owner.activity, puzzle, true);
		// Category, action, no label and the value 1; the event is built and sent only after the
		// launch call returns.
		EventBuilder eventBuilder = EventBuilder.createEvent("Puzzle Comments", "Open Recently Discussed Puzzle Board Pressed", null, 1L);
		AnalyticsTracker.getInstance().sendParams(eventBuilder.build());
	}
}
