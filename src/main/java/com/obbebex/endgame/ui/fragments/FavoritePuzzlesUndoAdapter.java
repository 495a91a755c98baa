/*
 * Undo-capable wrapper for the favorites list. After the base class handles a swipe, it records
 * the swiped row view and its adapter position on the fragment.
 */
package com.obbebex.endgame.ui.fragments;

import android.view.View;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoView;
import com.dorvolio.endgame.R;

final class FavoritePuzzlesUndoAdapter extends ContextualUndoAdapter {
    final FavoritePuzzlesLoadTask parentTask;

    FavoritePuzzlesUndoAdapter(FavoritePuzzlesLoadTask parentTask, BaseAdapter adapter, int undoLayoutId, int undoButtonId) {
        super(adapter, R.layout.i_undo_row, R.id.undo_row_undobutton, parentTask.fragment);
        this.parentTask = parentTask;
    }

    @Override
    public final void onViewSwiped(long itemId, int position) {
        super.onViewSwiped(itemId, position);
        // getChildAt counts only visible rows, so the position is shifted by the first visible
        // position. For example, position 12 with 10 first visible gives child 2.
        View view = parentTask.fragment.getListView().getChildAt(position - parentTask.fragment.getListView().getFirstVisiblePosition());
        this.parentTask.fragment.swipedView = (ContextualUndoView) view;
        this.parentTask.fragment.selectedPosition = position;
    }
}
