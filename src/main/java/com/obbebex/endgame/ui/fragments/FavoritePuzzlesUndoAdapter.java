package com.obbebex.endgame.ui.fragments;

import android.view.View;
import android.widget.BaseAdapter;

import com.haarman.listviewanimations.a.a.a_2;
import com.haarman.listviewanimations.a.a.m;
import com.dorvolio.endgame.R;

/**
 * Keeps the latest row view and its position on the fragment, after the base handling runs.
 */
final class FavoritePuzzlesUndoAdapter extends a_2 {
    final FavoritePuzzlesLoadTask parentTask;

    FavoritePuzzlesUndoAdapter(FavoritePuzzlesLoadTask parentTask, BaseAdapter adapter, int undoLayoutId, int undoButtonId) {
        super(adapter, R.layout.i_undo_row, R.id.undo_row_undobutton);
        this.parentTask = parentTask;
    }

    @Override
    public final void a(View view, int position) {
        super.a(view, position);
        this.parentTask.fragment.undoView = ((m) view);
        this.parentTask.fragment.selectedPosition = position;
    }
}
