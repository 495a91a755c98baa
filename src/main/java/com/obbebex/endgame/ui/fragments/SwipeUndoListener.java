/*
 * Undo-capable swipe adapter for the recently discussed puzzles list. After the library handles a
 * swipe, it stores the swiped row's view and position in the fragment and sends an analytics
 * event.
 */
package com.obbebex.endgame.ui.fragments;

import android.view.View;
import android.widget.BaseAdapter;

import com.dorvolio.endgame.R;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoView;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;

final class SwipeUndoListener extends ContextualUndoAdapter {
    final PuzzlesDiscussedRecentlyFragment fragment;

    SwipeUndoListener(PuzzlesDiscussedRecentlyFragment fragment, BaseAdapter baseAdapter, int layoutId, int undoButtonId) {
        super(baseAdapter, R.layout.i_undo_row, R.id.undo_row_undobutton, fragment);
        this.fragment = fragment;
    }

    @Override
    public final void onViewSwiped(long itemId, int position) {
        super.onViewSwiped(itemId, position);
        // getChildAt counts only visible rows, so the position is offset by the first visible
        // position; for example, position 7 with row 5 at the top is child 2.
        View view = fragment.listView.getChildAt(position - fragment.listView.getFirstVisiblePosition());
        this.fragment.swipedView = (ContextualUndoView) view;
        this.fragment.swipedPosition = position;
        EventBuilder builder = EventBuilder.createEvent("Puzzle Comments", "Remove Recently Discussed Puzzle Swiped", null, 1L);
        AnalyticsTracker.getInstance().sendParams(builder.build());
    }
}
