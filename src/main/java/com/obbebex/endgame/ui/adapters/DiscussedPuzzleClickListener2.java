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
final class DiscussedPuzzleClickListener2 implements View.OnClickListener {
	final DiscussedPuzzlesAdapter owner;

	private DiscussedPuzzleClickListener2(DiscussedPuzzlesAdapter owner) {
		this.owner = owner;
	}

	DiscussedPuzzleClickListener2(DiscussedPuzzlesAdapter owner, byte unused) {
		this(owner);
	}

	@Override
	public final void onClick(View v) {
		// The tag must be a Puzzle. Any other tag type throws ClassCastException.
		Puzzle puzzle = (Puzzle) v.getTag();
		PuzzleCommentsActivity.launch(this.owner.activity, puzzle, true);
		EventBuilder eventBuilder = EventBuilder.createEvent("Puzzle Comments", "Open Recently Discussed Puzzle Board Pressed", null, Long.valueOf(1));
		AnalyticsTracker.getInstance().sendParams(eventBuilder.build());
	}
}
